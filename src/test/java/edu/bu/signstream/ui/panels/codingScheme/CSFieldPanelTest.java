/*
 * Tests the coding-scheme field panel of a CSFieldDialog built on the first utterance of the
 * sample. The cases cover ticking tiers, recolouring a tier, adding fields through
 * AddOrUpdateField or addNewField, and refusing a duplicate name. Each test opens the sample
 * afresh, but the default coding scheme comes from SS3Singleton and outlives it. So before each
 * test its fields and their colours are copied, and after it the map is refilled and each colour
 * put back. The database's local scheme and the segment's field wrappers are the places where
 * changes are checked.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.db.SS3DatabaseReader;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JDialog;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CSFieldPanelTest {
	private SignStreamSegmentPanel panel;
	private Segment segment;
	private CSFieldPanel fieldPanel;
	private SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
	// The default scheme is shared by every test of the run: what a test changes is put back.
	private LinkedHashMap<String, SS3Field> saved = new LinkedHashMap<String, SS3Field>();
	/**
	 * Colours are saved separately because saved keeps the SS3Field objects by reference, so a
	 * setColor during a test would also change the saved entry.
	 */
	private HashMap<String, Color> colors = new HashMap<String, Color>();

	@BeforeEach
	void openFirstUtterance() throws Exception {
		panel = TestApp.openSample().getSignStreamSegmentPanel();
		SS3TemporalPartition partition = panel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0);
		panel.openUtterance(partition.getDefaultSegment().getSS3GlossWindowItems().get(0));
		SegmentTemplate template = panel.getUtteranceView().getSelectedSegmentTemplate();
		segment = template.getSegment();
		// The dialog is built only to reach its field panel and is never shown.
		fieldPanel = new CSFieldDialog(panel, segment, template.getNonmanualFieldsView(),
				template.getGlossNRelatedView(), segment.getParentField()).getCSFieldPanel();
		saved.putAll(scheme.getFields());
		for (SS3Field field : saved.values()) {
			colors.put(field.getId(), field.getColor());
		}
	}

	@AfterEach
	void restoreScheme() {
		// Clearing and refilling removes fields a test added and restores any entry it replaced.
		scheme.getFields().clear();
		for (SS3Field field : saved.values()) {
			field.setColor(colors.get(field.getId()));
		}
		scheme.getFields().putAll(saved);
	}

	/**
	 * Builds the add-or-update form for group 1 with a throwaway JDialog. A null fieldToEdit makes
	 * it add a new field, and a given field makes it edit that one.
	 */
	private AddOrUpdateField fieldDialog(SS3Field fieldToEdit, String name, String label) {
		AddOrUpdateField add = new AddOrUpdateField(panel, segment, 1, fieldToEdit, fieldPanel, new JDialog(),
				segment.getParentField());
		add.nameText.setText(name);
		add.labelText.setText(label);
		return add;
	}

	@Test
	void enterHidesUntickedAndShowsTickedTiers() {
		// Before the change 102 shows and 302 is hidden. Enter must apply the new ticks to the
		// segment.
		assertTrue(segment.getFieldWrappersCollection().getFieldWrapperWithFieldID("102").isVisible());
		assertFalse(segment.getFieldWrappersCollection().getFieldWrapperWithFieldID("302").isVisible());
		fieldPanel.setSelectedField("102", false);
		fieldPanel.setSelectedField("302", true);
		fieldPanel.enter();
		// The manual tiers have no colour in the table: they are not cloned into the local scheme.
		assertNull(panel.getSS3Database().getLocalSS3CodingScheme().getField("10000"));
		assertFalse(segment.getFieldWrappersCollection().getFieldWrapperWithFieldID("102").isVisible());
		assertTrue(segment.getFieldWrappersCollection().getFieldWrapperWithFieldID("302").isVisible());
	}

	@Test
	void colourChangedInTheTableIsSavedInTheLocalScheme() throws Exception {
		// Reaches the private nmFieldsTable by reflection so a cell can be edited as a user would.
		// Column 4 is the one given a Color.
		java.lang.reflect.Field tableField = CSFieldPanel.class.getDeclaredField("nmFieldsTable");
		tableField.setAccessible(true);
		JXTreeTable table = (JXTreeTable) tableField.get(fieldPanel);
		fieldPanel.scrollToAndSelectFieldByID("101");
		// The edit fires the tree selection again, as the colour editor does.
		table.setValueAt(Color.GREEN, table.getSelectedRow(), 4);
		fieldPanel.scrollToAndSelectFieldByID("102");
		fieldPanel.scrollToAndSelectFieldByID("101");
		fieldPanel.enter();
		assertEquals(Color.GREEN, segment.getFieldWrappersCollection().getFieldWrapperWithFieldID("101").getField().getColor());
		SS3Database db = panel.getSS3Database();
		// Saves the database, then reads the file back with a new reader. The green colour must
		// therefore have reached the stored local scheme, not only the objects in memory.
		SS3Singleton.getSignStreamApplication().saveDatabase();
		db = new SS3DatabaseReader().readDocument(new File(db.getDirectory(), db.getFileName()));
		assertEquals(Color.GREEN, db.getLocalSS3CodingScheme().getField("101").getColor());
	}

	@Test
	void addedFieldGoesToItsGroupBothSchemesAndTheSegment() {
		// The field's ID is chosen by the code, so the test finds the added field by its name.
		fieldDialog(null, "brow furrow", "bf").okBtn.doClick();
		SS3Field added = null;
		for (SS3Field field : scheme.getFields().values()) {
			if (field.getName().equals("brow furrow")) {
				added = field;
			}
		}
		assertNotNull(added);
		assertEquals(1, added.getGroupID());
		// The same object, not an equal one, must sit in the local scheme.
		assertSame(added, panel.getSS3Database().getLocalSS3CodingScheme().getField(added.getId()));
		assertNotNull(segment.getFieldWrappersCollection().getFieldWrapperWithFieldID(added.getId()));
		// Its row is in the face group of the table.
		assertFalse(fieldPanel.isFieldNameAndLabelUnique("brow furrow", "other", 1));
	}

	@Test
	void fieldOfNoGroupGoesUnderTheHiddenRoot() {
		// Built directly in group 4 and added straight through the panel, without the form.
		SS3Field field = new SS3Field("99901", "lip curl", "lc", "NMN", 4, Color.RED, null);
		fieldPanel.addNewField(field);
		assertSame(field, scheme.getField("99901"));
		// A false answer shows the name is now taken in group 4, so the row was placed there.
		assertFalse(fieldPanel.isFieldNameAndLabelUnique("lip curl", "other", 4));
	}

	@Test
	void duplicateNameIsRefusedButAnEditKeepsItsOwnName() {
		// "eye gaze" is already a name in the scheme, so OK on a new field with that name must add
		// nothing.
		int size = scheme.getFields().size();
		AddOrUpdateField add = fieldDialog(null, "eye gaze", "other");
		add.okBtn.doClick();
		assertEquals(size, scheme.getFields().size());

		// Editing field 202 under the name it already has must be accepted: only the label
		// changes, and its values stay as saved.
		fieldPanel.scrollToAndSelectFieldByID("202");
		fieldDialog(scheme.getField("202"), "eye gaze", "gaze").okBtn.doClick();
		assertEquals("gaze", scheme.getField("202").getLabel());
		assertEquals(saved.get("202").getValuesAsList(), scheme.getField("202").getValuesAsList());
	}
}
