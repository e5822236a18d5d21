package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The gloss tier; glosses are typed in where there is none.
 */
public class GlossFieldWrapper extends NonManualFreeTextFieldWrapper {

	/**
	 * Adds nothing to NonManualFreeTextFieldWrapper; only the field type is narrowed to
	 * GlossField.
	 */
	public GlossFieldWrapper(GlossField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
