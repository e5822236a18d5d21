package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * A labelled partition: its first segment is shown on the partition tier, the others are its
 * segment tiers, one of which is the default segment that holds the annotations.
 */
public class SS3TemporalPartition
  {
	private String label = "";
	/**
	 * Order matters: the first segment is the one shown on the partition tier.
	 */
	private ArrayList<SS3GlossWindowSegment> segments = new ArrayList<SS3GlossWindowSegment>();
	/**
	 * Null until set; setting it does not add it to the segment list.
	 */
	private SS3GlossWindowSegment defaultSegment = null;

	public String getLabel()
	  {
		return label;
	  }

	public void setLabel(String label)
	  {
		this.label = label;
	  }

	public ArrayList<SS3GlossWindowSegment> getTemporalPartitionSegments()
	  {
		return segments;
	  }

	public SS3GlossWindowSegment getDefaultSegment()
	  {
		return defaultSegment;
	  }

	public void setDefaultSegment(SS3GlossWindowSegment defaultSegment)
	  {
		this.defaultSegment = defaultSegment;
	  }
  }
