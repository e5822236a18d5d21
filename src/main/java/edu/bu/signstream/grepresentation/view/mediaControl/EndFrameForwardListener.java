package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Moves the selected event's end one frame forward, not past the end of the movie.
 */
public class EndFrameForwardListener extends EndFrameListener {

	public EndFrameForwardListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	int getNewTime(SignStreamSegmentPanel segmentPanel, Event event) {
		// Capped at the movie duration: with a duration of 10000 and a following frame time of
		// 10033, the end becomes 10000.
		return Math.min(segmentPanel.getMultipleMovieController().getMovieDuration(),
				segmentPanel.getMultipleMovieController().getFollowingFrameTime(event.getEndTimeInfo().getMovieTime()));
	}
} // EndFrameForwardListener
