/*
 * Holds the sign type track of a segment as a list of SignTypeEntity objects. The constructor
 * rebuilds that list from an SS3Track, creating one entity and event per stored entity. Each new
 * entity is linked to its parent entity, which is looked up by ID in the parent presentation
 * field. The remaining methods look entities up by ID or reference ID, add and remove them, report
 * the track's extent and paint it. Hit-testing and selection return null or do nothing.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class SignTypeField extends Field {

	private ArrayList<SignTypeEntity> entities;

	public SignTypeField(SS3Track ss3Track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		entities = new ArrayList<SignTypeEntity>();
		// The track is stored before createTrackEntity runs, and createTrackEntity replaces the
		// empty list set just above.
		this.ss3Track = ss3Track;
		createTrackEntity(ss3Track);
	}
	
	/**
	 * Only the first item of each stored entity is read, so an entity with no items throws
	 * IndexOutOfBoundsException. Events built here carry no SignType, so paint draws nothing for
	 * them until one is set.
	 */
	private void createTrackEntity(SS3Track track) {
		ArrayList<SignTypeEntity> stEntities = new ArrayList<SignTypeEntity>();
		ArrayList<SS3Entity> ent = track.getEntities(); 
		for (int j = 0; j < ent.size(); j++) {
			SS3Entity entity = ent.get(j);
			SS3Item item = entity.getItemsAsList().get(0);
			SignTypeEvent event = new SignTypeEvent(segmentPanel, item);
			SignTypeEntity stEntity = new SignTypeEntity(event, segmentPanel, this);
			stEntity.setID(entity.getID());
			stEntity.setRefEntityId(entity.getRefEntityId());
			// The parent field must already contain the parent entity; if it does not, getEntity
			// may return null and the entity is left without a parent.
			stEntity.setParentEntity(getParentField().getEntity(entity.getParentEntityID()));
			stEntities.add(stEntity);
		}
		entities = stEntities;
	}

	@Override
	public ArrayList<SignTypeEntity> getEntities() {
		return entities;
	}
	
	/**
	 * Linear search that returns the first entity whose reference ID matches, or null if none
	 * matches.
	 */
	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		for (SignTypeEntity entity: entities) {
			if (entity.getRefEntityId().equals(refEntityID)) {
				return entity;
			}
		}
		return null;
	}
	
	@Override
	public EventsEntity getEntity(String entityID) {
		for (SignTypeEntity entity: entities) {
			if (entity.getID().equals(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void highlight(boolean state, String refId) {
		
	}

	@Override
	public Event getEventAt(int X) {
		return null;
	}
	
	@Override
	public EventsEntity getEntityAt(int X) {
		return null;
	}
	
	@Override
	public void deleteEntity(EventsEntity entity) {
		this.entities.remove(entity);
	}
	
	@Override
	public EventsEntity getSelectedEntity() {
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		return null;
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
		return false;
	}

	/**
	 * Casts the argument to SignTypeEntity, so any other entity type throws ClassCastException.
	 */
	@Override
	public void addEventsEntity(EventsEntity entity) {
		this.entities.add((SignTypeEntity) entity);
	}

	/**
	 * Uses the first entity in list order, so an empty track throws IndexOutOfBoundsException;
	 * getEndTimeCoordinate likewise uses the last entity.
	 */
	@Override
	public int getStartTimeCoordinate() {
		return entities.get(0).getStartTimeCoordinate();
	}

	@Override
	public int getEndTimeCoordinate() {
		return entities.get(entities.size() - 1).getEndTimeCoordinate();
	}

	@Override
	public void unselect() { }

	/**
	 * Paints the base field first, then each entity at the same Y, so the labels are drawn on top.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		for (SignTypeEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}

}
