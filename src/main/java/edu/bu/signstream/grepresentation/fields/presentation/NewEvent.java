package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The utterance being drawn on a presentation tier.
 */
public class NewEvent extends NewChainedEvent {

	/**
	 * Starts as a zero-length span at pixel x, like NewChainedEvent.
	 */
	public NewEvent(int x, SignStreamSegmentPanel segmentPanel) {
		super(x, segmentPanel);
	}
}
