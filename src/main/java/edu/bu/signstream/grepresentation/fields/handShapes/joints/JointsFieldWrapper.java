package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A joints tier (selected fingers and the like); coded values.
 */
public class JointsFieldWrapper extends NonManualFieldWrapper {

	/**
	 * Behaves as NonManualFieldWrapper; only the field type is narrowed to JointsField.
	 */
	public JointsFieldWrapper(JointsField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
