/*
 * The movement tier keeps all NonManualField behaviour; its constructor only forwards the
 * SS3Track, panel and parent field.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The movement tier of a hand.
 */
public class MovementField extends NonManualField {

	public MovementField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}
}
