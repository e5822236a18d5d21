package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * The temporal partitions of a database, each shown as a tier of utterances.
 */
public class SS3GlossWindow
  {
	private ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();

	/**
	 * There is no adder, so partitions go in through this list itself.
	 */
	public ArrayList<SS3TemporalPartition> getTemporalPartitions()
	  {
		return partitions;
	  }
  }
