package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A field of a coding scheme. The group id is 0 head, 1 face, 2 body, 3 grammatical, anything
 * else none. The parent id names the field this one depends on, null for none.
 */
public class SS3Field
  {
	private String id;
	private String name;
	private String label;
	private String type;
	private int groupID;
	private Color color;
	private String parentID;
	/**
	 * getValuesAsList returns this list itself, so values added through it skip the duplicate-id
	 * check in addValue.
	 */
	private ArrayList<SS3FieldValue> values = new ArrayList<SS3FieldValue>();
	
	public SS3Field(String id, String name, String label, String type, int groupID,
			Color color, String parentID)
	  {
		this.id = id;
		this.name = name;
		this.label = label;
		this.type = type;
		this.groupID = groupID;
		this.color = color;
		this.parentID = parentID;
	  }
	
	public String getId()
	  {
		return id;
	  }
	
	public String getName()
	  {
		return name;
	  }
	
	public String getLabel()
	  {
		return label;
	  }
	
	/** The raw type code, e.g. NMN or GLS. */
	public String getType()
	  {
		return type;
	  }
	
	public int getGroupID()
	  {
		return groupID;
	  }
	
	public Color getColor()
	  {
		return color;
	  }
	
	public void setColor(Color color)
	  {
		this.color = color;
	  }
	
	public String getParentID()
	  {
		return parentID;
	  }
	
	/** The values in the order they were added. */
	public ArrayList<SS3FieldValue> getValuesAsList()
	  {
		return values;
	  }
	
	/**
	 * Adds the value unless one with its id is already there (a field may be shared by the
	 * default and the local scheme, and both get the new value).
	 */
	public void addValue(SS3FieldValue value)
	  {
		for (SS3FieldValue v : values)
		  {
			// Values match by id only, so a value whose id is already here but whose name differs
			// is not added.
			if (v.getId().equals(value.getId()))
				return;
		  }
		values.add(value);
	  }
	
	/** A copy with its own value list. */
	public SS3Field cloneField()
	  {
		SS3Field field = new SS3Field(id, name, label, type, groupID, color, parentID);
		// The copy gets a new list holding the same value objects. Adding or removing values is
		// separate per copy; the values themselves are shared.
		field.values.addAll(values);
		return field;
	  }
  }
