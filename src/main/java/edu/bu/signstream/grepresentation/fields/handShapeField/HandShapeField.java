/*
 * Builds hand-shape entities from stored entities. Each stored item becomes its own value event,
 * and the list is handed to HandShapeEntity, which uses the first event as the chain's value.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

/**
 * A hand-shape tier (also the orientation tier): each entity holds the hand shapes of a gloss in
 * time order.
 */
public class HandShapeField extends NonManualField {

	/**
	 * The track is an SS3Track.
	 */
	public HandShapeField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// Any other Track subclass fails this cast.
		super((SS3Track) track, segmentPanel, parentField);
	}

	/**
	 * One value event per stored item.
	 */
	@Override
	protected ChainedEventsEntity createEntity(SS3Entity ss3Entity) {
		ArrayList<ChainedEvent> events = new ArrayList<ChainedEvent>();
		for (SS3Item item : ss3Entity.getItemsAsList()) {
			ChainedEvent event = new ChainedEvent(segmentPanel);
			// The times are cloned, so later edits to an event leave the stored item's TimeInfo
			// untouched.
			event.setStartTimeInfo(item.getStartTimeInfo().cloneTimeInfo());
			event.setEndTimeInfo(item.getEndTimeInfo().cloneTimeInfo());
			// getLabel uses the value id to look up the coding-scheme name, unless the text set
			// next is non-null.
			event.setID(item.getValueID());
			event.setText(item.getText());
			events.add(event);
		}
		// HandShapeEntity reads events.get(0), so every stored entity needs at least one item.
		return new HandShapeEntity(events, segmentPanel, this);
	}
}
