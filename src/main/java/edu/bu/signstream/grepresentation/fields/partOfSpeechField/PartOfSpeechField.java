/*
 * A NonManualField with no added behaviour. Its constructor takes a general Track and casts it to
 * SS3Track, so any other Track type throws ClassCastException before the superclass builds any
 * chains.
 */
package edu.bu.signstream.grepresentation.fields.partOfSpeechField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The part of speech of the glosses.
 */
public class PartOfSpeechField extends NonManualField {

	/**
	 * The track is an SS3Track.
	 */
	public PartOfSpeechField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super((SS3Track) track, segmentPanel, parentField);
	}
}
