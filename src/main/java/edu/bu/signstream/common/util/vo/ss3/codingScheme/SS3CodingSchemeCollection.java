/*
 * Parses the default coding scheme from a class-path resource beside this class each time an
 * instance is built, and converts any scheme to and from a codingScheme element with field and
 * value children. readCodingScheme and writeCodingScheme are static, so SS3DatabaseReader and
 * SS3DatabaseWriter use them for the scheme stored inside a .ss3 file without building an
 * instance. Attributes that are empty on reading become null or -1, and null values are left out
 * on writing, so a scheme survives a write and read unchanged except for colour alpha.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.awt.Color;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the default coding scheme, read from default-coding-scheme.xml beside this class. Also
 * reads and writes a scheme as an XML element, for this file and for the .ss3 file:
 * <codingScheme id=".."><field id name label type group color parent><value id name/></field></codingScheme>
 */
public class SS3CodingSchemeCollection
  {
	public static final String DEFAULT_SCHEME_FILE = "default-coding-scheme.xml";
	
	private SS3CodingScheme defaultCodingScheme;
	
	public SS3CodingSchemeCollection()
	  {
		try
		  {
			// A missing resource gives a null stream; parsing and closing it then throw, and those
			// errors, like bad XML, leave as the IllegalStateException below.
			InputStream in = SS3CodingSchemeCollection.class.getResourceAsStream(DEFAULT_SCHEME_FILE);
			try
			  {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				defaultCodingScheme = readCodingScheme(doc.getDocumentElement());
			  }
			finally
			  {
				// Closes the stream even when parsing fails.
				in.close();
			  }
		  }
		catch (Exception e)
		  {
			throw new IllegalStateException("Cannot read " + DEFAULT_SCHEME_FILE, e);
		  }
	  }
	
	public SS3CodingScheme getDefaultCodingScheme()
	  {
		return defaultCodingScheme;
	  }
	
	/** Reads a codingScheme element. Missing attributes give null (id, colour, parent) or -1 (group). */
	public static SS3CodingScheme readCodingScheme(Element element)
	  {
		SS3CodingScheme scheme = new SS3CodingScheme();
		if (element.hasAttribute("id"))
			scheme.setID(element.getAttribute("id"));
		// Searches all descendants, not only direct children, so field elements at any depth below
		// the scheme element are read.
		NodeList fieldNodes = element.getElementsByTagName("field");
		for (int i = 0; i < fieldNodes.getLength(); i++)
		  {
			Element f = (Element) fieldNodes.item(i);
			String group = f.getAttribute("group");
			String color = f.getAttribute("color");
			String parent = f.getAttribute("parent");
			// An empty attribute is treated as absent: group "" becomes -1 while "2" becomes 2,
			// the Body group; colour and parent become null.
			SS3Field field = new SS3Field(f.getAttribute("id"), f.getAttribute("name"),
					f.getAttribute("label"), f.getAttribute("type"),
					group.length() > 0 ? Integer.parseInt(group) : -1,
					color.length() > 0 ? Color.decode(color) : null,
					parent.length() > 0 ? parent : null);
			// Searched from the field element, so only this field's own values are collected.
			NodeList valueNodes = f.getElementsByTagName("value");
			for (int j = 0; j < valueNodes.getLength(); j++)
			  {
				Element v = (Element) valueNodes.item(j);
				field.addValue(new SS3FieldValue(v.getAttribute("id"), v.getAttribute("name")));
			  }
			// A later field with the same id replaces the earlier one, through addField.
			scheme.addField(field);
		  }
		return scheme;
	  }
	
	/** Makes a codingScheme element for the scheme; the caller appends it. */
	public static Element writeCodingScheme(Document doc, SS3CodingScheme scheme)
	  {
		Element element = doc.createElement("codingScheme");
		if (scheme.getID() != null)
			element.setAttribute("id", scheme.getID());
		for (SS3Field field : scheme.getFields().values())
		  {
			Element f = doc.createElement("field");
			f.setAttribute("id", field.getId());
			f.setAttribute("name", field.getName());
			f.setAttribute("label", field.getLabel());
			f.setAttribute("type", field.getType());
			// The group is always written, -1 included, and the reader parses "-1" back to -1.
			f.setAttribute("group", "" + field.getGroupID());
			if (field.getColor() != null)
				f.setAttribute("color", String.format("#%06x", field.getColor().getRGB() & 0xffffff));
			if (field.getParentID() != null)
				f.setAttribute("parent", field.getParentID());
			for (SS3FieldValue value : field.getValuesAsList())
			  {
				Element v = doc.createElement("value");
				v.setAttribute("id", value.getId());
				v.setAttribute("name", value.getName());
				f.appendChild(v);
			  }
			element.appendChild(f);
		  }
		// Created by doc but not appended to it; the caller decides where the element goes.
		return element;
	  }
  }
