package edu.bu.signstream.common.util.vo.ss3.participants;

/**
 * A participant or annotator of a database; a participant may have a graph file.
 */
public class SS3Participant
  {
	private String id = "";
	private String name = "";
	/**
	 * Null, not empty, when there is no graph file; the other fields start empty.
	 */
	private String graphFileID = null;

	public String getId()
	  {
		return id;
	  }

	public void setId(String id)
	  {
		this.id = id;
	  }

	public String getName()
	  {
		return name;
	  }

	public void setName(String name)
	  {
		this.name = name;
	  }

	public String getGraphFileID()
	  {
		return graphFileID;
	  }

	public void setGraphFileID(String graphFileID)
	  {
		this.graphFileID = graphFileID;
	  }
  }
