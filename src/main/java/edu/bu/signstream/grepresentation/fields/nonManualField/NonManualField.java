package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A tier of chains under the utterance field, built from a track. The chains are kept in time
 * order and never overlap.
 */
public class NonManualField extends Field {

	/**
	 * Kept sorted by start movie time by addChainedEventEntity. The first/last and next/previous
	 * lookups rely on that order.
	 */
	protected ArrayList<ChainedEventsEntity> entities = new ArrayList<ChainedEventsEntity>();
	private NewChainedEvent newChainedEvent = null;

	public NonManualField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = track;
		for (SS3Entity ss3Entity : track.getEntities()) {
			ChainedEventsEntity entity = createEntity(ss3Entity);
			entity.setID(ss3Entity.getID());
			entity.setRefEntityId(ss3Entity.getRefEntityId());
			entity.setColor(ss3Entity.getColor());
			// The parent is looked up by its stored id. If none is found, the entity works out its
			// own parent.
			entity.setParentEntity(parentField.getEntity(ss3Entity.getParentEntityID()));
			if (entity.getParentEntity() == null) {
				entity.determineParentEntity();
			}
			// Inserted in time order, so the order of the track's entities does not matter.
			addChainedEventEntity(entity);
		}
	}

	/**
	 * Makes the entity of a stored chain; subclasses make their own entity class. Called from the
	 * constructor, before the fields of a subclass are set.
	 */
	protected ChainedEventsEntity createEntity(SS3Entity ss3Entity) {
		return new ChainedEventsEntity(createCollection(ss3Entity), segmentPanel, this);
	}

	/**
	 * The events of a stored chain, each in its item's role.
	 */
	protected ChainedEventsCollection createCollection(SS3Entity ss3Entity) {
		ChainedEventsCollection collection = new ChainedEventsCollection();
		for (SS3Item item : ss3Entity.getItemsAsList()) {
			ChainedEvent event = new ChainedEvent(segmentPanel);
			event.setStartTimeInfo(item.getStartTimeInfo().cloneTimeInfo());
			event.setEndTimeInfo(item.getEndTimeInfo().cloneTimeInfo());
			event.setID(item.getValueID());
			event.setText(item.getText());
			// The item's role decides which slot of the collection the event fills.
			collection.setEvent(item.getRole(), event);
		}
		return collection;
	}

	/**
	 * The value of this field in the default coding scheme with that id; null when there is none.
	 */
	public SS3FieldValue getFieldValue(String valueID) {
		// Only the default coding scheme is searched. A null valueID never matches, so it returns
		// null.
		SS3Field csField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(getFieldID());
		if (csField != null) {
			for (SS3FieldValue value : csField.getValuesAsList()) {
				if (value.getId().equals(valueID)) {
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Adds the chain in its place in time.
	 */
	public void addChainedEventEntity(ChainedEventsEntity entity) {
		int start = entity.getStartTimeInfo().getMovieTime();
		int i = 0;
		// "<=" puts a new chain after those with an equal start. With starts 100, 200 and 200, a
		// new chain at 200 goes to index 3.
		while (i < entities.size() && entities.get(i).getStartTimeInfo().getMovieTime() <= start) {
			i++;
		}
		entities.add(i, entity);
	}

	/**
	 * The span being drawn; null when there is none.
	 */
	public NewChainedEvent getNewChainedEvent() {
		return newChainedEvent;
	}

	public void setNewChainedEvent(NewChainedEvent newChainedEvent) {
		this.newChainedEvent = newChainedEvent;
	}

	/**
	 * The first chain starting after pixel x; null when there is none.
	 */
	public EventsEntity getNextEntity(int x) {
		for (ChainedEventsEntity entity : entities) {
			// This relies on the sort: the first match is the earliest start after x.
			if (entity.getStartTimeCoordinate() > x) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The last chain starting at or before pixel x; null when there is none.
	 */
	public EventsEntity getPreviousEntity(int x) {
		ChainedEventsEntity previous = null;
		// Every chain is scanned. Given the sort, the last match is the latest start at or before
		// x.
		for (ChainedEventsEntity entity : entities) {
			if (entity.getStartTimeCoordinate() <= x) {
				previous = entity;
			}
		}
		return previous;
	}

	@Override
	public ArrayList<ChainedEventsEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		for (ChainedEventsEntity entity : entities) {
			// refEntityID must not be null. Chains with a null ref id never match.
			if (refEntityID.equals(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (ChainedEventsEntity entity : entities) {
			if (entityID.equals(entity.getID())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Highlights or unhighlights the chains that refer to refId.
	 */
	@Override
	public void highlight(boolean state, String refId) {
		for (ChainedEventsEntity entity : entities) {
			if (refId.equals(entity.getRefEntityId())) {
				if (state) {
					entity.highlight();
				} else {
					entity.unhighlight();
				}
			}
		}
	}

	@Override
	public Event getEventAt(int x) {
		EventsEntity entity = getEntityAt(x);
		return entity != null ? entity.getEventAt(x) : null;
	}

	@Override
	public EventsEntity getEntityAt(int x) {
		// When events touch at x, the earliest chain in the list wins.
		for (ChainedEventsEntity entity : entities) {
			if (entity.getEventAt(x) != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
	}

	/**
	 * The chain selected as a whole or through one of its events.
	 */
	@Override
	public EventsEntity getSelectedEntity() {
		for (ChainedEventsEntity entity : entities) {
			if (entity.isSelected() || entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The selected event, or the chain when it is selected as a whole.
	 */
	@Override
	public Event getSelectedEvent() {
		EventsEntity entity = getSelectedEntity();
		// A chain selected as a whole is returned as the event itself.
		if (entity == null || entity.isSelected()) {
			return entity;
		}
		return entity.getSelectedEvent();
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	/**
	 * Removes the chains whose value has neither text nor a value id of this field (the toolbar
	 * gives a selected event a unique id, which is no value id).
	 */
	@Override
	public void deleteEmptyEntities() {
		MediaToolBar toolBar = SS3Singleton.getMediaToolBar(null);
		// Iterating backwards means a removal does not shift the indexes still to be visited.
		for (int i = entities.size() - 1; i >= 0; i--) {
			ChainedEventsEntity entity = entities.get(i);
			ChainedEvent value = entity.getValueOrTextValueEvent();
			// A chain is removed only when both the text is missing or empty and the id is not a
			// value of this field.
			if ((value.getText() == null || value.getText().isEmpty()) && getFieldValue(value.getID()) == null) {
				entities.remove(i);
				// The toolbar is cleared only when it points at the removed chain.
				if (toolBar != null && toolBar.getSelectedEventsEntity() == entity) {
					toolBar.setSelectedEntity(null);
					toolBar.setSelectedEvent(null);
				}
			}
		}
	}

	@Override
	public boolean isEmptyInterval(int startTime, int endTime) {
		for (ChainedEventsEntity entity : entities) {
			// Intervals are half-open, so touching counts as empty. A chain 100-200 leaves the
			// interval 200-300 empty.
			if (entity.getStartTimeInfo().getMovieTime() < endTime && startTime < entity.getEndTimeInfo().getMovieTime()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		addChainedEventEntity((ChainedEventsEntity) entity);
	}

	@Override
	public int getStartTimeCoordinate() {
		// 0 when the field has no chains.
		return entities.isEmpty() ? 0 : entities.get(0).getStartTimeCoordinate();
	}

	@Override
	public int getEndTimeCoordinate() {
		return entities.isEmpty() ? 0 : entities.get(entities.size() - 1).getEndTimeCoordinate();
	}

	@Override
	public void unselect() {
		for (ChainedEventsEntity entity : entities) {
			entity.unselect();
		}
	}

	/**
	 * The row, the chains, then the span being drawn.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The row is drawn first so the chains paint over it. The span being drawn comes last so
		// it stays visible.
		super.paint(g2d, Y, font);
		for (ChainedEventsEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
		if (newChainedEvent != null) {
			newChainedEvent.paint(g2d, Y, font);
		}
	}
}
