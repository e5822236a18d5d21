/*
 * A joints tier that behaves like any NonManualField; it adds only a constructor that passes the
 * SS3Track, panel and parent field upward.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A joints tier of a hand (selected fingers and the like).
 */
public class JointsField extends NonManualField {

	public JointsField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// There is no createEntity override, so the inherited chain building applies.
		super(track, segmentPanel, parentField);
	}
}
