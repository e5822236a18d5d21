package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The location tier (and the hand-shape location tier); coded values.
 */
public class LocationFieldWrapper extends NonManualFieldWrapper {

	/**
	 * Behaves as NonManualFieldWrapper; only the field type is narrowed to LocationField.
	 */
	public LocationFieldWrapper(LocationField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
