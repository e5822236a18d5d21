/*
 * Adds nothing to the non-manual field wrapper: it only passes the field and segment panel on, so
 * a hand tier takes all its behaviour from that class.
 */
package edu.bu.signstream.grepresentation.fields.rightLeftField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A hand tier (dominant or non-dominant hand); coded values.
 */
public class RightLeftHandFieldWrapper extends NonManualFieldWrapper {

	public RightLeftHandFieldWrapper(NonManualField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
