/*
 * Proposes as the new end the frame time that the movie controller gives as preceding the selected
 * event's current end; EndFrameListener applies it.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Moves the selected event's end one frame back.
 */
public class EndFrameBackListener extends EndFrameListener {

	public EndFrameBackListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	int getNewTime(SignStreamSegmentPanel segmentPanel, Event event) {
		return segmentPanel.getMultipleMovieController().getPrecedingFrameTime(event.getEndTimeInfo().getMovieTime());
	}
} // EndFrameBackListener
