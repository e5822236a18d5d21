/*
 * Pairs a field id, fixed at construction, with a list of its entities that callers can read live
 * or replace whole.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * The entities of one field inside one utterance item.
 */
public class SS3StatementField
  {
	private String id;
	private ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();

	public SS3StatementField(String id)
	  {
		this.id = id;
	  }

	public String getId()
	  {
		return id;
	  }

	public ArrayList<SS3Entity> getSS3Entities()
	  {
		return entities;
	  }

	public void setSS3Entities(ArrayList<SS3Entity> entities)
	  {
		// Replaces the list reference itself.
		this.entities = entities;
	  }
  }
