/*
 * The literal translation tier, which keeps all NonManualField behaviour and only forwards its
 * SS3Track, panel and parent field.
 */
package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The literal translation of the glosses, as typed text.
 */
public class LiteraltranslationField extends NonManualField {

	public LiteraltranslationField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// With no createEntity override, chains are built by the inherited code.
		super(track, segmentPanel, parentField);
	}
}
