/*
 * Builds a left-aligned bar holding a Fields... button and, when the open field holds an entity, a
 * label showing its item's label. The button builds the field dialog from the template's segment,
 * both views and the parent field, shows it, and repaints the segment panel once setVisible
 * returns.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.codingScheme.CSFieldDialog;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar above the open utterance: its label and the "Fields..." button that opens the Field
 * Selector.
 */
public class SegmentControlPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private SegmentTemplate segmentTemplate;

	public SegmentControlPanel(final SignStreamSegmentPanel segmentPanel, final SegmentTemplate segmentTemplate) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 2));
		this.segmentTemplate = segmentTemplate;
		JButton fieldsButton = new JButton("Fields...");
		UserInterfaceUtil.setButtonsLNF(fieldsButton);
		fieldsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Built anew on each press from the template's current segment and views.
				CSFieldDialog dialog = new CSFieldDialog(segmentPanel, segmentTemplate.getSegment(),
						segmentTemplate.getNonmanualFieldsView(), segmentTemplate.getGlossNRelatedView(),
						segmentTemplate.getSegment().getParentField());
				dialog.setVisible(true);
				segmentPanel.repaint();
			}
		});
		add(fieldsButton);
		// Read once, at construction, so later changes to the utterance do not update the label.
		PresentationEventsEntity utterance = getSelectedUtterance();
		if (utterance != null) {
			JLabel label = new JLabel("Utterance: " + utterance.getEvent().getSS3GlossWindowItem().getLabel());
			UserInterfaceUtil.setLabelLNF(label);
			add(label);
		}
	}

	public SegmentTemplate getSegmentTemplate() {
		return segmentTemplate;
	}

	/**
	 * The open utterance; null when its field holds none.
	 */
	public PresentationEventsEntity getSelectedUtterance() {
		ArrayList<PresentationEventsEntity> entities = segmentTemplate.getSegment().getParentField().getEntities();
		// The first entity of the segment's parent field is taken as the open utterance.
		return entities.isEmpty() ? null : entities.get(0);
	}
}
