package edu.bu.signstream.common.util.vo;

/**
 * The number and text of a database excerpt.
 */
public class Excerpt
  {
	/**
	 * No setters: both values are fixed at construction, stored as given.
	 */
	private String number;
	private String excerpt;

	public Excerpt(String number, String excerpt)
	  {
		this.number = number;
		this.excerpt = excerpt;
	  }

	public String getNumber()
	  {
		return number;
	  }

	public String getExcerpt()
	  {
		return excerpt;
	  }
  }
