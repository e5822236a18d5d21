package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A chain of a non-manual field: its events in time order around the value, under a parent
 * utterance. Selected as a whole, or through one of its events.
 */
public class ChainedEventsEntity extends EventsEntity {

	protected ChainedEventsCollection collection;

	public ChainedEventsEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, NonManualField field) {
		super(segmentPanel, field);
		this.collection = collection;
		// Each new chain gets a fresh unique ID. The ref id starts as an empty string, not null,
		// so getSS3Entity writes one.
		setID(Util.getUniqueNumber());
		setRefEntityId("");
		// Back-links only the events in the collection; HandShapeEntity links its extra events
		// itself.
		for (ChainedEvent event : collection.getEvents()) {
			event.setEntity(this);
		}
	}

	public NonManualField getNonManualField() {
		return (NonManualField) field;
	}

	/**
	 * Sets the parent to the entity of the parent field that the chain overlaps.
	 */
	public void determineParentEntity() {
		// The first overlapping parent wins, and touching ends count: a chain 100–200 overlaps a
		// parent 200–300. With no overlap the parent is left unchanged.
		int start = getStartTimeInfo().getMovieTime();
		int end = getEndTimeInfo().getMovieTime();
		// field.getParentField() must not be null.
		for (EventsEntity entity : field.getParentField().getEntities()) {
			if (entity.getStartTimeInfo().getMovieTime() <= end && start <= entity.getEndTimeInfo().getMovieTime()) {
				setParentEntity(entity);
				return;
			}
		}
	}

	@Override
	public PresentationEventsEntity getParentEntity() {
		return (PresentationEventsEntity) super.getParentEntity();
	}

	/**
	 * The chain after this one in its field; null when there is none.
	 */
	public ChainedEventsEntity getNextEntity() {
		ArrayList<ChainedEventsEntity> entities = getNonManualField().getEntities();
		// indexOf gives -1 when the chain is not in its field, and this returns null.
		int i = entities.indexOf(this);
		return i >= 0 && i + 1 < entities.size() ? entities.get(i + 1) : null;
	}

	public ChainedEventsEntity getPreviousEntity() {
		ArrayList<ChainedEventsEntity> entities = getNonManualField().getEntities();
		int i = entities.indexOf(this);
		return i > 0 ? entities.get(i - 1) : null;
	}

	public ArrayList<ChainedEvent> getEvents() {
		return collection.getEvents();
	}

	/**
	 * The value event when it holds a coded value; null for a text chain.
	 */
	public ChainedEvent getValue() {
		// The collection must hold a value event; without one, value.getText() throws.
		ChainedEvent value = collection.getValueEvent();
		return value.getText() == null ? value : null;
	}

	/**
	 * The value event, whether coded or text.
	 */
	public ChainedEvent getTextValue() {
		return collection.getValueEvent();
	}

	public ChainedEvent getValueOrTextValueEvent() {
		return collection.getValueEvent();
	}

	public ChainedEvent getOnset() {
		return collection.getEvent(SS3Item.ONSET);
	}

	public ChainedEvent getInitialHold() {
		return collection.getEvent(SS3Item.INITIAL_HOLD);
	}

	public ChainedEvent getFinalHold() {
		return collection.getEvent(SS3Item.FINAL_HOLD);
	}

	public ChainedEvent getOffset() {
		return collection.getEvent(SS3Item.OFFSET);
	}

	/**
	 * Puts the event in the role's place of the chain.
	 */
	public void addEvent(String role, ChainedEvent event) {
		collection.setEvent(role, event);
		// setEvent accepts null, but this line needs a non-null event.
		event.setEntity(this);
	}

	/**
	 * Removes one event, not the value, from the chain.
	 */
	public void removeEvent(ChainedEvent event) {
		// Clears whatever sits in this event's role slot. The event keeps its entity link.
		collection.setEvent(event.getRole(), null);
	}

	/**
	 * Adds a one-frame hold before the value, or in the onset's place when there is one; the
	 * caller checks the utterance and the previous chain. Returns a message, or null when done.
	 */
	public String addInitialHoldEvent() {
		if (getInitialHold() != null) {
			return ErrorMessages.INITIAL_HOLD_EXISTS;
		}
		// An onset is absorbed. With onset 100–140 and value from 140, the hold runs 100–140 and
		// the onset is removed.
		int end = getValueOrTextValueEvent().getStartTimeInfo().getMovieTime();
		ChainedEvent hold = new ChainedEvent(segmentPanel);
		if (getOnset() != null) {
			hold.getStartTimeInfo().setMovieTime(getOnset().getStartTimeInfo().getMovieTime());
			removeEvent(getOnset());
		} else {
			// Without an onset, the hold starts one frame before the value.
			hold.getStartTimeInfo().setMovieTime(segmentPanel.getMultipleMovieController().getPrecedingFrameTime(end));
		}
		hold.getEndTimeInfo().setMovieTime(end);
		addEvent(SS3Item.INITIAL_HOLD, hold);
		// Marks the loaded collection as updated.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		return null;
	}

	/**
	 * Adds a one-frame hold after the value, or in the offset's place when there is one.
	 */
	public String addFinalHoldEvent() {
		if (getFinalHold() != null) {
			return ErrorMessages.FINAL_HOLD_EXISTS;
		}
		int start = getValueOrTextValueEvent().getEndTimeInfo().getMovieTime();
		ChainedEvent hold = new ChainedEvent(segmentPanel);
		hold.getStartTimeInfo().setMovieTime(start);
		if (getOffset() != null) {
			// An offset is absorbed. With value ending at 200 and offset 200–240, the hold runs
			// 200–240 and the offset is removed.
			hold.getEndTimeInfo().setMovieTime(getOffset().getEndTimeInfo().getMovieTime());
			removeEvent(getOffset());
		} else {
			hold.getEndTimeInfo().setMovieTime(segmentPanel.getMultipleMovieController().getFollowingFrameTime(start));
		}
		addEvent(SS3Item.FINAL_HOLD, hold);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		return null;
	}

	/**
	 * Moves the start of the selected event (of the chain when it is selected as a whole), and
	 * the end of the event before it. Returns a message, or null when done.
	 */
	public String setSelectedEventStartMovieTime(int movieTime) {
		ArrayList<ChainedEvent> events = getEvents();
		ChainedEvent event = selected ? events.get(0) : (ChainedEvent) getSelectedEvent();
		// When nothing is selected, nothing changes and no message is returned.
		if (event == null) {
			return null;
		}
		// Start may equal end, so zero-length events are allowed.
		if (movieTime > event.getEndTimeInfo().getMovieTime()) {
			return ErrorMessages.START_PASSES_END;
		}
		int i = events.indexOf(event);
		// The previous event's end follows, so the events stay contiguous. With onset 100–140 and
		// value 140–200, a value start of 120 makes the onset 100–120; 90 is refused.
		if (i > 0) {
			ChainedEvent previous = events.get(i - 1);
			if (movieTime < previous.getStartTimeInfo().getMovieTime()) {
				return ErrorMessages.START_PASSES_END;
			}
			previous.getEndTimeInfo().setMovieTime(movieTime);
		} else if (getPreviousEntity() != null && movieTime < getPreviousEntity().getEndTimeInfo().getMovieTime()) {
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		// Applied only after every check passes, so a refused move leaves all times unchanged.
		event.getStartTimeInfo().setMovieTime(movieTime);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		return null;
	}

	/**
	 * Moves the end of the selected event (of the chain when it is selected as a whole), and the
	 * start of the event after it.
	 */
	public String setSelectedEventEndMovieTime(int movieTime) {
		ArrayList<ChainedEvent> events = getEvents();
		ChainedEvent event = selected ? events.get(events.size() - 1) : (ChainedEvent) getSelectedEvent();
		if (event == null) {
			return null;
		}
		if (movieTime < event.getStartTimeInfo().getMovieTime()) {
			return ErrorMessages.START_PASSES_END;
		}
		int i = events.indexOf(event);
		// Mirror of the start case: the next event's start follows, and the next event's end is
		// the limit.
		if (i + 1 < events.size()) {
			ChainedEvent next = events.get(i + 1);
			if (movieTime > next.getEndTimeInfo().getMovieTime()) {
				return ErrorMessages.START_PASSES_END;
			}
			next.getStartTimeInfo().setMovieTime(movieTime);
		} else if (getNextEntity() != null && movieTime > getNextEntity().getStartTimeInfo().getMovieTime()) {
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		event.getEndTimeInfo().setMovieTime(movieTime);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		return null;
	}

	/**
	 * The chain as stored: its items in order with their roles and text, and the value id of a
	 * value event that names a value of the field (the toolbar gives other events ids of their own).
	 */
	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity ss3Entity = new SS3Entity();
		ss3Entity.setID(getID());
		// super avoids the cast in getParentEntity, since determineParentEntity can set any
		// EventsEntity.
		if (super.getParentEntity() != null) {
			ss3Entity.setParentEntityID(super.getParentEntity().getID());
		}
		if (getRefEntityId() != null) {
			ss3Entity.setRefEntityId(getRefEntityId());
		}
		ss3Entity.setColor(getColor());
		for (ChainedEvent event : getEvents()) {
			SS3Item item = new SS3Item(event);
			item.setRole(event.getRole());
			item.setText(event.getText());
			// Only a value event whose id names a value of this field keeps its value id. Every
			// other item is written with a null value id.
			if (!SS3Item.VALUE.equals(event.getRole()) || getNonManualField().getFieldValue(event.getID()) == null) {
				item.setValueID(null);
			}
			ss3Entity.addItem(item);
		}
		return ss3Entity;
	}

	@Override
	public Event getFirstEvent() {
		// Throws on an empty chain; the value event keeps a chain non-empty.
		return getEvents().get(0);
	}

	@Override
	public Event getLastEvent() {
		ArrayList<ChainedEvent> events = getEvents();
		return events.get(events.size() - 1);
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		if (getSelectedEvent() == null) {
			return false;
		}
		return select();
	}

	/**
	 * Goes back from the whole chain to its value event.
	 */
	@Override
	public boolean selectEventIfEntitySelected() {
		if (!selected) {
			return false;
		}
		return getValueOrTextValueEvent().select();
	}

	@Override
	public TimeInfo getStartTimeInfo() {
		// This is the first event's own TimeInfo, so changing it moves that event.
		return getFirstEvent().getStartTimeInfo();
	}

	@Override
	public TimeInfo getEndTimeInfo() {
		return getLastEvent().getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		// Replaces only the first event's TimeInfo; the other events keep their times.
		getFirstEvent().setStartTimeInfo(startTimeInfo);
	}

	@Override
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		getLastEvent().setEndTimeInfo(endTimeInfo);
	}

	/**
	 * Selects the whole chain; its events are unselected.
	 */
	@Override
	public boolean select() {
		// unselect clears every event first, so the chain and one of its events are not both
		// selected.
		unselect();
		selected = true;
		return true;
	}

	@Override
	public boolean unselect() {
		selected = false;
		for (ChainedEvent event : getEvents()) {
			event.unselect();
		}
		return true;
	}

	@Override
	public boolean adjustEntity(int x1, int x2) {
		// Only the outer ends move; the boundaries between events keep their times.
		getFirstEvent().setStartTimeCoordinate(x1);
		getLastEvent().setEndTimeCoordinate(x2);
		return true;
	}

	/**
	 * The selected event of the chain; null when there is none.
	 */
	@Override
	public Event getSelectedEvent() {
		for (ChainedEvent event : getEvents()) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	@Override
	public void reset() {
		unselect();
		unhighlight();
	}

	@Override
	public boolean delete() {
		field.deleteEntity(this);
		return true;
	}

	@Override
	public Event getEventAt(int x) {
		// The first event containing x wins. With onset 100–140 and value 140–200, x = 140 gives
		// the onset.
		for (ChainedEvent event : getEvents()) {
			if (event.contains(x)) {
				return event;
			}
		}
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		// Returns null, not an empty list.
		return null;
	}

	@Override
	public String getToolTipText(int x) {
		Event event = getEventAt(x);
		// Away from any event, the tooltip is the field's name.
		return event != null ? event.getToolTipText() : field.getName();
	}

	@Override
	public boolean selectEvent(int x) {
		Event event = getEventAt(x);
		// ChainedEvent.select first unselects the chain and its other events.
		return event != null && event.select();
	}

	/**
	 * The events, then a frame around the chain when it is selected as a whole or highlighted.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The cast truncates toward zero.
		int y = (int) Y;
		for (ChainedEvent event : getEvents()) {
			event.paint(g2d, y, font);
		}
		if (selected || isHighlighted()) {
			int x1 = getStartTimeCoordinate();
			g2d.setColor(selected ? Color.RED : Color.ORANGE);
			// The frame runs from y-14 to y+5, one pixel outside the event frames, so both show
			// when a chain and its event are both highlighted.
			g2d.drawRect(x1 - 2, y - 14, Math.max(getEndTimeCoordinate() - x1, 2) + 3, 19);
		}
	}
}
