package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A free-text tier such as the English translation; its values are typed text.
 */
public class FreeTextFieldWrapper extends NonManualFreeTextFieldWrapper {

	public FreeTextFieldWrapper(FreeTextField field, SignStreamSegmentPanel segmentPanel) {
		// Takes a FreeTextField, so this wrapper can only be built for a free-text tier.
		super(field, segmentPanel);
	}
}
