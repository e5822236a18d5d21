/*
 * Start-time hook for StartFrameListener that asks the movie controller for the frame time just
 * before the event's current start.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Moves the selected event's start one frame back.
 */
public class StartFrameBackListener extends StartFrameListener {

	public StartFrameBackListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	int getNewTime(SignStreamSegmentPanel segmentPanel, Event event) {
		// Clamped at 0, so a preceding time of -40 would become 0.
		return Math.max(0, segmentPanel.getMultipleMovieController().getPrecedingFrameTime(event.getStartTimeInfo().getMovieTime()));
	}
} // StartFrameBackListener
