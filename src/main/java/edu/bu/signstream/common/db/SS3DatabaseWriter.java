/*
 * Builds the whole database as an in-memory XML document in the layout given in the class comment,
 * then writes it indented to the file named by the database's directory and file name. The element
 * order follows the order SS3DatabaseReader reads them: root attributes, profile, files,
 * participants, annotators, coding scheme, then partitions with their segments and items. The tag
 * and attribute names are package constants that the reader imports statically, so the two classes
 * always share one vocabulary. Each item is written once under its own segment; an utterance names
 * its copies only by id.
 */
package edu.bu.signstream.common.db;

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

import java.io.File;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a database to its .ss3 file (XML). The tag and attribute names here are shared with
 * SS3DatabaseReader. Layout:
 * <ss3Database excerpt number movieDuration packetDuration timescale>
 *   <profile source signStreamVersion databaseVersion distributor signature/>
 *   <mediaFile id name path/>* <graphFile id name path/>*
 *   <participant id name graphFileID/>* <annotator id name/>* <codingScheme .../>
 *   <partition label><segment label default><item id label start end>
 *     <copy id/>* <statementField id><entity id parentEntityID refEntityId color>
 *       <glossProperties .../>? <event start end role valueID text/>*
 * An item's nested items (an utterance's copies on the segment tiers) are items of those tiers,
 * so they are written there and named by a copy element under the utterance.
 */
