package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

/**
 * The non-manual tiers of the open utterance: their names column and their rows.
 */
public class NonmanualFieldsView {

	private SegmentGraphicRepresentation rep;
	private LabelView labelView;

	public NonmanualFieldsView(SignStreamSegmentPanel segmentPanel, SegmentControlPanel controlPanel) {
		// Not the overview: a click off every event does not select the overview panel.
		rep = new SegmentGraphicRepresentation(segmentPanel, new FieldWrappersCollection(), false);
		labelView = new LabelView(rep, controlPanel);
	}

	/**
	 * Takes the wrappers of the segment's label objects again; the visible ones are shown.
	 */
	public void update(Segment segment) {
		ArrayList<FieldWrapper> wrappers = rep.getFieldWrappersCollection().getFieldWrappers();
		// Every leaf is added, hidden ones too; the representation filters to the visible ones
		// when it sizes and paints.
		wrappers.clear();
		for (LabelObject leaf : getLabelObject(segment).getAllChildren()) {
			wrappers.add(leaf.getWrapper());
		}
		rep.revalidate();
		rep.repaint();
		labelView.loadWrappers();
	}

	protected LabelObject getLabelObject(Segment segment) {
		// Subclasses override this to show another group of the tree.
		return segment.getRootLabelObject().getNonManualLabelObject();
	}

	public LabelView getLabelView() {
		return labelView;
	}

	public SegmentGraphicRepresentation getSegmentGraphicRepresentation() {
		return rep;
	}
}
