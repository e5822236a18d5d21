/*
 * Puts a GlossField in the free-text wrapper so legacy glosses are edited as typed text; it
 * accepts the same field type as GlossFieldWrapper.
 */
package edu.bu.signstream.grepresentation.fields.legacyGlossField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The legacy gloss tier; its glosses are typed text.
 */
public class LegacyGlossFieldWrapper extends NonManualFreeTextFieldWrapper {

	public LegacyGlossFieldWrapper(GlossField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
