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
 * Subclasses supply the new start time; this class applies it to the selected event.
 */
public abstract class StartFrameListener
	extends BaseListener
	implements ActionListener
{
	public StartFrameListener( MediaToolBar bar )
	{
		super( bar );
	} // constructor
	
	/**
	 * Method to handle action performed by a start frame button on the
	 * Media tool bar.
	 * 
	 *  @param ae
	 *             ActionEvent whose characteristics are used to decide the action
	 */
	public void actionPerformed(ActionEvent ae) {
	
		SignStreamSegmentPanel segmentPanel = getSignStreamSegmentPanel();
		Field field = bar.getSelectedField();
		Event event = bar.getSelectedEvent();
	
		// Does nothing without a segment panel or a selected event.
		if (segmentPanel != null && event != null) {
			// The start time before the change, kept to see whether the setter moved it.
			int time = event.getStartTimeInfo().getMovieTime();
			
			int newTime = getNewTime( segmentPanel, event );

			// Events outside the presentation field get their start time set directly.
	if( ! (field instanceof PresentationField || event instanceof PresentationEventsEntity) )
	{
		MediaToolbarCommons.setSelectedEventStartTime( bar, newTime );
		// The panel moves only if the stored start time actually changed.
		int updatedTime = event.getStartTimeInfo().getMovieTime();
		if( updatedTime != time )
			movePanelToTime( segmentPanel, updatedTime, bar.getStartTimeTextField() );
	}
	else
	{
		// Presentation events are updated only when their entity passes
		// isUpdatablePresentationEvent.
		EventsEntity entity = bar.getSelectedEventsEntity();
		if( MediaToolbarCommons.isUpdatablePresentationEvent( entity ) )
			MediaToolbarCommons.setPresentationEventStartTime(  newTime, event, entity, field, segmentPanel, bar.getStartTimeTextField() );
	}
		} // if
		
	} // actionPerformed
	
	/**
	 * Computes the proposed start time. actionPerformed moves the panel only if the stored time
	 * changes.
	 */
	abstract int getNewTime( SignStreamSegmentPanel segmentPanel, Event event );
} // StartFrameListener
