package edu.bu.signstream.common.util.vo.ss3.db;

/**
 * Base of the elements of a database; the id is the key of an SS3ElementCollection.
 */
public class SS3Element
  {
	/**
	 * Null until set; SS3ElementCollection.getElement skips elements whose id is null.
	 */
	private String id = null;

	public String getId()
	  {
		return id;
	  }

	public void setId(String id)
	  {
		this.id = id;
	  }
  }
