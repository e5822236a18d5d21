/*
 * Holds a tier label, empty until set, and the items on that tier in the order they were added.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * A labelled tier of items inside a temporal partition.
 */
public class SS3GlossWindowSegment
  {
	private String label = "";
	private ArrayList<SS3GlossWindowItem> items = new ArrayList<SS3GlossWindowItem>();

	public String getLabel()
	  {
		return label;
	  }

	public void setLabel(String label)
	  {
		this.label = label;
	  }

	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems()
	  {
		// Returns the live list, so changes made by callers show up in the segment.
		return items;
	  }

	public void addSS3GlossWindowItem(SS3GlossWindowItem item)
	  {
		items.add(item);
	  }
  }
