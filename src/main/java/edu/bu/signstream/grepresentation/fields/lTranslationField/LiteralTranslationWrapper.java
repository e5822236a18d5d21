package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The literal translation tier under a gloss; its values are typed text.
 */
public class LiteralTranslationWrapper extends NonManualFreeTextFieldWrapper {

	/**
	 * Behaves as NonManualFreeTextFieldWrapper; only the field type is narrowed to
	 * LiteraltranslationField.
	 */
	public LiteralTranslationWrapper(LiteraltranslationField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
