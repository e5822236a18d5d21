/*
 * Holds descriptive metadata for one database: the source, the SignStream version (default
 * "3.3.5"), the database version (default "3.0"), the distributor and a signature, each kept as a
 * plain string behind a get/set pair.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

public class SS3DBProfile 
  {
    private String source = "";
 	private String ssVersion = "3.3.5";
 	private String dbVersion = "3.0";
 	private String distributor = "";
 	
 	private String signature = "";
 	
 	public String getDatabaseVersion()
  	  {
 	    return dbVersion;	
  	  }
 	
 	public String getDistributor()
  	  {
 	 	// setDistributor may store null. This getter turns that into "" so callers can append or
 	 	// compare the result without a null check, which the other getters do not do.
 	 	if(distributor == null)
 	 	  {
 	 		return "";	
 	 	  }
 	 	else
 	 	  {
 	     return distributor;	
 	 	  }
  	  }
 	
 	public String getSource()
  	  {
 		return source;  
  	  }
 	
 	public void setDatabaseVersion(String databaseVersion)
 	  {
 		dbVersion = databaseVersion;  
 	  }
 	
 	public String getSignStreamVersion()
 	  {
 	    return ssVersion;  
 	  }
 	
 	public void setSignStreamVersion(String signStreamVersion)
 	  {
 	    ssVersion = signStreamVersion;  
 	  }
 	
 	public void setDistributor(String distributorName)
 	  {
 	    distributor = distributorName;  
 	  }
 	
 	public void setSource(String name)
 	  {
 		source = name;  
 	  }

	public String getSignature() 
	  {
		return signature;
	  }

	public void setSignature(String signature) 
	  {
		this.signature = signature;
	  }
  }
