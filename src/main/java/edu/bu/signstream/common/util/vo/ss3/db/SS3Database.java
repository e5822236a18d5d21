/*
 * Holds one annotation database in memory: where its file lives, movie timing, coding schemes,
 * participants and annotators, media and graph files, notes, tracks and the gloss window of
 * temporal partitions. Tracks sit in a collection keyed by field ID, and the getTrack overloads
 * either fetch that stored track, creating it if absent, or build a new track filtered by a time
 * range or by a run of gloss window items. When start or end times are negative, they are worked
 * out from the gloss window items and written back into the held TimeInfo objects. save pulls
 * movie timing from the shared video controller and then passes this object to SS3DatabaseWriter,
 * which deleteFile also uses.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.db.SS3DatabaseWriter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.Reference;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.note.SS3NoteCollection;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.NonManualFieldOrdering;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/** An SS3Database represents the structure of an SS in a file.
 *  The SS3Elements are annotated in the tracks.
 */

public class SS3Database extends SS3Element
  {
	/**
	 * Together with directory, this is the whole identity used by equals.
	 */
	private String fileName = "";
	private String directory = "";
    private String parentDirectoryPath = "SignStreamDatabases";
	private DefaultMutableTreeNode dbNavigationPanelNode;
	
	/**
	 * These three values are overwritten by save from the video controller before each write, so
	 * values set through the setters last only until the next save.
	 */
	private int movieDuration = 0;
	private int packetDuration = 0;
	private int movieTimescale = 0;
	private double temporalPartitionPixelInTimeFrame = 0;
	private int temporalPartitionMovieTime = 0;
	private int temporalPartitionOnScreenLocation = 0;
	
	public double getTemporalPartitionPixelInTimeFrame()
	  {
		return temporalPartitionPixelInTimeFrame;  
	  }
	
	public void setTemporalPartitionPixelInTimeFrame(double pixelInTimeFrame)
	  {
		temporalPartitionPixelInTimeFrame = pixelInTimeFrame;  
	  }
	
	public int getTemporalPartitionMovieTime()
	  {
		return temporalPartitionMovieTime;  
	  }
	
	public void setTemporalPartitionMovieTime(int movieTime)
	  {
		temporalPartitionMovieTime = movieTime;  
	  }
	
	public int getTemporalPartitionOnScreenLocation()
	  {
		return temporalPartitionOnScreenLocation;  
	  }
	
	public void setTemporalPartitionOnScreenLocation(int onScreenLocation)
	  {
		temporalPartitionOnScreenLocation = onScreenLocation;  
	  }
	
	
	/**
	 * These are static and not final, so assigning any of them changes the value for every
	 * database instance.
	 */
	public static String tempDirectoryPrefix = "tmp_";
	public static String dbFileExtension = ".ss3";
	public static String macroFileExtension = ".3.xml";
	
	private File readFromXMLFile = null;
	
	/**
	 * excerpt and number seed the lazily built Excerpt. Once it exists, later changes to either
	 * string do not rebuild it.
	 */
	private String excerpt = "";
	private String number = "";
	private Excerpt excerptObj = null;
	
	private SS3DBProfile profile = new SS3DBProfile();
	private ArrayList<Reference> cSchemeRef = new ArrayList<Reference>();
	private ArrayList<SS3Participant> selectedParticipants = new ArrayList<SS3Participant>();
	private ArrayList<SS3Participant> selectedAnnotators = new ArrayList<SS3Participant>();

	/**
	 * Both maps are keyed by the media file's own ID, so adding a file whose ID is already present
	 * replaces the earlier entry.
	 */
	private HashMap<String,SS3MediaFile> mFiles = new HashMap<String,SS3MediaFile>();
	private HashMap<String,SS3MediaFile> gFiles = new HashMap<String,SS3MediaFile>();
	
	
	final private SS3ElementCollection tracks = new SS3ElementCollection();
	final private SS3NoteCollection notes = new SS3NoteCollection();
	final private SS3ElementCollection selections = new SS3ElementCollection();
	
	private SS3GlossWindow glsWindow = new SS3GlossWindow();
	
	private SS3CodingScheme scheme = null;
	/**
	 * Created empty on first read by getLocalSS3CodingScheme if it was never set.
	 */
	private SS3CodingScheme localScheme = null; // for this particular db
	
	/**
	 * A movie time below zero in either TimeInfo means "not known yet", and the getters then
	 * derive it from the gloss window.
	 */
	private TimeInfo startTimeInfo = null; 
	private TimeInfo endTimeInfo = null;
	
	private String participantName = null;
	
	private NonManualFieldOrdering customNmFieldOrder;
	
	/**
	 * Neither TimeInfo may be null, because the time getters call getMovieTime on them with no
	 * null check.
	 */
	public SS3Database( TimeInfo startTimeInfo, TimeInfo endTimeInfo )
	  {
		this.startTimeInfo = startTimeInfo;
		this.endTimeInfo = endTimeInfo;
	  }
	
	public Excerpt getExcerptObj()
	  {
	    // An Excerpt is built lazily from a non-empty excerpt string; with an empty one this
	    // returns whatever was set, possibly null.
	    if(excerptObj == null && excerpt != null
	    		              && excerpt.length() > 0)
	      {
	    	excerptObj = new Excerpt(number, excerpt);    	
	      }
	    
	    return excerptObj;
	  }
	
	public int getMovieDuration()
  	  {
	    return movieDuration;
  	  }
	
	public void setMovieDuration(int duration_)
  	  {
	    this.movieDuration = duration_;
  	  }
	
	public int getPacketDuration()
  	  {
	    return packetDuration;
  	  }
	
	public void setPacketDuration(int duration_)
  	  {
	    this.packetDuration = duration_;
  	  }
	
	public int getMovieTimescale()
  	  {
	    return movieTimescale;
  	  }
	
	public void setMovieTimescale(int timescale_)
  	  {
	    this.movieTimescale = timescale_;
  	  }
	
	public void setExcerptObj(Excerpt excerpt)
	  {
	    this.excerptObj  = excerpt;
	  }
	
	public SS3GlossWindow getSS3GlossWindow()
  	  {
	    return glsWindow;
  	  }
	
	public void setSS3GlossWindow(SS3GlossWindow glossWindow)
  	  {
	    this.glsWindow = glossWindow;
  	  }
	
	/**
	 * Duplicates are detected by an exact, case-sensitive ID match, while getSelectedParticipant
	 * matches ignoring case. So "P1" and "p1" can both be added, and a lookup of "p1" returns
	 * whichever comes first in the list.
	 */
	public boolean addSelectedParticipant(SS3Participant p)
	  {
		for(SS3Participant part: selectedParticipants)
		  {
			if(part.getId().equals(p.getId()))
			  {
				return false;  
			  }
		  }
		
        selectedParticipants.add(p);
        return true;
	  }
	
	/**
	 * Returns the live list, so anything added through it bypasses the duplicate check in
	 * addSelectedParticipant.
	 */
	public ArrayList<SS3Participant> getSelectedParticipants()
	  {
		return selectedParticipants;  
	  }
	
	public SS3Participant getSelectedParticipant(String participantID)
	  {
	    for(SS3Participant participant: selectedParticipants)
		  {
		    if(participant.getId().equalsIgnoreCase(participantID))
			  {
			    return participant;
		      }
	      }
		
		return null;
	  }
	
	public SS3Participant getSelectedAnnotator(String selectedAnnotatorID)
	  {
	    for(SS3Participant selectedAnnotator: selectedAnnotators)
		  {
		    if(selectedAnnotator.getId().equalsIgnoreCase(selectedAnnotatorID))
			  {
			    return selectedAnnotator;
		      }
	      }
		
		return null;
	  }
	
	/**
	 * Replaces the list reference itself; later addSelectedParticipant calls then change the
	 * caller's list. It must not be null, since adding and graph-file filtering iterate it.
	 */
	public void setSelectedParticipants(ArrayList<SS3Participant> participants)
	  {
		selectedParticipants = participants;	  
	  }
	
	public void setSelectedAnnotators(ArrayList<SS3Participant> annotators)
	  {
		selectedAnnotators = annotators;	  
	  }
	
	/**
	 * Rejects an annotator whose ID exactly equals one already held and returns false; otherwise
	 * it appends and returns true.
	 */
	public boolean addSelectedAnnotator(SS3Participant p)
    { 	
        for(SS3Participant part : selectedAnnotators)
          {
            if(part.getId().equals(p.getId()))
  	          {
  	            return false;
  	          }
        }
      
        selectedAnnotators.add(p);
        return true;
    }
	
	public ArrayList<SS3Participant> getSelectedAnnotators()
  	  {
  		return selectedAnnotators;  
  	  }
	
	public String getParentDirectoryPath()
  	  {
  		return parentDirectoryPath;
  	  }
	
	public void setParentDirectoryPath(String parentDirectoryPath_)
  	  {
  	    this.parentDirectoryPath = parentDirectoryPath_;
  	  }
	
	public DefaultMutableTreeNode getDbNavigationPanelNode()
	  {
		return dbNavigationPanelNode;  
	  }
	
	public void setDbNavigationPanelNode(DefaultMutableTreeNode dbNavigationPanelNode)
  	  {
		this.dbNavigationPanelNode = dbNavigationPanelNode;  
  	  }
	
	public void setStartTimeInfo(TimeInfo timeInfo)
	  {
		this.startTimeInfo = timeInfo;  
	  }
	
	/**
	 * A non-negative start time is returned as is. Otherwise it becomes the smallest non-negative
	 * item start across all partitions and segments, or 0 when there is no gloss window or no
	 * partitions.
	 */
	public TimeInfo getStartTimeInfo()
	  {
	    if(startTimeInfo.getMovieTime() >= 0)
	      {
		    return startTimeInfo;	
	      }
		
		if(glsWindow != null && !glsWindow.getTemporalPartitions().isEmpty())
		  {
			int movieTime = -1;
			
			//for all rows//
			ArrayList<SS3TemporalPartition> partitions = glsWindow.getTemporalPartitions();
			for(SS3TemporalPartition partition: partitions)
			  {
                ArrayList<SS3GlossWindowSegment> partitionSegments = partition.getTemporalPartitionSegments();
                
                for(SS3GlossWindowSegment partitionSegment: partitionSegments)
                  {
                	//for all partition segments//
                	ArrayList<SS3GlossWindowItem> items = partitionSegment.getSS3GlossWindowItems();
                    
                	for(SS3GlossWindowItem item: items)
                	  {
                		int newMovieTime = item.getStartTimeInfo().getMovieTime();
                		
                		//init//
                		if(movieTime == -1)
                		  {
                			movieTime = newMovieTime;  
                		  }
                		
                		// Because -1 is the "unset" marker, a negative first value leaves the
                		// marker in place, and the next item reinitializes it. Starts of 120, -1
                		// and 40 give 120, then 40; if every start is negative, the result stays
                		// -1.
                		if(newMovieTime >= 0 && newMovieTime < movieTime)
                		  {
                			movieTime = newMovieTime;  
                		  }
                	  }
                	
                  }
		      }
	  
		    // This writes into the held TimeInfo, so later calls take the early return. If
		    // partitions exist but hold no items, -1 is stored and the scan runs again on the next
		    // call.
		    startTimeInfo.setMovieTime(movieTime);
		  }
		else
		  {
			// A stored 0 satisfies the early-return check, so this fallback is computed only once.
			startTimeInfo.setMovieTime(0);    
		  }
		
		return startTimeInfo;  
	  }
	
	public void setEndTimeInfo(TimeInfo timeInfo)
	  {
		this.endTimeInfo = timeInfo;  
	  }
	
	/**
	 * Mirrors getStartTimeInfo but keeps the largest non-negative item end. For ends of 200, 350
	 * and -1, the result is 350; with no gloss window or no partitions, it is 0.
	 */
	public TimeInfo getEndTimeInfo()
	  {
	    if(endTimeInfo.getMovieTime() >= 0)
	      {
		    return endTimeInfo;	
	      }
		
		if(glsWindow != null && !glsWindow.getTemporalPartitions().isEmpty())
		  {
			int movieTime = -1;
			
			//for all rows//
			ArrayList<SS3TemporalPartition> partitions = glsWindow.getTemporalPartitions();
			for(SS3TemporalPartition partition: partitions)
			  {
                ArrayList<SS3GlossWindowSegment> partitionSegments = partition.getTemporalPartitionSegments();
                
                for(SS3GlossWindowSegment partitionSegment: partitionSegments)
                  {
                	//for all partition segments//
                	ArrayList<SS3GlossWindowItem> items = partitionSegment.getSS3GlossWindowItems();
                    
                	for(SS3GlossWindowItem item: items)
                	  {
                		int newMovieTime = item.getEndTimeInfo().getMovieTime();
                		
                		//init//
                		if(movieTime == -1)
                		  {
                			movieTime = newMovieTime;  
                		  }
                		
                		if(newMovieTime >= 0 && newMovieTime > movieTime)
                		  {
                			movieTime = newMovieTime;  
                		  }
                	  }
                	
                  }
		      }
	  
		    endTimeInfo.setMovieTime(movieTime);	
		  }
		else
		  {
			endTimeInfo.setMovieTime(0);    
		  }
		
		return endTimeInfo;  
	  }
	
	public String getDirectory()
  	  {
  		return directory;
  	  }
	
	public void setDirectory(String directory_)
  	  {
  		this.directory = directory_;  
  	  }
	
	public void setFileName(String fileName_)
	  {
		fileName = fileName_;  
	  }
	
	public String getFileName()
  	  {
  		return fileName;
  	  }
	
	public void addNote(SS3Note note)
	  {
		notes.addNote(note);  
	  }
	
	public ArrayList<SS3Note> getNotesList()
	  {
		return notes.getNotesList();  
	  }
	
	public SS3Note getNote(String id)
	  {
		return notes.getNote(id);  
	  }
	
	public void addStatement(SS3GlossWindowItem statement)
	  {
	  }
	
	public void addSelection(SS3Selection selection)
	  {
		selections.addElement(selection);
	  }
	
	public void addTrack(SS3Track track)
	  {
		tracks.addElement(track);  
	  }
	
	public ArrayList<Object> getTracksList()
	  {
		return tracks.getObjectsList();  
	  }
	
	/**
	 * Never returns null. A missing field ID gets a new empty track that is registered in tracks,
	 * so even a lookup can add to getTracksList and to the count in getShortDescription.
	 */
	public SS3Track getTrack(String fieldID)
	  {
		Object obj = tracks.getElement(fieldID);
		if(obj != null)
		  {
			return (SS3Track) obj;  
		  }
		else
   		  {
	 		SS3Track track = new SS3Track();
	 		track.setId(fieldID);
	 		
	 		tracks.addElement(track);	 		
	 		return track;
   		  }
	  }
	
	/**
	 * When field is non-null, its ID replaces fieldID. The result is a new track that is not
	 * registered in tracks.
	 */
	public SS3Track getTrack(SS3StatementField field, String fieldID, int startMovieTime, int endMovieTime)
	  {
		if(field != null)
		  {
			fieldID = field.getId();  
		  }
		
		SS3Track newTrack = new SS3Track();
		newTrack.setId(fieldID);
		
		// This call creates and registers an empty stored track for an unknown ID, so the null
		// test below never fails.
		SS3Track track = getTrack(fieldID);

		
		if(field != null && track != null)
  	  	  {
			ArrayList<SS3Entity> ss3Entities = field.getSS3Entities();
			ArrayList<String> entIDs = new ArrayList<String>();
			
			for(SS3Entity ss3Entity: ss3Entities)
			  {
				entIDs.add(ss3Entity.getID());  
			  }
			
			for(String entID: entIDs)
			  {
				// Entities are looked up by ID in the stored track, not taken from the field
				// itself. IDs the stored track does not hold are skipped after a console message.
				SS3Entity entity = track.getSS3Entity(entID);
				
				if(entity == null)
				  {
					System.out.println("HERE!!! entID = " + entID + ", fieldID = " + fieldID);
					continue;  
				  }
				
				//the translation field takes every entity, others only those inside the time range//
				if(fieldID.equalsIgnoreCase(SS3CodingScheme.TRANSLATION_FIELD_ID))
				  {
					newTrack.addEntity(entity);  
				  }
				else
				  {
				    // An entity must lie entirely inside the range. For a range of 100–500, an
				    // entity at 120–480 is kept and one at 80–300 is dropped.
				    if(startMovieTime <= entity.getStartTime() &&
				      endMovieTime >= entity.getEndTime())
				      {
					    newTrack.addEntity(entity);
				      }
				  }
			  }
		  }
		
		return newTrack;
	  }
	
	/**
	 * Builds an unregistered track from the entities that the items' statement fields hold for
	 * fieldID. An empty item list gives an empty track, and a null list throws.
	 */
	public SS3Track getTrack(String fieldID, ArrayList<SS3GlossWindowItem> items)
	  {
		SS3Track newTrack = new SS3Track();
		newTrack.setId(fieldID);
		
		if(items.isEmpty())
		  {
			return newTrack;  
		  }
		
        int itemsSize = items.size();
		
		SS3GlossWindowItem firstItem = items.get(0);
		SS3GlossWindowItem lastItem = items.get(itemsSize-1);
		
		// The range comes from list positions, not from a min/max scan: the first item's start and
		// the last item's end. Items must therefore be in time order for the range to cover them
		// all. First start 100 and last end 900 keep entities lying within 100–900.
		int startTime = firstItem.getStartTimeInfo().getMovieTime();
		int endTime = lastItem.getEndTimeInfo().getMovieTime();
				
		ArrayList<SS3StatementField> statementFields = new ArrayList<SS3StatementField>();
		ArrayList<PresentationEvent> presentationEvents = new ArrayList<PresentationEvent>();
		
		//Collect all statement fields for a specified ID//
		for(SS3GlossWindowItem item: items)
		  {
			if(item.getSS3StatementField(fieldID) != null)
			  {
				statementFields.add(item.getSS3StatementField(fieldID));
				// statementFields and presentationEvents are filled in step, so index i in one
				// matches index i in the other in the loop below.
				presentationEvents.add(item.getEvent());
              }
		  }
		
  	  	for(int i = 0; i < statementFields.size(); i++)
		  {  
	 		SS3StatementField statementField = statementFields.get(i);
	 		PresentationEvent presentationEvent = presentationEvents.get(i);
	 		
	 		ArrayList<SS3Entity> ss3Entities = statementField.getSS3Entities();
	 		
	 		for(SS3Entity ss3Entity: ss3Entities)
	 		  {
	 			// Only entities that pass this range check get their parent ID changed, and that
	 			// change is made on the entity objects the statement fields hold.
	 			if(startTime <= ss3Entity.getStartTime() &&
	 			   ss3Entity.getEndTime() <= endTime) 
	 			  {
	 				//link the entity to the event of its item//
					ss3Entity.setParentEntityID(presentationEvent.getID());
					
	 				newTrack.addEntity(ss3Entity);   
	 			  }
	 		  }
  	  	  }
		
		return newTrack;
	  }
	
	public ArrayList<Reference> getCodingSchemeRef()
  	  {
  		return cSchemeRef;
  	  }
	
	public void setCodingSchemeRef(ArrayList<Reference> references)
  	  {
  		cSchemeRef = references;
  	  }
	
	public HashMap<String,SS3MediaFile> getMediaFiles()
  	  {
  		return mFiles;
  	  }
	
	public void setMediaFiles(HashMap<String,SS3MediaFile> mFiles_)
  	  {
  		this.mFiles = mFiles_;
  	  }
	
	public void setGraphFiles(HashMap<String,SS3MediaFile> gFiles_)
  	  {
  		this.gFiles = gFiles_;
  	  }
	
	public void addMediaFile(SS3MediaFile mFile)
  	  {
  		mFiles.put(mFile.getId(),mFile);
  	  }
	
	public void addGraphFile(SS3MediaFile gFile)
  	  {
  		gFiles.put(gFile.getId(),gFile);
  	  }
	
	public void removeGraphFileWithId(String id)
  	  {
		gFiles.remove(id);
  	  }
	
	public SS3MediaFile getMediaFile(String id)
  	  {
  		return mFiles.get(id);
  	  }
	
	public SS3MediaFile getGraphFile(String id)
  	  {
  		return gFiles.get(id);
  	  }
	
	public HashMap<String, SS3MediaFile> getGraphFiles()
	  {
		return gFiles;  
	  }
	
	/**
	 * The order follows HashMap iteration, not the order in which files were added.
	 */
	public ArrayList<SS3MediaFile> getMediaFilesCollection()
  	  {
  		ArrayList<SS3MediaFile> list = new ArrayList<SS3MediaFile>();
  		
  		Set<Map.Entry<String,SS3MediaFile>> set = mFiles.entrySet();
  		for(Map.Entry<String,SS3MediaFile> entry: set)
  		  {
  			list.add(entry.getValue());  
  		  }
  		
  		return list;
  	  }
	
	//with filter//
	public ArrayList<SS3MediaFile> getGraphFilesCollection()
  	  {
  		// Keeps only graph files whose ID equals the graph file ID of some selected participant.
  		// The break stops one file from being added twice when several participants share it; for
  		// instance, files g1 and g2 with participants referencing only g2 give [g2].
  		ArrayList<SS3MediaFile> list = new ArrayList<SS3MediaFile>();
  		
  		Set<Map.Entry<String,SS3MediaFile>> set = gFiles.entrySet();
  		for(Map.Entry<String,SS3MediaFile> entry: set)
  		  {
  			for(SS3Participant participant: this.getSelectedParticipants())
  			  {
  				if(participant.getGraphFileID() != null && 
  				   participant.getGraphFileID().equals(entry.getValue().getId()))
  				  {
  		  			list.add(entry.getValue());
  		  			break;
  				  }
  			  }
  		  }
  		
  		return list;
  	  }
	
	public SS3DBProfile getProfile()
  	  {
  		return profile;
  	  }
	
	public void deleteFile()
	  {
		SS3DatabaseWriter dbWriter = new SS3DatabaseWriter();
		dbWriter.deleteDatabase(this);
	  }
	
	/**
	 * Timing is taken from the currently loaded movies just before writing, and the packet
	 * duration is cast to int, dropping any fraction. The writer's result is returned, and its
	 * exceptions propagate.
	 */
	public boolean save() throws Exception
	  {
		movieDuration = SS3Singleton.getVideoControlManager().getMultipleMovieController().getMovieDuration();
		packetDuration = (int)SS3Singleton.getVideoControlManager().getMultipleMovieController().getPacketDuration();
		movieTimescale = SS3Singleton.getVideoControlManager().getMultipleMovieController().getMovieTimescale();
		
		SS3DatabaseWriter dbWriter = new SS3DatabaseWriter();
		return dbWriter.saveDocument(this);
	  }
	
	public void setSS3CodingScheme(SS3CodingScheme scheme)
	  {
		// A scheme without an ID gets a generated one, which changes the passed object. A null
		// scheme throws here.
		if(scheme.getID() == null)
		  {
			scheme.setID(Util.getUniqueNumber());  
		  }
		
		this.scheme = scheme;  
	  }
	
	public SS3CodingScheme getSS3CodingScheme()
	  {
		return scheme;  
	  }
	
	public void setLocalSS3CodingScheme(SS3CodingScheme scheme)
	  {
		if(scheme.getID() == null)
		  {
			scheme.setID(Util.getUniqueNumber());  
		  }
		
		localScheme = scheme;  
	  }
	
	/**
	 * Never returns null; the first call with no local scheme stores a new empty one.
	 */
	public SS3CodingScheme getLocalSS3CodingScheme()
	  {
		if(localScheme == null)
		  {
			localScheme = new SS3CodingScheme();  
		  }
		
		return localScheme;  
	  }
	
	public String toString()
	  {
		return super.toString();
	  }
	
	public String getShortDescription()
	  {
		  // The count includes any empty tracks created by getTrack(String) lookups.
		  return "S3Database "+excerpt+" has ["+tracks.size()+"] fields.";
	  }

	public String getExcerpt()
	{
		return excerpt;
	}
	
	public void setExcerpt(String excerpt_)
	{
		 excerpt = excerpt_;
	}
	
	public File getReadFromXMLFile()
	{
		return readFromXMLFile;
	}
	
	public void setReadFromXMLFile(File file)
	{
	  readFromXMLFile  = file;
	}
	
	public String getParticipantName()
	{
		return participantName;
	}
	
	public void setParticipantName(String name)
	{
	  participantName = name;
	}

	public String getNumber() 
	  {
		return number;
	  }

	public void setNumber(String number) 
	  {
		this.number = number;
	  }
	
	public NonManualFieldOrdering getCustomNmFieldOrder()
	  {
		return customNmFieldOrder;  
	  }
	
	public void setCustomNmFieldOrder(NonManualFieldOrdering customFieldOrder)
	  {
		this.customNmFieldOrder = customFieldOrder;  
	  }
	
	public boolean equals(Object other)
	  {
		if (other instanceof SS3Database)
		  {
			// Two databases are equal when both directory and file name match; nothing else is
			// compared.
			return (   ((SS3Database)other).getDirectory().equals(directory)
					&& ((SS3Database)other).getFileName().equals(fileName)
			       );
		  }
		else
		  {
			return false;
		  }
		  
	  }
	
	public boolean isEmpty()
	  {
		// Only media files, participants and annotators are checked, so a database holding only
		// tracks, notes or graph files still counts as empty.
		return mFiles.isEmpty() && selectedParticipants.isEmpty() && selectedAnnotators.isEmpty();  
	  }
  }
