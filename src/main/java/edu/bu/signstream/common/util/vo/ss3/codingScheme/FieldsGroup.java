package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;

/** A named group of coding-scheme fields, given by their ids. */
public class FieldsGroup
  {
	private String groupName;
	/**
	 * Ids are kept in the order they were added.
	 */
	private ArrayList<String> fieldsID = new ArrayList<String>();
	
	public FieldsGroup(String groupName)
	  {
		this.groupName = groupName;
	  }
	
	public String getGroupName()
	  {
		return groupName;
	  }
	
	/** The group's own list: callers may edit it. */
	public ArrayList<String> getFieldsID()
	  {
		return fieldsID;
	  }
  }
