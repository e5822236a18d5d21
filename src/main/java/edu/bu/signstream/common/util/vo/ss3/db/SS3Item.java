package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.fields.Event;

/**
 * One stored event of a chain: its times, its role in the chain and its value id or text.
 */
public class SS3Item
  {
	/**
	 * Role names of an item within its chain. A new item has the role VALUE until setRole changes
	 * it.
	 */
	public static final String ONSET = "onset";
	public static final String INITIAL_HOLD = "initialHold";
	public static final String VALUE = "value";
	public static final String FINAL_HOLD = "finalHold";
	public static final String OFFSET = "offset";

	private TimeInfo startTimeInfo = new TimeInfo();
	private TimeInfo endTimeInfo = new TimeInfo();
	private String role = VALUE;
	private String valueID = null;
	/**
	 * Text and value id both start null, and setText leaves the value id as it is.
	 */
	private String text = null;

	public SS3Item()
	  {
	  }

	/**
	 * Copies the event's times and takes its id as the value id.
	 */
	public SS3Item(Event event)
	  {
		startTimeInfo = event.getStartTimeInfo().cloneTimeInfo();
		endTimeInfo = event.getEndTimeInfo().cloneTimeInfo();
		// Role stays VALUE and text stays null.
		valueID = event.getID();
	  }

	public TimeInfo getStartTimeInfo()
	  {
		return startTimeInfo;
	  }

	public void setStartTimeInfo(TimeInfo startTimeInfo)
	  {
		this.startTimeInfo = startTimeInfo;
	  }

	public TimeInfo getEndTimeInfo()
	  {
		return endTimeInfo;
	  }

	public void setEndTimeInfo(TimeInfo endTimeInfo)
	  {
		this.endTimeInfo = endTimeInfo;
	  }

	public String getRole()
	  {
		return role;
	  }

	public void setRole(String role)
	  {
		this.role = role;
	  }

	public String getValueID()
	  {
		return valueID;
	  }

	public void setValueID(String valueID)
	  {
		this.valueID = valueID;
	  }

	/**
	 * Typed text of a free-text value; null for a coded value.
	 */
	public String getText()
	  {
		return text;
	  }

	public void setText(String text)
	  {
		this.text = text;
	  }
  }
