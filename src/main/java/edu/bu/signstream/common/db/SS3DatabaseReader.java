/*
 * Parses an .ss3 XML file into a new SS3Database in one pass over the root's children: root
 * attributes and profile, media and graph files, participants, annotators, coding scheme, then
 * partitions with their segments and items. Each readDocument call resets the four fields, and
 * readItem fills them as the tiers are read. Copy links between items are resolved only after
 * every partition has been read, because a copy may name an item in a tier read later. Each entity
 * is put both in its statement field and in the database track for that field's id.
 */
package edu.bu.signstream.common.db;

import static edu.bu.signstream.common.db.SS3DatabaseWriter.*;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingSchemeCollection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DBProfile;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a .ss3 file written by SS3DatabaseWriter (tag names there). Relative media and graph
 * file paths are taken from the database's directory; an utterance's copies are the very items
 * of the segment tiers; every entity read is also added to the database's track for its field.
 */
public class SS3DatabaseReader
  {
	/**
	 * The database being built by the current readDocument call; readItem adds every entity it
	 * reads to one of its tracks.
	 */
	private SS3Database db;
	/**
	 * Every item read so far, keyed by id, for resolving copy elements; a second item with the
	 * same id replaces the first in the map.
	 */
	private HashMap<String,SS3GlossWindowItem> itemsByID;
	/**
	 * Parallel to copyIDs: entry i means that item copyOwners[i] had a copy element naming
	 * copyIDs[i].
	 */
	private ArrayList<SS3GlossWindowItem> copyOwners;
	private ArrayList<String> copyIDs;

	/**
	 * Throws if the XML cannot be parsed, if no profile element exists, or if a duration attribute
	 * is missing or not a whole number, since a missing DOM attribute reads as an empty string and
	 * parseInt rejects it.
	 */
	public SS3Database readDocument(File file) throws Exception
	  {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		db = new SS3Database(time(-1), time(-1));
		itemsByID = new HashMap<String,SS3GlossWindowItem>();
		copyOwners = new ArrayList<SS3GlossWindowItem>();
		copyIDs = new ArrayList<String>();
		// The path is made absolute first because a bare relative name such as "a.ss3" has no
		// parent directory and getParentFile would return null.
		File directory = file.getAbsoluteFile().getParentFile();
		db.setDirectory(directory.getPath());
		db.setFileName(file.getName());
		db.setReadFromXMLFile(file);
		db.setExcerpt(root.getAttribute(EXCERPT));
		db.setNumber(root.getAttribute(NUMBER));
		db.setMovieDuration(Integer.parseInt(root.getAttribute(MOVIE_DURATION)));
		db.setPacketDuration(Integer.parseInt(root.getAttribute(PACKET_DURATION)));
		db.setMovieTimescale(Integer.parseInt(root.getAttribute(TIMESCALE)));

		SS3DBProfile profile = db.getProfile();
		// Only the first profile element is read; with none, get(0) throws.
		Element p = children(root, PROFILE).get(0);
		profile.setSource(p.getAttribute(SOURCE));
		profile.setSignStreamVersion(p.getAttribute(SS_VERSION));
		profile.setDatabaseVersion(p.getAttribute(DB_VERSION));
		profile.setDistributor(p.getAttribute(DISTRIBUTOR));
		profile.setSignature(p.getAttribute(SIGNATURE));

		for(Element e: children(root, MEDIA_FILE))
		  {
			db.addMediaFile(readFile(e, directory));
		  }
		for(Element e: children(root, GRAPH_FILE))
		  {
			db.addGraphFile(readFile(e, directory));
		  }
		for(Element e: children(root, PARTICIPANT))
		  {
			SS3Participant participant = readParticipant(e);
			// The graph file id is set only when the attribute is present, matching the writer,
			// which omits it when the participant has none.
			if(e.hasAttribute(GRAPH_FILE_ID))
			  {
				participant.setGraphFileID(e.getAttribute(GRAPH_FILE_ID));
			  }
			db.addSelectedParticipant(participant);
		  }
		for(Element e: children(root, ANNOTATOR))
		  {
			db.addSelectedAnnotator(readParticipant(e));
		  }
		// Each codingScheme element replaces the scheme set by the one before, so the last one
		// wins.
		for(Element e: children(root, "codingScheme"))
		  {
			db.setLocalSS3CodingScheme(SS3CodingSchemeCollection.readCodingScheme(e));
		  }

		for(Element pe: children(root, PARTITION))
		  {
			SS3TemporalPartition partition = new SS3TemporalPartition();
			partition.setLabel(pe.getAttribute(LABEL));
			for(Element se: children(pe, SEGMENT))
			  {
				SS3GlossWindowSegment segment = new SS3GlossWindowSegment();
				segment.setLabel(se.getAttribute(LABEL));
				// Only the attribute's presence is checked, not its value; if several segments
				// carry it, the last one read becomes the default.
				if(se.hasAttribute(DEFAULT))
				  {
					partition.setDefaultSegment(segment);
				  }
				for(Element ie: children(se, ITEM))
				  {
					segment.addSS3GlossWindowItem(readItem(ie, partition.getLabel(), segment.getLabel()));
				  }
				partition.getTemporalPartitionSegments().add(segment);
			  }
			db.getSS3GlossWindow().getTemporalPartitions().add(partition);
		  }
		// Runs after all partitions are read, so an owner and the item its copy names may sit in
		// any tiers in any order.
		for(int i = 0; i < copyIDs.size(); i++)
		  {
			copyOwners.get(i).addSS3GlossWindowItem(itemsByID.get(copyIDs.get(i)));
		  }
		return db;
	  }

	/** The direct child elements with the tag. */
	private ArrayList<Element> children(Element parent, String tag)
	  {
		ArrayList<Element> list = new ArrayList<Element>();
		// Walks only direct children, unlike getElementsByTagName, so an entity's event elements
		// are not mistaken for children of the item or its field.
		for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		  {
			if(n instanceof Element && n.getNodeName().equals(tag))
			  {
				list.add((Element) n);
			  }
		  }
		return list;
	  }

	/**
	 * Only the movie time is set; the time scale keeps TimeInfo's default of 0.
	 */
	private TimeInfo time(int movieTime)
	  {
		TimeInfo info = new TimeInfo();
		info.setMovieTime(movieTime);
		return info;
	  }

	private TimeInfo time(Element e, String attribute)
	  {
		return time(Integer.parseInt(e.getAttribute(attribute)));
	  }

	private SS3MediaFile readFile(Element e, File directory)
	  {
		SS3MediaFile mediaFile = new SS3MediaFile();
		mediaFile.setId(e.getAttribute(ID));
		mediaFile.setName(e.getAttribute(NAME));
		File file = new File(e.getAttribute(PATH));
		// A relative path is resolved against the .ss3 file's directory, so "clips/a.mov" read
		// from /data/db becomes /data/db/clips/a.mov; an absolute path is kept unchanged.
		mediaFile.setFile(file.isAbsolute() ? file : new File(directory, file.getPath()));
		return mediaFile;
	  }

	private SS3Participant readParticipant(Element e)
	  {
		SS3Participant participant = new SS3Participant();
		participant.setId(e.getAttribute(ID));
		participant.setName(e.getAttribute(NAME));
		return participant;
	  }

	private SS3GlossWindowItem readItem(Element ie, String partitionLabel, String segmentLabel)
	  {
		SS3GlossWindowItem item = new SS3GlossWindowItem(partitionLabel, segmentLabel);
		item.setId(ie.getAttribute(ID));
		item.setLabel(ie.getAttribute(LABEL));
		item.setStartTimeInfo(time(ie, START));
		item.setEndTimeInfo(time(ie, END));
		// Registered before this item's own copy ids are queued, and before later tiers are read,
		// so the resolution loop in readDocument can find it.
		itemsByID.put(item.getId(), item);
		for(Element copy: children(ie, COPY))
		  {
			copyOwners.add(item);
			copyIDs.add(copy.getAttribute(ID));
		  }
		for(Element fe: children(ie, STATEMENT_FIELD))
		  {
			SS3StatementField field = new SS3StatementField(fe.getAttribute(ID));
			for(Element ee: children(fe, ENTITY))
			  {
				SS3Entity entity = new SS3Entity();
				entity.setID(ee.getAttribute(ID));
				// Parent and reference ids are set even when absent, as empty strings, because DOM
				// getAttribute returns "" for a missing attribute.
				entity.setParentEntityID(ee.getAttribute(PARENT_ID));
				entity.setRefEntityId(ee.getAttribute(REF_ID));
				if(ee.hasAttribute(COLOR))
				  {
					// Reads the "#rrggbb" form the writer produces, for example "#ff8000" gives
					// red 255, green 128, blue 0; a malformed value throws NumberFormatException.
					entity.setColor(Color.decode(ee.getAttribute(COLOR)));
				  }
				// Should several glossProperties elements appear, each one overwrites the last.
				for(Element ge: children(ee, GLOSS_PROPERTIES))
				  {
					entity.setGlossEntityProperties(readGlossProperties(ge));
				  }
				for(Element ve: children(ee, EVENT))
				  {
					SS3Item ss3Item = new SS3Item();
					ss3Item.setStartTimeInfo(time(ve, START));
					ss3Item.setEndTimeInfo(time(ve, END));
					ss3Item.setRole(ve.getAttribute(ROLE));
					// The value id and text are set only when present, since the writer omits them
					// when they are null.
					if(ve.hasAttribute(VALUE_ID))
					  {
						ss3Item.setValueID(ve.getAttribute(VALUE_ID));
					  }
					if(ve.hasAttribute(TEXT))
					  {
						ss3Item.setText(ve.getAttribute(TEXT));
					  }
					entity.addItem(ss3Item);
				  }
				field.getSS3Entities().add(entity);
				// The same entity object goes into the field and into the database track, so an
				// edit through either one is seen by both.
				db.getTrack(field.getId()).addEntity(entity);
			  }
			item.addSS3StatementField(field);
		  }
		return item;
	  }

	private GlossEntityProperties readGlossProperties(Element ge)
	  {
		// A missing flag attribute reads as "" and parses as false; only "true", in any letter
		// case, parses as true.
		boolean[] f = new boolean[GLOSS_FLAGS.length];
		for(int i = 0; i < f.length; i++)
		  {
			f[i] = Boolean.parseBoolean(ge.getAttribute(GLOSS_FLAGS[i]));
		  }
		GlossEntityProperties p = new GlossEntityProperties();
		// Indices follow GLOSS_FLAGS, the same order the writer's getFlags uses, for example f[5]
		// is the "number" attribute.
		p.setFingerspelled(f[0]);
		p.setLoan(f[1]);
		p.setLexical(f[2]);
		p.setClassifier(f[3]);
		p.setGesture(f[4]);
		p.setNumber(f[5]);
		p.setNameSign(f[6]);
		p.setLockedGlossPhonAlignments(f[7]);
		p.setLockedLeftRightAlignments(f[8]);
		return p;
	  }
  }
