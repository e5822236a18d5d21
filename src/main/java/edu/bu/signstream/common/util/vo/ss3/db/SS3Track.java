/*
 * Adds an entity list to a Track and finds an entity by a linear scan of ids, returning the first
 * match or null.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.Track;

import java.util.ArrayList;

/**
 * The entities of one field; the id is the field id.
 */
public class SS3Track extends Track
  {
	private ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();

	/**
	 * Insertion order is kept; duplicate ids are allowed and only the first is found.
	 */
	public void addEntity(SS3Entity entity)
	  {
		entities.add(entity);
	  }

	public ArrayList<SS3Entity> getEntities()
	  {
		return entities;
	  }

	public SS3Entity getSS3Entity(String entityID)
	  {
		for(SS3Entity entity: entities)
		  {
			if(entity.getID().equals(entityID))
			  {
				return entity;
			  }
		  }
		return null;
	  }
  }
