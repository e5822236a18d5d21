/*
 * A graph tier that keeps every behaviour of NonManualField unchanged and adds only a constructor
 * taking an SS3Track.
 */
package edu.bu.signstream.grepresentation.fields.graphField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A graph tier, shown as chains like a non-manual tier.
 */
public class GraphField extends NonManualField {

	public GraphField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// It has no createEntity override, so chains come from the inherited one.
		super(track, segmentPanel, parentField);
	}
}
