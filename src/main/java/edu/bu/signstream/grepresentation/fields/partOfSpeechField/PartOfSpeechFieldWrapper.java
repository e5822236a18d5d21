/*
 * Adds nothing to NonManualFieldWrapper. It only narrows the constructor to a PartOfSpeechField
 * and passes that field and the panel on.
 */
package edu.bu.signstream.grepresentation.fields.partOfSpeechField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The part-of-speech tier; coded values.
 */
public class PartOfSpeechFieldWrapper extends NonManualFieldWrapper {

	public PartOfSpeechFieldWrapper(PartOfSpeechField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
