/*
 * Reuses every behaviour of NonManualField unchanged, adding no members of its own, so it differs
 * only as a distinct type over the same track, panel and parent field.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A tier of typed text, such as the English translation.
 */
public class FreeTextField extends NonManualField {

	public FreeTextField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// All setup is left to the NonManualField constructor.
		super(track, segmentPanel, parentField);
	}
}
