/*
 * Shows at most one open utterance at a time. load first writes the open utterance back into its
 * item and clears the panel. It then builds a Segment from the item's track for each field of the
 * default coding scheme and wraps it in a SegmentTemplate. item and segmentTemplate are set
 * together by load and reset together by clear, and the methods below check segmentTemplate before
 * using either. The visible time range of the scroll viewport is published in static fields of
 * SegmentGraphReprUtil, and the shared MediaToolBar is switched between utterance and video mode
 * alongside.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.FieldsFactory;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The open utterance: its tiers built from the statement fields of its item on the default
 * segment tier. Empty until an utterance is opened.
 */
public class UtteranceView extends JPanel {

	private static final long serialVersionUID = 1L;

	private SignStreamSegmentPanel segmentPanel;
	/**
	 * The item that storeUtterance writes into; set and cleared together with segmentTemplate.
	 */
	private SS3GlossWindowItem item = null;
	private SegmentTemplate segmentTemplate = null;

	public UtteranceView(SignStreamSegmentPanel segmentPanel) {
		super(new BorderLayout());
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Writes the open utterance back, then opens the item's: a tier per field of the coding
	 * scheme, under a field holding only the utterance.
	 */
	public void load(SS3GlossWindowItem item) {
		// Must run before clear, since clear drops segmentTemplate and item and the old
		// utterance's edits would otherwise be lost.
		storeUtterance();
		clear();
		this.item = item;
		// The item is wrapped in a one-item gloss window segment carrying its label, so the parent
		// PresentationField holds only this utterance.
		SS3GlossWindowSegment glossSegment = new SS3GlossWindowSegment();
		glossSegment.setLabel(item.getSegmentLabel());
		glossSegment.addSS3GlossWindowItem(item);
		PresentationField parentField = new PresentationField(null, glossSegment, segmentPanel);
		Segment segment = new Segment(parentField);

		// getTrack takes a list of items; this one-element list limits each track to the utterance
		// being opened.
		ArrayList<SS3GlossWindowItem> items = new ArrayList<SS3GlossWindowItem>();
		items.add(item);
		ArrayList<Field> fields = new ArrayList<Field>();
		FieldsFactory factory = new FieldsFactory();
		SS3Database database = segmentPanel.getSS3Database();
		for (SS3Field csField : SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getFields().values()) {
			FieldWrapper wrapper = factory.createFieldWrapper(database.getTrack(csField.getId(), items), segmentPanel,
					parentField);
			// When the factory returns null for a field, that field gets no tier and is left out
			// of the list passed to linkDependents.
			if (wrapper != null) {
				segment.addFieldWrapper(wrapper);
				fields.add(wrapper.getField());
			}
		}
		// Runs only after the loop, once the list holds every field built for this utterance.
		GlossField.linkDependents(fields);

		segmentTemplate = new SegmentTemplate(segmentPanel, segment);
		// Every scroll or resize of the viewport refreshes the published visible time range.
		segmentTemplate.getScrollPane().getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateVisibleMovieTimes();
			}
		});
		add(segmentTemplate, BorderLayout.CENTER);
		// Labels the shared play button for the utterance and hands the toolbar this parent field;
		// clear switches both back.
		MediaToolBar toolBar = SS3Singleton.getMediaToolBar(null);
		toolBar.setPlayButtonLabel(MediaToolBar.UTTERANCE);
		toolBar.setCurrentParentField(parentField);
		// The new template is laid out before scrolling, so the viewport has a size when
		// setVisible uses it.
		validate();
		setVisible(parentField.getStartTimeCoordinate(), parentField.getEndTimeCoordinate(), true);
		updateVisibleMovieTimes();
	}

	/**
	 * Converts the viewport's left and right pixel edges to movie times; for a view rect with x
	 * 200 and width 400, onset is the time at pixel 200 and offset the time at pixel 600.
	 */
	private void updateVisibleMovieTimes() {
		CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
		Rectangle shown = segmentTemplate.getScrollPane().getViewport().getViewRect();
		SegmentGraphReprUtil.utteranceViewVisibleMovieOnset = convertor.convertCoordinateToTime(shown.x);
		SegmentGraphReprUtil.utteranceViewVisibleMovieOffset = convertor.convertCoordinateToTime(shown.x + shown.width);
	}

	/**
	 * Closes the open utterance without writing it back.
	 */
	public void clear() {
		removeAll();
		item = null;
		segmentTemplate = null;
		// Zero onset and offset are what the shared fields hold while no utterance is open.
		SegmentGraphReprUtil.utteranceViewVisibleMovieOnset = 0;
		SegmentGraphReprUtil.utteranceViewVisibleMovieOffset = 0;
		MediaToolBar toolBar = SS3Singleton.getMediaToolBar(null);
		toolBar.setPlayButtonLabel(MediaToolBar.VIDEO);
		toolBar.setCurrentParentField(null);
		revalidate();
		repaint();
	}

	/**
	 * Writes the entities of every tier of the open utterance into its item's statement fields.
	 */
	public void storeUtterance() {
		// With nothing open there is nothing to write back.
		if (segmentTemplate == null) {
			return;
		}
		for (FieldWrapper wrapper : segmentTemplate.getSegment().getFieldWrappersCollection().getFieldWrappers()) {
			Field field = wrapper.getField();
			// The whole entity list of the tier is handed to setSS3Entities, so the statement
			// field receives the tier's current entities.
			ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();
			for (EventsEntity entity : field.getEntities()) {
				entities.add(entity.getSS3Entity());
			}
			SS3StatementField statementField = item.getSS3StatementField(field.getFieldID());
			// A missing statement field is created only when the tier has entities, so empty tiers
			// add nothing; an existing field is still given the list, empty if the tier was
			// emptied.
			if (statementField == null) {
				if (entities.isEmpty()) {
					continue;
				}
				statementField = new SS3StatementField(field.getFieldID());
				item.addSS3StatementField(statementField);
			}
			statementField.setSS3Entities(entities);
		}
	}

	/**
	 * Scrolls the pixel range into view.
	 */
	public void setVisible(int startX, int endX, boolean utterance) {
		// Does nothing while no utterance is open; the utterance flag is not read here.
		if (segmentTemplate != null) {
			SegmentGraphicRepresentation.scrollToRange(segmentTemplate.getScrollPane(), startX, endX);
		}
	}

	public SegmentTemplate getSelectedSegmentTemplate() {
		return segmentTemplate;
	}

	public ArrayList<Segment> getSegments() {
		ArrayList<Segment> segments = new ArrayList<Segment>();
		if (segmentTemplate != null) {
			segments.add(segmentTemplate.getSegment());
		}
		return segments;
	}

	public NonmanualFieldsView getNonmanualFieldsView() {
		return segmentTemplate == null ? null : segmentTemplate.getNonmanualFieldsView();
	}

	/**
	 * Width of the shown part of the tiers.
	 */
	public int getVisibleWidth() {
		// Falls back to this panel's own width when no utterance is open.
		return segmentTemplate == null ? getWidth() : segmentTemplate.getScrollPane().getViewport().getExtentSize().width;
	}

	/**
	 * Top left corner of the shown part of the tiers.
	 */
	public Point getVisiblePoint() {
		// Gives the origin when no utterance is open.
		return segmentTemplate == null ? new Point(0, 0) : segmentTemplate.getScrollPane().getViewport().getViewPosition();
	}
}