public class SS3DatabaseWriter
  {
	/**
	 * Element names; renaming one changes the file format for both the writer and the reader.
	 */
	static final String DATABASE = "ss3Database", PROFILE = "profile", MEDIA_FILE = "mediaFile",
			GRAPH_FILE = "graphFile", PARTICIPANT = "participant", ANNOTATOR = "annotator",
			PARTITION = "partition", SEGMENT = "segment", ITEM = "item", COPY = "copy",
			STATEMENT_FIELD = "statementField", ENTITY = "entity", GLOSS_PROPERTIES = "glossProperties",
			EVENT = "event";
	/**
	 * Attribute names; missing attributes read back as empty strings, so the writer omits optional
	 * ones instead of writing null.
	 */
	static final String ID = "id", NAME = "name", PATH = "path", LABEL = "label", START = "start", END = "end",
			DEFAULT = "default", GRAPH_FILE_ID = "graphFileID", PARENT_ID = "parentEntityID",
			REF_ID = "refEntityId", COLOR = "color", ROLE = "role", VALUE_ID = "valueID", TEXT = "text",
			EXCERPT = "excerpt", NUMBER = "number", MOVIE_DURATION = "movieDuration",
			PACKET_DURATION = "packetDuration", TIMESCALE = "timescale", SOURCE = "source",
			SS_VERSION = "signStreamVersion", DB_VERSION = "databaseVersion", DISTRIBUTOR = "distributor",
			SIGNATURE = "signature";
	/**
	 * The order here fixes each flag's index in getFlags and in the reader's readGlossProperties,
	 * for example index 7 is "lockedGlossPhonAlignments"; adding a flag means changing all three
	 * in step.
	 */
	static final String[] GLOSS_FLAGS = {"fingerspelled", "loan", "lexical", "classifier", "gesture",
			"number", "nameSign", "lockedGlossPhonAlignments", "lockedLeftRightAlignments"};

	/** The nine flags of the properties, in GLOSS_FLAGS order. */
	static boolean[] getFlags(GlossEntityProperties p)
	  {
		// Must list the getters in exactly the GLOSS_FLAGS order, or a flag is saved under another
		// flag's name.
		return new boolean[] {p.isFingerspelled(), p.isLoan(), p.isLexical(), p.isClassifier(),
				p.isGesture(), p.isNumber(), p.isNameSign(), p.isLockedGlossPhonAlignments(),
				p.isLockedLeftRightAlignments()};
	  }

	/**
	 * Returns true only when every step completes; any failure propagates as an exception, never
	 * as false.
	 */
	public boolean saveDocument(SS3Database db) throws Exception
	  {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = add(doc, doc, DATABASE);
		root.setAttribute(EXCERPT, db.getExcerpt());
		root.setAttribute(NUMBER, db.getNumber());
		// Numbers are written in decimal, for example a duration of 600 becomes "600", which the
		// reader turns back with Integer.parseInt.
		root.setAttribute(MOVIE_DURATION, "" + db.getMovieDuration());
		root.setAttribute(PACKET_DURATION, "" + db.getPacketDuration());
		root.setAttribute(TIMESCALE, "" + db.getMovieTimescale());

		SS3DBProfile profile = db.getProfile();
		Element p = add(doc, root, PROFILE);
		p.setAttribute(SOURCE, profile.getSource());
		p.setAttribute(SS_VERSION, profile.getSignStreamVersion());
		p.setAttribute(DB_VERSION, profile.getDatabaseVersion());
		p.setAttribute(DISTRIBUTOR, profile.getDistributor());
		p.setAttribute(SIGNATURE, profile.getSignature());

		writeFiles(doc, root, MEDIA_FILE, db.getMediaFiles().values());
		writeFiles(doc, root, GRAPH_FILE, db.getGraphFiles().values());
		for(SS3Participant participant: db.getSelectedParticipants())
		  {
			Element e = writeParticipant(doc, root, PARTICIPANT, participant);
			// Omitted when null, so the reader leaves the participant's graph file id unset.
			if(participant.getGraphFileID() != null)
			  {
				e.setAttribute(GRAPH_FILE_ID, participant.getGraphFileID());
			  }
		  }
		for(SS3Participant annotator: db.getSelectedAnnotators())
		  {
			writeParticipant(doc, root, ANNOTATOR, annotator);
		  }
		// Exactly one codingScheme element is written, which the reader then makes the local
		// scheme.
		root.appendChild(SS3CodingSchemeCollection.writeCodingScheme(doc, db.getLocalSS3CodingScheme()));

		for(SS3TemporalPartition partition: db.getSS3GlossWindow().getTemporalPartitions())
		  {
			Element pe = add(doc, root, PARTITION);
			pe.setAttribute(LABEL, partition.getLabel());
			for(SS3GlossWindowSegment segment: partition.getTemporalPartitionSegments())
			  {
				Element se = add(doc, pe, SEGMENT);
				se.setAttribute(LABEL, segment.getLabel());
				// Compares identity, not labels, so only the exact default segment object is
				// marked, even if another segment shares its label.
				if(segment == partition.getDefaultSegment())
				  {
					se.setAttribute(DEFAULT, "true");
				  }
				for(SS3GlossWindowItem item: segment.getSS3GlossWindowItems())
				  {
					// Every item of the segment is written here, including items that are also
					// some utterance's copies; the utterance only refers to them by id.
					writeItem(doc, se, item);
				  }
			  }
		  }

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Sets a two-space indent on transformers that recognise this output property key; others
		// ignore it and still indent as INDENT asks.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		// Writes to the same directory and file name the reader records, replacing any existing
		// file there.
		transformer.transform(new DOMSource(doc), new StreamResult(getFile(db)));
		return true;
	  }

	public void deleteDatabase(SS3Database db)
	  {
		// Removes only the file; the SS3Database object in memory is left as it is.
		getFile(db).delete();
	  }

	private File getFile(SS3Database db)
	  {
		return new File(db.getDirectory(), db.getFileName());
	  }

	/**
	 * The parent is a Node so the same helper adds the root element to the Document and children
	 * to elements.
	 */
	private Element add(Document doc, org.w3c.dom.Node parent, String tag)
	  {
		Element e = doc.createElement(tag);
		parent.appendChild(e);
		return e;
	  }

	private void writeFiles(Document doc, Element root, String tag, Collection<SS3MediaFile> files)
	  {
		for(SS3MediaFile file: files)
		  {
			Element e = add(doc, root, tag);
			e.setAttribute(ID, file.getId());
			e.setAttribute(NAME, file.getName());
			// The path is stored as the media file gives it; on reading, an absolute path is kept
			// and a relative one is resolved against the database directory.
			e.setAttribute(PATH, file.getPath());
		  }
	  }

	private Element writeParticipant(Document doc, Element root, String tag, SS3Participant participant)
	  {
		Element e = add(doc, root, tag);
		e.setAttribute(ID, participant.getId());
		e.setAttribute(NAME, participant.getName());
		return e;
	  }

	private void writeItem(Document doc, Element parent, SS3GlossWindowItem item)
	  {
		Element ie = add(doc, parent, ITEM);
		ie.setAttribute(ID, item.getId());
		ie.setAttribute(LABEL, item.getLabel());
		ie.setAttribute(START, "" + item.getStartTimeInfo().getMovieTime());
		ie.setAttribute(END, "" + item.getEndTimeInfo().getMovieTime());
		for(SS3GlossWindowItem copy: item.getSS3GlossWindowItems())
		  {
			// Only the copy's id is written; the readDocument loop reattaches the item written
			// under its own segment.
			add(doc, ie, COPY).setAttribute(ID, copy.getId());
		  }
		for(SS3StatementField field: item.getSS3StatementFields())
		  {
			Element fe = add(doc, ie, STATEMENT_FIELD);
			fe.setAttribute(ID, field.getId());
			for(SS3Entity entity: field.getSS3Entities())
			  {
				Element ee = add(doc, fe, ENTITY);
				ee.setAttribute(ID, entity.getID());
				ee.setAttribute(PARENT_ID, entity.getParentEntityID());
				ee.setAttribute(REF_ID, entity.getRefEntityId());
				if(entity.getColor() != null)
				  {
					// The mask drops the alpha byte, so colour (255,128,0) with getRGB 0xffff8000
					// becomes "#ff8000" and reads back fully opaque.
					ee.setAttribute(COLOR, String.format("#%06x", entity.getColor().getRGB() & 0xffffff));
				  }
				if(entity.getGlossEntityProperties() != null)
				  {
					Element ge = add(doc, ee, GLOSS_PROPERTIES);
					boolean[] flags = getFlags(entity.getGlossEntityProperties());
					for(int i = 0; i < flags.length; i++)
					  {
						// Each flag is written as "true" or "false" under its GLOSS_FLAGS name.
						ge.setAttribute(GLOSS_FLAGS[i], "" + flags[i]);
					  }
				  }
				for(SS3Item ss3Item: entity.getItemsAsList())
				  {
					Element ve = add(doc, ee, EVENT);
					ve.setAttribute(START, "" + ss3Item.getStartTimeInfo().getMovieTime());
					ve.setAttribute(END, "" + ss3Item.getEndTimeInfo().getMovieTime());
					ve.setAttribute(ROLE, ss3Item.getRole());
					// Value id and text are omitted when null, so the reader leaves them unset
					// rather than setting empty strings.
					if(ss3Item.getValueID() != null)
					  {
						ve.setAttribute(VALUE_ID, ss3Item.getValueID());
					  }
					if(ss3Item.getText() != null)
					  {
						ve.setAttribute(TEXT, ss3Item.getText());
					  }
				  }
			  }
		  }
	  }
  }
