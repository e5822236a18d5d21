/*
 * Builds the panel for one open utterance, with a control panel on top and a scroll pane below.
 * The constructor wraps the segment's parent field as a one-row utterance tier and fills the
 * nonmanual and gloss views from the segment. It then stacks the three tier representations in one
 * column and their label views in another. Both columns go to a single scroll pane, so the names
 * scroll together with their tiers.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One open utterance: the control panel above the utterance row, the non-manual tiers and the
 * gloss and related tiers, scrolled together with their names column.
 */
public class SegmentTemplate extends JPanel {

	private static final long serialVersionUID = 1L;

	private Segment segment;
	private SegmentControlPanel controlPanel;
	private NonmanualFieldsView nonmanualFieldsView;
	private GlossNRelatedView glossNRelatedView;
	private JScrollPane scrollPane;

	public SegmentTemplate(SignStreamSegmentPanel segmentPanel, Segment segment) {
		super(new BorderLayout());
		this.segment = segment;
		// The control panel is created first because the utterance label view and both tier views
		// are constructed with it.
		controlPanel = new SegmentControlPanel(segmentPanel, this);
		FieldWrappersCollection utteranceRow = new FieldWrappersCollection();
		utteranceRow.addFieldWrapper(new PresentationFieldWrapper(segment.getParentField(), segmentPanel));
		SegmentGraphicRepresentation utteranceRep = new SegmentGraphicRepresentation(segmentPanel, utteranceRow, false);
		nonmanualFieldsView = new NonmanualFieldsView(segmentPanel, controlPanel);
		glossNRelatedView = new GlossNRelatedView(segmentPanel, controlPanel);
		// Each view is filled from the segment before its representation and label view are
		// fetched below, so the columns get populated tiers.
		nonmanualFieldsView.update(segment);
		glossNRelatedView.update(segment);

		// Tiers and labels must be stacked in the same order (utterance, nonmanual, gloss) so each
		// name sits beside its own tier.
		JPanel tiers = column(utteranceRep, nonmanualFieldsView.getSegmentGraphicRepresentation(),
				glossNRelatedView.getSegmentGraphicRepresentation());
		tiers.setBackground(Color.WHITE);
		JPanel labels = column(new LabelView(utteranceRep, controlPanel), nonmanualFieldsView.getLabelView(),
				glossNRelatedView.getLabelView());
		labels.setBackground(UIPalette.getBackground());
		scrollPane = SegmentGraphicRepresentation.createScrollPane(tiers, labels);
		add(controlPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Stacks exactly three components top to bottom, in the order given, in a vertical BoxLayout.
	 */
	private static JPanel column(JComponent first, JComponent second, JComponent third) {
		JPanel column = new JPanel();
		column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
		column.add(first);
		column.add(second);
		column.add(third);
		return column;
	}

	public Segment getSegment() {
		return segment;
	}

	public SegmentControlPanel getSegmentControlPanel() {
		return controlPanel;
	}

	public NonmanualFieldsView getNonmanualFieldsView() {
		return nonmanualFieldsView;
	}

	public GlossNRelatedView getGlossNRelatedView() {
		return glossNRelatedView;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}
}
