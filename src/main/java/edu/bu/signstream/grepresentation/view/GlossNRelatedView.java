package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The gloss and related tiers of the open utterance: the manual group's fields.
 */
public class GlossNRelatedView extends NonmanualFieldsView {

	public GlossNRelatedView(SignStreamSegmentPanel segmentPanel, SegmentControlPanel controlPanel) {
		super(segmentPanel, controlPanel);
	}

	@Override
	protected LabelObject getLabelObject(Segment segment) {
		// Only the group taken from the tree differs; the tiers are built and shown as in the
		// non-manual view.
		return segment.getRootLabelObject().getGlossNRelatedLabelObject();
	}
}
