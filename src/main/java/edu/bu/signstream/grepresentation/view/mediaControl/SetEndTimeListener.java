package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Sets the selected event's end to the movie's current time.
 */
public class SetEndTimeListener extends EndFrameListener {

	public SetEndTimeListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	int getNewTime(SignStreamSegmentPanel segmentPanel, Event event) {
		// The event's own times play no part: its end jumps straight to the movie's current time.
		return segmentPanel.getMultipleMovieController().getCurrentTime();
	}
} // SetEndTimeListener
