/*
 * Handles a toolbar button that moves the selected event's end time. actionPerformed asks the
 * subclass for a proposed time and applies it in one of two ways. Ordinary events go through
 * setSelectedEventEndTime, while presentation fields and entities go through
 * setPresentationEventEndTime, and only when the entity is an updatable utterance.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Subclasses supply the new end time; this class applies it to the selected event, as
 * StartFrameListener does for the start time.
 */
public abstract class EndFrameListener extends BaseListener implements ActionListener {

	public EndFrameListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent ae) {
		SignStreamSegmentPanel segmentPanel = getSignStreamSegmentPanel();
		Field field = bar.getSelectedField();
		Event event = bar.getSelectedEvent();

		if (segmentPanel == null || event == null) {
			return;
		}
		// The old end is kept so the panel moves only when the end really changed; a refused move
		// leaves it equal.
		int time = event.getEndTimeInfo().getMovieTime();
		int newTime = getNewTime(segmentPanel, event);
		// Either a presentation field or a presentation entity sends the change down the utterance
		// path.
		if (!(field instanceof PresentationField || event instanceof PresentationEventsEntity)) {
			MediaToolbarCommons.setSelectedEventEndTime(bar, newTime);
			int updatedTime = event.getEndTimeInfo().getMovieTime();
			if (updatedTime != time) {
				movePanelToTime(segmentPanel, updatedTime, bar.getEndTimeTextField());
			}
		} else {
			EventsEntity entity = bar.getSelectedEventsEntity();
			if (MediaToolbarCommons.isUpdatablePresentationEvent(entity)) {
				MediaToolbarCommons.setPresentationEventEndTime(newTime, event, entity, field, segmentPanel,
						bar.getEndTimeTextField());
			}
		}
	} // actionPerformed

	/**
	 * Computes the proposed end time.
	 */
	abstract int getNewTime(SignStreamSegmentPanel segmentPanel, Event event);
} // EndFrameListener
