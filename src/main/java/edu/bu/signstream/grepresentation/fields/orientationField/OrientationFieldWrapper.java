/*
 * Wraps a HandShapeField as a tier with NonManualFieldWrapper behaviour unchanged; the constructor
 * only forwards the field and the panel.
 */
package edu.bu.signstream.grepresentation.fields.orientationField;

import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The orientation tier, kept in a HandShapeField; coded values.
 */
public class OrientationFieldWrapper extends NonManualFieldWrapper {

	public OrientationFieldWrapper(HandShapeField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
