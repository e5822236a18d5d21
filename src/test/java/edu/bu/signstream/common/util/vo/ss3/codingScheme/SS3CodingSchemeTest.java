/*
 * Checks the default coding scheme from a new SS3CodingSchemeCollection: its four field groups,
 * its manual group, its root fields with their ordered dependents, a write to a DOM element and
 * read back, and a merge of a local scheme into it. JUnit builds a new test instance for each test
 * method, so the scheme field is created again before each test. Changes one test makes through
 * addField, setID or mergeCodingScheme are therefore not seen by the others.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class SS3CodingSchemeTest {

	private final SS3CodingScheme scheme = new SS3CodingSchemeCollection().getDefaultCodingScheme();

	@Test
	void groupsComeInOrderWithTheirFields() {
		ArrayList<FieldsGroup> groups = scheme.loadFieldsGroups();
		assertEquals(4, groups.size());
		String[] names = { "Head", "Face", "Body", "Grammatical" };
		// A field's group ID is the index of its group in the loaded list, so every field listed
		// under "Face" at index 1 must report group 1.
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], groups.get(i).getGroupName());
			assertTrue(groups.get(i).getFieldsID().size() >= 2);
			for (String id : groups.get(i).getFieldsID()) {
				assertEquals(i, scheme.getField(id).getGroupID());
			}
		}
		// a field added later shows up in its group
		scheme.addField(new SS3Field("150", "head shake", "hs", "NMN", 0, Color.RED, null));
		// The new field was given group 0, so after addField a fresh call to loadFieldsGroups must
		// list it under "Head".
		assertTrue(scheme.loadFieldsGroups().get(0).getFieldsID().contains("150"));

		ArrayList<String> manual = scheme.loadManualFieldGroup().getFieldsID();
		assertTrue(manual.containsAll(Arrays.asList("10000", "10001", "10501", "10502", "30000", "10511")));
		// Only the relative order of these two IDs is checked; the other manual fields may sit
		// anywhere in the list.
		assertTrue(manual.indexOf("10501") < manual.indexOf("10511"));
		assertEquals("NMN", scheme.getFieldType("NMN").getType());
		assertNull(scheme.getFieldType("XYZ"));
		// The field ID is passed as the failure message, so a field without a colour is named in
		// the report.
		for (SS3Field field : scheme.getFields().values()) {
			assertTrue(field.getColor() != null, field.getId());
		}
	}

	@Test
	void rootAndDependentFields() {
		HashMap<String, SS3Field> roots = scheme.getDependentRootFields();
		// A TreeSet equals the map's key set whenever both hold the same IDs, because Set equality
		// does not depend on the implementation.
		assertEquals(new TreeSet<String>(Arrays.asList("10000", "10001", "10501", "10502")), roots.keySet());
		ArrayList<String> types = new ArrayList<String>();
		for (SS3Field field : scheme.getDependentFields("10000")) {
			assertEquals("10000", field.getParentID());
			types.add(field.getType());
		}
		// The dependents of the gloss root come back in a fixed order, which is checked through
		// their types.
		assertEquals(Arrays.asList("LGGLS", "DPOS", "DTXT", "DSGN"), types);
		assertEquals(6, scheme.getDependentFields("10501").size());
		assertEquals("NHSH", scheme.getDependentFields("10502").get(0).getType());
		// A field that is not a root, such as 30000 from the manual group, gives an empty list and
		// not null.
		assertTrue(scheme.getDependentFields("30000").isEmpty());
	}

	@Test
	void writeThenReadGivesTheSameScheme() throws Exception {
		// A non-default ID shows that the ID itself is written to the XML and restored on reading.
		scheme.setID("42");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(SS3CodingSchemeCollection.writeCodingScheme(doc, scheme));
		SS3CodingScheme read = SS3CodingSchemeCollection.readCodingScheme(doc.getDocumentElement());

		assertEquals("42", read.getID());
		// Comparing the key sets as lists also checks that reading keeps the order of the fields.
		assertEquals(new ArrayList<String>(scheme.getFields().keySet()), new ArrayList<String>(read.getFields().keySet()));
		for (SS3Field field : scheme.getFields().values()) {
			SS3Field copy = read.getField(field.getId());
			assertEquals(field.getName(), copy.getName());
			assertEquals(field.getLabel(), copy.getLabel());
			assertEquals(field.getType(), copy.getType());
			assertEquals(field.getGroupID(), copy.getGroupID());
			assertEquals(field.getColor(), copy.getColor());
			assertEquals(field.getParentID(), copy.getParentID());
			// Values are compared position by position, so their order must survive the round trip
			// as well.
			assertEquals(field.getValuesAsList().size(), copy.getValuesAsList().size());
			for (int i = 0; i < field.getValuesAsList().size(); i++) {
				assertEquals(field.getValuesAsList().get(i).getId(), copy.getValuesAsList().get(i).getId());
				assertEquals(field.getValuesAsList().get(i).getName(), copy.getValuesAsList().get(i).getName());
			}
		}
	}

	@Test
	void mergeAddsLocalFieldsAndValues() {
		SS3CodingScheme local = new SS3CodingScheme();
		SS3Field added = new SS3Field("250", "cheeks", "cheeks", "NMN", 1, Color.BLUE, null);
		added.addValue(new SS3FieldValue("25001", "puffed"));
		local.addField(added);
		// The local copy of field 101 gets a new colour and an extra value, and the merge must
		// carry both into the default scheme.
		SS3Field tilt = scheme.getField("101").cloneField();
		tilt.setColor(Color.GREEN);
		tilt.addValue(new SS3FieldValue("10105", "sideways"));
		local.addField(tilt);

		scheme.mergeCodingScheme(local);
		assertEquals("puffed", scheme.getField("250").getValuesAsList().get(0).getName());
		// Field 250 was made with group 1, so after the merge it must appear under "Face".
		assertTrue(scheme.loadFieldsGroups().get(1).getFieldsID().contains("250"));
		assertEquals(Color.GREEN, scheme.getField("101").getColor());
		// Five values with "sideways" at index 4 means the merged value was appended after the
		// existing ones and replaced none of them.
		assertEquals(5, scheme.getField("101").getValuesAsList().size());
		assertEquals("sideways", scheme.getField("101").getValuesAsList().get(4).getName());
	}
}
