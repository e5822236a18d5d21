/*
 * Tests reading, writing and querying of SS3Database. The round trip reads the sample database,
 * adds a local coding-scheme field, saves into a JUnit temp directory, and compares both a text
 * dump built by describe and equals. A second test saves through the running application and
 * searches the saved text. The last builds a database by hand to check its time bounds, track
 * filtering by time window and by utterance, and refused duplicate participants.
 */
package edu.bu.signstream.common.db;

import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SS3DatabaseTest {

	@TempDir File tmp;

	/**
	 * Flattens everything the round trip must keep into one string: header values, media and graph
	 * files, selected participants and annotators, local fields, and the gloss window tree down to
	 * each entity's items. A failed comparison then shows where the two databases differ.
	 */
	private String describe(SS3Database db) {
		StringBuilder s = new StringBuilder(db.getExcerpt() + db.getNumber() + db.getMovieDuration() + " "
				+ db.getPacketDuration() + " " + db.getMovieTimescale() + db.getProfile().getSource()
				+ db.getProfile().getSignStreamVersion() + db.getProfile().getDatabaseVersion() + "\n");
		ArrayList<SS3MediaFile> files = db.getMediaFilesCollection();
		files.addAll(db.getGraphFiles().values());
		for (SS3MediaFile f : files)
			s.append("file " + f.getId() + f.getName() + f.getPath() + "\n");
		ArrayList<SS3Participant> people = new ArrayList<SS3Participant>(db.getSelectedParticipants());
		people.addAll(db.getSelectedAnnotators());
		for (SS3Participant p : people)
			s.append("person " + p.getId() + p.getName() + p.getGraphFileID() + "\n");
		// For each field only the first value's name and the number of values are written, so
		// every local field needs at least one value or get(0) throws.
		for (SS3Field f : db.getLocalSS3CodingScheme().getFields().values())
			s.append("field " + f.getId() + f.getName() + f.getType() + f.getColor() + f.getParentID()
					+ f.getValuesAsList().get(0).getName() + f.getValuesAsList().size());
		for (SS3TemporalPartition p : db.getSS3GlossWindow().getTemporalPartitions()) {
			s.append("partition " + p.getLabel() + " default " + p.getDefaultSegment().getLabel() + "\n");
			for (SS3GlossWindowSegment segment : p.getTemporalPartitionSegments()) {
				s.append(" segment " + segment.getLabel());
				for (SS3GlossWindowItem item : segment.getSS3GlossWindowItems()) {
					s.append("\n  item " + item.getId() + item.getLabel() + item.getStartTimeInfo().getMovieTime()
							+ "-" + item.getEndTimeInfo().getMovieTime());
					for (SS3GlossWindowItem copy : item.getSS3GlossWindowItems())
						s.append(" copy " + copy.getId());
					for (SS3StatementField field : item.getSS3StatementFields()) {
						s.append("\n   field " + field.getId());
						for (SS3Entity e : field.getSS3Entities()) {
							s.append("\n    entity " + e.getID() + " " + e.getParentEntityID() + " " + e.getRefEntityId()
									+ " " + e.getColor());
							// Gloss properties are compared as the writer's flag array, so only
							// what getFlags encodes is checked.
							if (e.getGlossEntityProperties() != null)
								s.append(" " + Arrays.toString(SS3DatabaseWriter.getFlags(e.getGlossEntityProperties())));
							for (SS3Item i : e.getItemsAsList())
								s.append("\n     " + i.getStartTimeInfo().getMovieTime() + "-" + i.getEndTimeInfo().getMovieTime()
										+ " " + i.getRole() + " " + i.getValueID() + " " + i.getText());
						}
					}
				}
			}
		}
		return s.toString();
	}

	@Test
	void sampleSavedAndReopenedIsTheSame() throws Exception {
		SS3Database db = new SS3DatabaseReader().readDocument(new File("stubs/sample/sample.ss3"));
		// The sample must come with its movie: media file "1" has to point at a file that exists.
		assertTrue(new File(db.getMediaFile("1").getPath()).isFile());
		assertEquals("Sample", db.getExcerptObj().getExcerpt());
		SS3TemporalPartition partition = db.getSS3GlossWindow().getTemporalPartitions().get(0);
		// The utterance is the first child of the first item of the first segment, and the default
		// segment's first item must be that same object, not a copy.
		SS3GlossWindowItem main = partition.getTemporalPartitionSegments().get(0).getSS3GlossWindowItems().get(0)
				.getSS3GlossWindowItems().get(0);
		assertSame(partition.getDefaultSegment().getSS3GlossWindowItems().get(0), main);
		SS3Entity gloss = main.getSS3StatementField("10000").getSS3Entities().get(0);
		assertEquals("BOOK", gloss.getItemsAsList().get(0).getText());
		assertTrue(gloss.getGlossEntityProperties().isLockedGlossPhonAlignments());
		assertEquals(2, main.getSS3StatementField("10511").getSS3Entities().get(0).getItemsAsList().size());
		// The track for field 10000 must index the very entity object found under the utterance.
		assertSame(gloss, db.getTrack("10000").getSS3Entity(gloss.getID()));
		assertEquals(1, db.getGraphFilesCollection().size());
		SS3Field local = new SS3Field("900", "local field", "lf", "NMN", 1, Color.BLUE, null);
		local.addValue(new SS3FieldValue("90001", "up"));
		db.getLocalSS3CodingScheme().addField(local);
		// With the directory changed, saveDocument writes into the temp folder under the same
		// name, sample.ss3.
		db.setDirectory(tmp.getPath());
		assertTrue(new SS3DatabaseWriter().saveDocument(db));
		SS3Database back = new SS3DatabaseReader().readDocument(new File(tmp, "sample.ss3"));
		// The string comparison runs first because it reports a readable difference; equals then
		// checks whatever it covers.
		assertEquals(describe(db), describe(back));
		assertEquals(db, back);
		back.deleteFile();
		assertFalse(new File(tmp, "sample.ss3").exists());
	}

	@Test
	void savedUtteranceCarriesValueIdsOnlyOnValueEvents() throws Exception {
		SS3SignStreamApplication application = TestApp.openSample();
		SignStreamSegmentPanel panel = application.getSignStreamSegmentPanel();
		SS3Database db = panel.getSS3Database();
		// Opens the first item of the first partition's default segment, which fills the utterance
		// view read below.
		panel.openUtterance(db.getSS3GlossWindow().getTemporalPartitions().get(0).getDefaultSegment().getSS3GlossWindowItems().get(0));
		NonManualField tilt = (NonManualField) panel.getUtteranceView().getSegments().get(0).getFieldWrappersCollection()
				.getFieldWrapperWithFieldID("101").getField();
		ChainedEventsEntity chain = tilt.getEntities().get(0);
		SS3Singleton.getMediaToolBar(null).selectEvent(chain.getOnset(), chain, tilt); // gives the onset an id
		application.saveDatabase();
		String saved = new String(Files.readAllBytes(new File(db.getDirectory(), db.getFileName()).toPath()));
		// The onset's id, given by selectEvent, must not reach the file, while the value event at
		// 10010 keeps its valueID.
		assertFalse(saved.contains(chain.getOnset().getID()));
		assertTrue(saved.contains("role=\"value\" start=\"10010\" valueID=\"10101\""));
	}

	/**
	 * Builds a gloss window item with an id and movie times; start may exceed end, as in item "1"
	 * below.
	 */
	private SS3GlossWindowItem item(String id, int start, int end) {
		SS3GlossWindowItem item = new SS3GlossWindowItem("p", "s");
		item.setId(id);
		item.getStartTimeInfo().setMovieTime(start);
		item.getEndTimeInfo().setMovieTime(end);
		return item;
	}

	/**
	 * Builds an entity with one item, always adds it to db's track for fieldID, and lists it under
	 * field only when field is non-null. This lets the test make entities that the track knows but
	 * the field does not, and the reverse.
	 */
	private SS3Entity entity(SS3Database db, SS3StatementField field, String fieldID, String id, int start, int end) {
		SS3Entity entity = new SS3Entity();
		entity.setID(id);
		entity.addItem(new SS3Item());
		entity.getItemsAsList().get(0).getStartTimeInfo().setMovieTime(start);
		entity.getItemsAsList().get(0).getEndTimeInfo().setMovieTime(end);
		db.getTrack(fieldID).addEntity(entity);
		if (field != null)
			field.getSS3Entities().add(entity);
		return entity;
	}

	@Test
	void databaseRules() {
		TimeInfo unset = new TimeInfo();
		unset.setMovieTime(-1);
		// Start and end times of -1 are unset, so the database bounds come from its items.
		SS3Database db = new SS3Database(unset, unset.cloneTimeInfo());
		SS3GlossWindowSegment segment = new SS3GlossWindowSegment();
		segment.addSS3GlossWindowItem(item("1", 500, 300));
		segment.addSS3GlossWindowItem(item("2", 120, 900));
		segment.addSS3GlossWindowItem(item("3", -1, -1));
		db.getSS3GlossWindow().getTemporalPartitions().add(new SS3TemporalPartition());
		db.getSS3GlossWindow().getTemporalPartitions().get(0).getTemporalPartitionSegments().add(segment);
		// The expected bounds are the smallest start, 120, and the largest end, 900; item 3 at -1
		// does not count, and item 1's start of 500 loses to 120.
		assertEquals(120, db.getStartTimeInfo().getMovieTime());
		assertEquals(900, db.getEndTimeInfo().getMovieTime());
		SS3StatementField field = new SS3StatementField("201");
		entity(db, field, "201", "in", 150, 400);
		entity(db, field, "201", "out", 50, 200);
		entity(db, null, "201", "unlisted", 150, 400);
		// This entity is listed in the field but sits in another database's track, so db's track
		// does not know it.
		field.getSS3Entities().add(entity(new SS3Database(null, null), null, "201", "unknown", 150, 400));
		SS3Track kept = db.getTrack(field, null, 100, 500); // "out" outside, "unknown" not in the track
		// In the window 100-500, "in" (150-400) is kept, "out" (50-200) starts before it, and
		// "unlisted" is not in the field.
		assertEquals("in", kept.getEntities().get(0).getID());
		assertEquals(1, kept.getEntities().size());
		SS3StatementField translation = new SS3StatementField("30000"); // kept whatever its times
		entity(db, translation, "30000", "t", 50, 9000);
		// Field 30000 spans 50-9000, far outside 100-500, yet its entity is still returned.
		assertEquals(1, db.getTrack(translation, null, 100, 500).getEntities().size());
		SS3GlossWindowItem utterance = item("77", 100, 500);
		utterance.setEvent(new PresentationEvent(utterance, null));
		utterance.addSS3StatementField(field);
		// keeps "in" and "unknown"; "out" starts before the item
		SS3Track track = db.getTrack("201", new ArrayList<SS3GlossWindowItem>(Arrays.asList(utterance)));
		// Entities taken from the utterance carry its id, 77, as their parent; the one at index 1
		// is checked.
		assertEquals("77", track.getEntities().get(1).getParentEntityID());
		assertEquals(2, track.getEntities().size());
		SS3Participant p = new SS3Participant();
		p.setId("P1");
		// The second add of the same participant returns false, so duplicates are refused.
		assertTrue(db.addSelectedParticipant(p));
		assertFalse(db.addSelectedParticipant(p));
	}
}
