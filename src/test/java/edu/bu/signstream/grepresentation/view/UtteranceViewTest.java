/*
 * Drives the sample database's segment panel through its views. A double click on the first
 * gloss-window item of the first temporal partition opens that utterance, whose nonmanual and
 * gloss views must show some tiers and hide others. Single clicks on the first visible nonmanual
 * tier then select an event, then its entity, in the media toolbar. A second test checks that the
 * zoomer's converter maps movie time to pixels and frames in whole-frame steps. The panel is
 * opened once for the class and both tests share it.
 */
package edu.bu.signstream.grepresentation.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UtteranceViewTest {

	/**
	 * Set once before all tests and shared by them, so any state one test leaves behind is still
	 * there for the next.
	 */
	private static SignStreamSegmentPanel panel;

	@BeforeAll
	static void openSample() throws Exception {
		panel = TestApp.openSample().getSignStreamSegmentPanel();
	}

	/**
	 * Sends a MOUSE_CLICKED event at pixel x. The y value is the row index times the tree-table
	 * cell height plus 10, so the point falls 10 pixels below that row's top edge.
	 */
	private static void paintAndClick(SegmentGraphicRepresentation rep, int x, int row, int clickCount) {
		TestApp.mouse(rep, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x,
				row * SegmentGraphReprUtil.treeTableCellHeight + 10, clickCount);
	}

	/**
	 * Builds a space-padded list such as " 101 402 ", so a caller can search for " 101 " without
	 * also matching IDs like 1010 or 2101.
	 */
	private static String shownFieldIDs(NonmanualFieldsView view) {
		String ids = " ";
		for (FieldWrapper wrapper : view.getSegmentGraphicRepresentation().getVisibleWrappers()) {
			ids += wrapper.getField().getFieldID() + " ";
		}
		return ids;
	}

	@Test
	void doubleClickOpensUtteranceWithItsTiersAndClickSelectsAnEvent() throws Exception {
		// Runs on the event thread because it clicks and reads Swing components. invokeAndWait
		// rethrows a failed assertion wrapped in an InvocationTargetException, so the test still
		// fails.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SS3GlossWindowItem item = panel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0)
						.getDefaultSegment().getSS3GlossWindowItems().get(0);
				SegmentGraphicRepresentation rep = panel.getDatabaseView().getSegmentGraphicRepresentation();
				paintAndClick(rep, item.getEvent().getStartTimeCoordinate() + 5, 1, 2); // row 1: Main, the default tier
				// The first segment of the opened utterance must be backed by the very item that
				// was clicked, compared by identity.
				assertSame(item, panel.getUtteranceView().getSegments().get(0).getParentField().getEntities().get(0)
						.getEvent().getSS3GlossWindowItem());
				String nonManual = shownFieldIDs(panel.getUtteranceView().getNonmanualFieldsView());
				// Tiers 101 and 402 must show while 302 stays hidden. The padded ID string doubles
				// as the failure message.
				assertTrue(nonManual.contains(" 101 ") && nonManual.contains(" 402 ") && !nonManual.contains(" 302 "), nonManual);
				String glosses = shownFieldIDs(panel.getUtteranceView().getSelectedSegmentTemplate().getGlossNRelatedView());
				assertTrue(glosses.contains(" 10000 ") && glosses.contains(" 30000 ") && !glosses.contains(" 10521 "), glosses);
				rep = panel.getUtteranceView().getNonmanualFieldsView().getSegmentGraphicRepresentation();
				Field field = rep.getVisibleWrappers().get(0).getField();
				EventsEntity entity = field.getEntities().get(0);
				// Clicks at the midpoint of the tier's first entity. getEventAt at that x gives
				// the event the first click is expected to select.
				int x = (entity.getStartTimeCoordinate() + entity.getEndTimeCoordinate()) / 2;
				Event event = field.getEventAt(x);
				MediaToolBar toolBar = panel.getToolBarPanels().getMediaToolBar();
				paintAndClick(rep, x, 0, 1);
				assertSame(event, toolBar.getSelectedEvent());
				assertEquals("" + event.getStartTimeInfo().getMovieTime(), toolBar.getStartTimeTextField().getText());
				// A second single click on the same spot moves the selection from the event to its
				// enclosing entity, which the toolbar then reports.
				paintAndClick(rep, x, 0, 1);
				assertSame(entity, toolBar.getSelectedEvent());
			}
		});
	}

	@Test
	void convertsBetweenTimeAndPixelsByFrames() {
		// With the sample's frame of 1001 time units, 10 frames is 10010 in time and 10 *
		// PIXELS_PER_FRAME in pixels, and each conversion must invert the other.
		CoordinateTimeConverter convertor = panel.getZoomer().getCoordinateTimeConvertor();
		int frame = convertor.getMovieFrameDuration();
		assertEquals(10 * CoordinateTimeConverter.PIXELS_PER_FRAME, convertor.convertTimeToCoordinate(10 * frame));
		assertEquals(10 * frame, convertor.convertCoordinateToTime(10 * CoordinateTimeConverter.PIXELS_PER_FRAME));
		// A time inside frame 10, here 10010 + 500 = 10510, must map to frame 10.
		assertEquals(10, convertor.getFrameNumber(10 * frame + frame / 2));
		assertEquals(10 * frame, convertor.getCorrespondingMovieTime(10));
	}
}
