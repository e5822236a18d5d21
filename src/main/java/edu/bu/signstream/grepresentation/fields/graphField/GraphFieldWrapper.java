/*
 * Shows a GraphField through NonManualFieldWrapper unchanged; the constructor only narrows the
 * accepted field to GraphField.
 */
package edu.bu.signstream.grepresentation.fields.graphField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A graph tier.
 */
public class GraphFieldWrapper extends NonManualFieldWrapper {

	public GraphFieldWrapper(GraphField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}
}
