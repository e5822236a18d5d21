package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

import java.awt.Color;
import java.util.ArrayList;

/**
 * One stored chain of a field: its items in time order, the utterance event it belongs to
 * (parent entity id) and the gloss it depends on (ref entity id).
 */
public class SS3Entity
  {
	/**
	 * Ids start empty rather than null, so lookups that call equals on them work until a setter
	 * stores null.
	 */
	private String id = "";
	private String parentEntityID = "";
	private String refEntityId = "";
	private Color color = null;
	private GlossEntityProperties glossEntityProperties = null;
	private ArrayList<SS3Item> items = new ArrayList<SS3Item>();

	public String getID()
	  {
		return id;
	  }

	public void setID(String id)
	  {
		this.id = id;
	  }

	public String getParentEntityID()
	  {
		return parentEntityID;
	  }

	public void setParentEntityID(String parentEntityID)
	  {
		this.parentEntityID = parentEntityID;
	  }

	public String getRefEntityId()
	  {
		return refEntityId;
	  }

	public void setRefEntityId(String refEntityId)
	  {
		this.refEntityId = refEntityId;
	  }

	public Color getColor()
	  {
		return color;
	  }

	public void setColor(Color color)
	  {
		this.color = color;
	  }

	/**
	 * Null for entities that are not glosses.
	 */
	public GlossEntityProperties getGlossEntityProperties()
	  {
		return glossEntityProperties;
	  }

	public void setGlossEntityProperties(GlossEntityProperties properties)
	  {
		this.glossEntityProperties = properties;
	  }

	public void addItem(SS3Item item)
	  {
		// Appended as given and never sorted, so callers keep time order for getStartTime and
		// getEndTime to hold.
		items.add(item);
	  }

	public ArrayList<SS3Item> getItemsAsList()
	  {
		return items;
	  }

	/**
	 * Start of the first item; an entity without items starts at 0.
	 */
	public int getStartTime()
	  {
		if(items.isEmpty())
		  {
			return 0;
		  }
		return items.get(0).getStartTimeInfo().getMovieTime();
	  }

	public int getEndTime()
	  {
		if(items.isEmpty())
		  {
			return 0;
		  }
		// End of the last item, assuming time order; an entity with no items ends at 0, so it
		// spans 0 to 0.
		return items.get(items.size() - 1).getEndTimeInfo().getMovieTime();
	  }
  }
