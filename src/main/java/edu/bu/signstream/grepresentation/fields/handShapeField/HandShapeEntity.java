package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

/**
 * The hand shapes of one gloss: value events in time order (one event is a placeholder spanning
 * the gloss). The entity's start and end are those of its first and last event.
 */
public class HandShapeEntity extends ChainedEventsEntity {

	/**
	 * Holds every hand shape. The collection holds only the first, and getEvents returns this list
	 * instead.
	 */
	private ArrayList<ChainedEvent> events;

	public HandShapeEntity(ArrayList<ChainedEvent> events, SignStreamSegmentPanel segmentPanel, NonManualField field) {
		// events.get(0) throws on an empty list, so an entity needs at least one hand shape.
		super(createCollection(events.get(0)), segmentPanel, field);
		this.events = events;
		// The superclass back-links only the first event; this links the rest.
		for (ChainedEvent event : events) {
			event.setEntity(this);
		}
	}

	/**
	 * The chain's value is the first hand shape.
	 */
	private static ChainedEventsCollection createCollection(ChainedEvent first) {
		ChainedEventsCollection collection = new ChainedEventsCollection();
		collection.setValueEvent(first);
		return collection;
	}

	@Override
	public ArrayList<ChainedEvent> getEvents() {
		return events;
	}

	public ChainedEvent getFirstHandShapeEvent() {
		return events.get(0);
	}

	public ChainedEvent getLastHandShapeEvent() {
		// Like getFirstHandShapeEvent, this relies on the list being non-empty.
		return events.get(events.size() - 1);
	}
}
