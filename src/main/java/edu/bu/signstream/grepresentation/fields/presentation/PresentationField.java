/*
 * Builds a tier's entities from a gloss window segment's items and keeps them sorted by start time
 * through addEventsEntity. The lookups by time, x coordinate, ID and selection each scan that list
 * in order, so the first match in start order wins. linkSegmentFields must run once the segment
 * tiers of the same partition exist. It ties each utterance's nested items to their copies on
 * those tiers, so that the copies follow its start and end times. Painting draws the base field,
 * then every entity, then any pending new event on top.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A tier of utterances: one entity per item of a gloss window segment, in time order. The
 * partition is null when the tier shows a single opened utterance.
 */
public class PresentationField extends Field {

	private SS3TemporalPartition partition;
	private SS3GlossWindowSegment segment;
	/**
	 * Kept in start time order by addEventsEntity. getNextEntity, getStartTimeCoordinate and
	 * getEndTimeCoordinate rely on that order.
	 */
	private ArrayList<PresentationEventsEntity> entities = new ArrayList<PresentationEventsEntity>();
	/**
	 * Null when no event is being drawn. paint draws it after the entities.
	 */
	private NewEvent newEvent = null;

	public PresentationField(SS3TemporalPartition partition, SS3GlossWindowSegment segment, SignStreamSegmentPanel segmentPanel) {
		super(segmentPanel, null);
		this.partition = partition;
		this.segment = segment;
		// The track is made here, with ID "0", rather than passed to super, which gets null.
		ss3Track = new SS3Track();
		ss3Track.setId("0");
		setName(segment.getLabel());
		for (SS3GlossWindowItem item : segment.getSS3GlossWindowItems()) {
			PresentationEvent event = item.getEvent();
			// An item that already has an event keeps it, so a tier built later over the same item
			// shares the event object. Otherwise a new event is made and stored on the item.
			if (event == null) {
				event = new PresentationEvent(item, segmentPanel);
				item.setEvent(event);
			}
			// addEventsEntity sorts by start time, so the order of the segment's items does not
			// matter.
			addEventsEntity(new PresentationEventsEntity(event, segmentPanel, this));
		}
	}

	public SS3GlossWindowSegment getSS3GlossWindowSegment() {
		return segment;
	}

	public SS3TemporalPartition getTemporalPartition() {
		return partition;
	}

