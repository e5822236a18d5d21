package edu.bu.signstream.common.util.vo.ss3.media;

import java.io.File;

/**
 * A media or graph file of a database: its id, display name and path.
 */
public class SS3MediaFile
  {
	private String id = "";
	private String name = "";
	/**
	 * Only the path is kept; getFile makes a new File on each call.
	 */
	private String path = "";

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

	public String getPath()
	  {
		return path;
	  }

	public void setFile(File file)
	  {
		// A relative file keeps its relative path.
		path = file.getPath();
	  }

	public void setFile(String path)
	  {
		this.path = path;
	  }

	public File getFile()
	  {
		return new File(path);
	  }
  }
