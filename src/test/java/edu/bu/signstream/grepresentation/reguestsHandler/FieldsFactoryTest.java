/*
 * Checks FieldsFactory against the default coding scheme: for each field it builds a track
 * carrying that field's ID, asks the factory for a wrapper, and compares the wrapper's class and
 * type with the field's type. A second test opens the sample's first utterance and checks the
 * colour shown for the non-dominant gloss field 10001.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class FieldsFactoryTest {

	@Test
	void makesTheWrapperOfEachTypeOfTheDefaultScheme() throws Exception {
		SignStreamSegmentPanel panel = TestApp.openSample().getSignStreamSegmentPanel();
		// A presentation field on an empty window segment serves as the parent of each wrapper the
		// factory builds.
		PresentationField parentField = new PresentationField(null, new SS3GlossWindowSegment(), panel);
		HashMap<String, String> expected = new HashMap<String, String>();
		// Each entry pairs a type with a wrapper class; several types share a class, for example
		// GLS and NGLS both map to GlossFieldWrapper.
		String[] pairs = { "GPH GraphFieldWrapper", "NMN NonManualFieldWrapper", "NMNFRT NonManualFreeTextFieldWrapper",
				"GLS GlossFieldWrapper", "NGLS GlossFieldWrapper", "LGGLS LegacyGlossFieldWrapper",
				"FRT FreeTextFieldWrapper", "DHSH HandShapeFieldWrapper", "NHSH HandShapeFieldWrapper",
				"DPOS PartOfSpeechFieldWrapper", "NPOS PartOfSpeechFieldWrapper", "DTXT LiteralTranslationWrapper",
				"DHSL LocationFieldWrapper", "DHSO OrientationFieldWrapper", "DHSM MovementFieldWrapper",
				"DHND RightLeftHandFieldWrapper", "NHND RightLeftHandFieldWrapper", "DHSSF JointsFieldWrapper",
				"DLOC LocationFieldWrapper", "DSGN SignTypeFieldWrapper" };
		for (String pair : pairs) {
			expected.put(pair.split(" ")[0], pair.split(" ")[1]);
		}
		FieldsFactory factory = new FieldsFactory();
		// A type missing from the table gives a null expected class, and the type is used as the
		// failure message.
		for (SS3Field field : SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getFields().values()) {
			SS3Track track = new SS3Track();
			// The track carries only the field ID, yet the wrapper must report the field's type.
			track.setId(field.getId());
			FieldWrapper wrapper = factory.createFieldWrapper(track, panel, parentField);
			assertEquals(expected.get(field.getType()), wrapper.getClass().getSimpleName(), field.getType());
			assertEquals(field.getType(), wrapper.getType());
		}
	}

	@Test
	void nonDominantGlossTakesItsStoredColour() throws Exception {
		SignStreamSegmentPanel panel = TestApp.openSample().getSignStreamSegmentPanel();
		panel.openUtterance(panel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0)
				.getDefaultSegment().getSS3GlossWindowItems().get(0));
		FieldWrapper wrapper = panel.getUtteranceView().getSegments().get(0).getFieldWrappersCollection()
				.getFieldWrapperWithFieldID("10001");
		ChainedEventsEntity gloss = (ChainedEventsEntity) wrapper.getField().getEntities().get(0);
		// The first non-dominant gloss must show the colour 0x0066cc.
		assertEquals(new Color(0x0066cc), gloss.getTextValue().getColor());
	}
}
