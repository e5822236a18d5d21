/*
 * Shows a MovementField through NonManualFieldWrapper unchanged; the constructor only narrows the
 * accepted field type.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The movement tier; coded values.
 */
public class MovementFieldWrapper extends NonManualFieldWrapper {

	public MovementFieldWrapper(MovementField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
