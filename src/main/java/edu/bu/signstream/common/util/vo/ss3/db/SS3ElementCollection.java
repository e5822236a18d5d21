/*
 * Keeps database elements in insertion order and finds one by a linear scan of ids, returning the
 * first match.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * Elements in the order added, found by id.
 */
public class SS3ElementCollection
  {
	private ArrayList<Object> elements = new ArrayList<Object>();

	public void addElement(SS3Element element)
	  {
		elements.add(element);
	  }

	public ArrayList<Object> getObjectsList()
	  {
		return elements;
	  }

	public Object getElement(String id)
	  {
		for(Object element: elements)
		  {
			String elementID = ((SS3Element) element).getId();
			// An element whose id is still null never matches, so looking up a null id returns
			// null.
			if(elementID != null && elementID.equals(id))
			  {
				return element;
			  }
		  }
		return null;
	  }

	public int size()
	  {
		return elements.size();
	  }
  }