	/**
	 * Links each utterance to its copies on the segment tiers: the copies become dependents and
	 * follow its times.
	 */
	public void linkSegmentFields(ArrayList<PresentationField> segmentFields) {
		for (PresentationEventsEntity entity : entities) {
			SS3GlossWindowItem item = entity.getEvent().getSS3GlossWindowItem();
			if (item == null) {
				continue;
			}
			for (SS3GlossWindowItem nested : item.getSS3GlossWindowItems()) {
				for (PresentationField segmentField : segmentFields) {
					for (PresentationEventsEntity copy : segmentField.getEntities()) {
						// Matches by identity: only the exact nested item object counts as a copy.
						if (copy.getEvent().getSS3GlossWindowItem() == nested) {
							entity.addDependentEntity(copy);
							// The time infos are compared by identity, so a copy sharing the very
							// same object is not made a dependent of itself.
							if (copy.getStartTimeInfo() != entity.getStartTimeInfo()) {
								entity.getStartTimeInfo().addDependentMovieTime(copy.getStartTimeInfo());
							}
							if (copy.getEndTimeInfo() != entity.getEndTimeInfo()) {
								entity.getEndTimeInfo().addDependentMovieTime(copy.getEndTimeInfo());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The first entity starting at or after the movie time; null when there is none.
	 */
	public EventsEntity getNextEntity(int movieTime) {
		for (PresentationEventsEntity entity : entities) {
			// The list is sorted by start, so the first hit is the earliest. With starts 100, 250
			// and 400, time 200 gives the entity at 250, and so does time 250.
			if (entity.getStartTime() >= movieTime) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The last entity ending at or before the movie time; null when there is none.
	 */
	public EventsEntity getPreviousEntity(int movieTime) {
		PresentationEventsEntity previous = null;
		// Scans every entity and keeps the last match in start order. With ends 150, 300 and 500,
		// time 320 gives the one ending at 300.
		for (PresentationEventsEntity entity : entities) {
			if (entity.getEndTime() <= movieTime) {
				previous = entity;
			}
		}
		return previous;
	}

	public NewEvent getNewEvent() {
		return newEvent;
	}

	public void setNewEvent(NewEvent newEvent) {
		this.newEvent = newEvent;
	}

	public void removeAllEntities() {
		// Clears only this list; the segment's items stay, unlike in deleteEntity.
		entities.clear();
	}

	public boolean isEventLabelUnique(String label) {
		for (PresentationEventsEntity entity : entities) {
			// Exact, case-sensitive match against each event's text; an empty tier gives true.
			if (label.equals(entity.getEvent().getText())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ArrayList<PresentationEventsEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		return null;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (PresentationEventsEntity entity : entities) {
			// Entities without an ID are skipped.
			if (entity.getID() != null && entity.getID().equals(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void highlight(boolean state, String refId) {
	}

	@Override
	public Event getEventAt(int x) {
		EventsEntity entity = getEntityAt(x);
		return entity != null ? entity.getEventAt(x) : null;
	}

	@Override
	public EventsEntity getEntityAt(int x) {
		for (PresentationEventsEntity entity : entities) {
			// Where entities overlap at x, the one that starts first wins.
			if (entity.getEventAt(x) != null) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Removes the entity and its item from the segment.
	 */
	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
		segment.getSS3GlossWindowItems().remove(((PresentationEventsEntity) entity).getEvent().getSS3GlossWindowItem());
	}

	@Override
	public EventsEntity getSelectedEntity() {
		for (PresentationEventsEntity entity : entities) {
			if (entity.isSelected()) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		EventsEntity entity = getSelectedEntity();
		return entity != null ? entity.getSelectedEvent() : null;
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	@Override
	public void deleteEmptyEntities() {
	}

	@Override
	public boolean isEmptyInterval(int startTime, int endTime) {
		for (PresentationEventsEntity entity : entities) {
			// Half-open overlap test: touching ends do not count. An entity from 100 to 200 and an
			// interval from 200 to 300 give 100 < 300 but not 200 < 200, so the interval is empty.
			if (entity.getStartTime() < endTime && startTime < entity.getEndTime()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Inserts the entity in start time order.
	 */
	@Override
	public void addEventsEntity(EventsEntity entity) {
		PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
		pEntity.setField(this);
		int i = 0;
		// Using <= places a new entity after those with the same start, so equal starts keep their
		// insertion order. With starts 100, 200, 200, 300, a new 200 goes in at index 3.
		while (i < entities.size() && entities.get(i).getStartTime() <= pEntity.getStartTime()) {
			i++;
		}
		entities.add(i, pEntity);
	}

	@Override
	public int getStartTimeCoordinate() {
		// An empty tier reports 0 for both its start and end coordinates.
		return entities.isEmpty() ? 0 : entities.get(0).getStartTimeCoordinate();
	}

	@Override
	public int getEndTimeCoordinate() {
		// Takes the end of the last-starting entity, which may not be the one that ends latest.
		return entities.isEmpty() ? 0 : entities.get(entities.size() - 1).getEndTimeCoordinate();
	}

	@Override
	public void unselect() {
		for (PresentationEventsEntity entity : entities) {
			entity.reset();
		}
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// Base field first, then entities, then the new event, so each layer covers the one
		// before.
		super.paint(g2d, Y, font);
		for (PresentationEventsEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
		if (newEvent != null) {
			newEvent.paint(g2d, Y, font);
		}
	}
}
