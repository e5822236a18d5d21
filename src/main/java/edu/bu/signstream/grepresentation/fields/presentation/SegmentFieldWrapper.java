package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * A segment tier: copies of the partition tier's utterances, which follow their originals. It
 * only selects and opens them; they are edited on the partition tier.
 */
public class SegmentFieldWrapper extends PresentationFieldWrapper {

	public SegmentFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}

	public String getPartitionLabel() {
		// The partition is null on a tier showing a single opened utterance; the label is then
		// empty.
		return prField.getTemporalPartition() != null ? prField.getTemporalPartition().getLabel() : "";
	}

	public String getSegmentLabel() {
		return prField.getSS3GlossWindowSegment().getLabel();
	}

	/**
	 * Opens the utterance under the pointer in the utterance view.
	 */
	@Override
	public void mouseDblLeftClicked(Point point, JPanel panel) {
		// Only x is used; the row was already chosen from y.
		PresentationEventsEntity entity = (PresentationEventsEntity) prField.getEntityAt(point.x);
		if (entity != null) {
			segmentPanel.openUtterance(entity.getEvent().getSS3GlossWindowItem());
		}
	}

	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
		// Alt+press moves the movie to the time under the pointer instead of starting an edit.
		int movieTime = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(point.x);
		segmentPanel.getMultipleMovieController().setCurrentTime(movieTime);
	}

	/**
	 * Dragging, holding and Ctrl+Alt+clicking do nothing here, since the copies are edited on the
	 * partition tier.
	 */
	@Override
	public void mouseDragged(Point point, JPanel panel) {
	}

	@Override
	public void mouseHoldReleased(Point point, JPanel panel) {
	}

	@Override
	public void mouseCtrlAltClicked(Point point, JPanel panel) {
	}
}
