/*
 * Holds a note's id and text; both start as empty strings, not null.
 */
package edu.bu.signstream.common.util.vo.ss3.note;

/**
 * A note attached to a database.
 */
public class SS3Note
  {
	private String id = "";
	private String text = "";

	public String getId()
	  {
		return id;
	  }

	public void setId(String id)
	  {
		this.id = id;
	  }

	public String getText()
	  {
		return text;
	  }

	public void setText(String text)
	  {
		this.text = text;
	  }
  }
