/*
 * Holds one utterance item: its labels, times and display event, the copies nested beneath it, and
 * statement fields keyed by field id. Callers build it through setters and add statement fields
 * one by one, then read them back as a list in the order their ids were first added.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One utterance, or its copy on a segment tier: label, times, the event that shows it, the
 * copies nested under it and one statement field per annotated field.
 */
public class SS3GlossWindowItem
  {
	/**
	 * Partition and segment labels are fixed at construction; there are no setters for them.
	 */
	private String partitionLabel;
	private String segmentLabel;
	private String id = "";
	private String label = "";
	/**
	 * Both times start as fresh TimeInfo objects, so their getters return non-null values until a
	 * setter passes null.
	 */
	private TimeInfo startTimeInfo = new TimeInfo();
	private TimeInfo endTimeInfo = new TimeInfo();
	private PresentationEvent event = null;
	private ArrayList<SS3GlossWindowItem> items = new ArrayList<SS3GlossWindowItem>();
	/**
	 * A LinkedHashMap keeps the order in which field ids were first put; a later field with the
	 * same id replaces the earlier one but keeps its position.
	 */
	private LinkedHashMap<String,SS3StatementField> statementFields = new LinkedHashMap<String,SS3StatementField>();

	public SS3GlossWindowItem(String partitionLabel, String segmentLabel)
	  {
		this.partitionLabel = partitionLabel;
		this.segmentLabel = segmentLabel;
	  }

	public String getPartitionLabel()
	  {
		return partitionLabel;
	  }

	public String getSegmentLabel()
	  {
		return segmentLabel;
	  }

	public String getId()
	  {
		return id;
	  }

	public void setId(String id)
	  {
		this.id = id;
	  }

	public String getLabel()
	  {
		return label;
	  }

	public void setLabel(String label)
	  {
		this.label = label;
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

	public PresentationEvent getEvent()
	  {
		return event;
	  }

	public void setEvent(PresentationEvent event)
	  {
		this.event = event;
	  }

	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems()
	  {
		return items;
	  }

	public void addSS3GlossWindowItem(SS3GlossWindowItem item)
	  {
		items.add(item);
	  }

	public SS3StatementField getSS3StatementField(String fieldID)
	  {
		return statementFields.get(fieldID);
	  }

	public void addSS3StatementField(SS3StatementField field)
	  {
		statementFields.put(field.getId(), field);
	  }

	public ArrayList<SS3StatementField> getSS3StatementFields()
	  {
		// Builds a new list on each call, so adding to or removing from it leaves the item's map
		// unchanged, though the fields themselves are shared.
		return new ArrayList<SS3StatementField>(statementFields.values());
	  }
  }
