/*
 * Shows every temporal partition of a database as rows in a scrolling panel with a names column.
 * load rebuilds the shared wrapper list. For each partition it adds a presentation tier from the
 * first segment, then a segment tier for each remaining segment, then links the partition tier to
 * those tiers so their copies follow its times. Afterwards it refreshes the names column, repaints
 * and scrolls back to the top left.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The partition tiers of the database: per temporal partition its presentation tier, then its
 * segment tiers.
 */
public class DatabaseView extends JPanel {

	private static final long serialVersionUID = 1L;

	private SignStreamSegmentPanel segmentPanel;
	private SegmentGraphicRepresentation rep;
	private LabelView labelView;
	private JScrollPane scrollPane;

	public DatabaseView(SignStreamSegmentPanel segmentPanel) {
		super(new BorderLayout());
		this.segmentPanel = segmentPanel;
		// true marks this as the overview representation.
		rep = new SegmentGraphicRepresentation(segmentPanel, new FieldWrappersCollection(), true);
		// No control panel: the database view has no utterance bar.
		labelView = new LabelView(rep, null);
		scrollPane = SegmentGraphicRepresentation.createScrollPane(rep, labelView);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Builds the tiers of the database.
	 */
	public void load(SS3Database database) {
		ArrayList<FieldWrapper> wrappers = rep.getFieldWrappersCollection().getFieldWrappers();
		// Clearing first makes a reload replace the tiers rather than append to them.
		wrappers.clear();
		for (SS3TemporalPartition partition : database.getSS3GlossWindow().getTemporalPartitions()) {
			ArrayList<SS3GlossWindowSegment> segments = partition.getTemporalPartitionSegments();
			// Each partition needs at least one segment, because get(0) throws on an empty list;
			// the first segment is the partition's own tier.
			PresentationField partitionField = new PresentationField(partition, segments.get(0), segmentPanel);
			PresentationFieldWrapper partitionWrapper = new PresentationFieldWrapper(partitionField, segmentPanel);
			wrappers.add(partitionWrapper);
			ArrayList<PresentationField> segmentFields = new ArrayList<PresentationField>();
			// Starts at 1 because segment 0 is the partition tier. Three segments give one
			// partition tier and two segment tiers, which are added right after it in row order.
			for (int i = 1; i < segments.size(); i++) {
				PresentationField segmentField = new PresentationField(partition, segments.get(i), segmentPanel);
				SegmentFieldWrapper segmentWrapper = new SegmentFieldWrapper(segmentField, segmentPanel);
				partitionWrapper.addSegmentFieldWrapper(segmentWrapper);
				segmentFields.add(segmentField);
				wrappers.add(segmentWrapper);
			}
			// Runs after every segment field of this partition exists, because linking searches
			// them for copies.
			partitionField.linkSegmentFields(segmentFields);
		}
		labelView.loadWrappers();
		rep.revalidate();
		rep.repaint();
		scrollPane.getViewport().setViewPosition(new Point(0, 0));
	}

	public SegmentGraphicRepresentation getSegmentGraphicRepresentation() {
		return rep;
	}

	/**
	 * Scrolls the pixel range into view.
	 */
	public void setVisible(int startX, int endX) {
		SegmentGraphicRepresentation.scrollToRange(scrollPane, startX, endX);
	}

	/**
	 * Scrolls as little as needed to show x, as while dragging.
	 */
	public void keepUtteranceVisible(int x) {
		Rectangle shown = rep.getVisibleRect();
		// Asks for a 20-pixel-wide, 1-pixel-high strip at the current y, so only horizontal
		// scrolling happens. For example, x = 500 asks for 490 to 510.
		rep.scrollRectToVisible(new Rectangle(x - 10, shown.y, 20, 1));
	}

	public void unselectAll() {
		rep.getFieldWrappersCollection().unselectAll();
		rep.repaint();
	}
}
