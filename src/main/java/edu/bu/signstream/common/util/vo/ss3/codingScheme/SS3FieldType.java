package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/** A field type of a coding scheme; getType() is the code FieldsFactory tests (e.g. NMN, GLS). */
public class SS3FieldType
  {
	/**
	 * Stored as given; nothing here checks it against the known codes.
	 */
	private String type;
	
	public SS3FieldType(String type)
	  {
		this.type = type;
	  }
	
	public String getType()
	  {
		return type;
	  }
  }
