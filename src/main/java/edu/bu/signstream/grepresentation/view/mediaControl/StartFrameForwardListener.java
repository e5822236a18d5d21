/*
 * Start-time hook for StartFrameListener that asks the movie controller for the frame time just
 * after the event's current start.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Moves the selected event's start one frame forward.
 */
public class StartFrameForwardListener extends StartFrameListener {

	public StartFrameForwardListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	int getNewTime(SignStreamSegmentPanel segmentPanel, Event event) {
		// Unlike the backward step, no bound is applied here, and the controller's answer is used
		// as it is.
		return segmentPanel.getMultipleMovieController().getFollowingFrameTime(event.getStartTimeInfo().getMovieTime());
	}
} // StartFrameForwardListener
