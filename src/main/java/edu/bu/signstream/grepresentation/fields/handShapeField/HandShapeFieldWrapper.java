package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The hand-shape tier; its values come from the coding scheme.
 */
public class HandShapeFieldWrapper extends NonManualFieldWrapper {

	/**
	 * Adds nothing to NonManualFieldWrapper; only the field type is narrowed to HandShapeField.
	 */
	public HandShapeFieldWrapper(HandShapeField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
