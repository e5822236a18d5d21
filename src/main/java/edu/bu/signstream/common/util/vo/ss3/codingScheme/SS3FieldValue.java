package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/** One value of a coding-scheme field: its id (written to events) and its name (shown). */
public class SS3FieldValue
  {
	/**
	 * SS3Field.addValue treats two values with equal ids as the same value.
	 */
	private String id;
	private String name;
	
	public SS3FieldValue(String id, String name)
	  {
		this.id = id;
		this.name = name;
	  }
	
	public String getId()
	  {
		return id;
	  }
	
	public String getName()
	  {
		return name;
	  }
  }
