/*
 * Tests PresentationFieldWrapper on the database view, where each utterance is a presentation
 * event whose copies on the other segment tiers are its dependent entities. The setup picks the
 * first presentation wrapper that is not a SegmentFieldWrapper, together with its field. The tests
 * create, resize, rename, delete and open utterances through direct wrapper calls or mouse events,
 * then check that partition segments 0, 1 and 2 stay in step. Popups and text fields are found by
 * searching every open window.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sample has U1 at frames 5-60 and U2 at 70-110 (a frame is 1001, 3 pixels), each copied on
 * the segment tiers Main (the default) and Notes.
 */
class PresentationFieldWrapperTest {

	private SignStreamSegmentPanel segmentPanel;
	private SegmentGraphicRepresentation repPanel;
	private PresentationFieldWrapper pfw;
	private PresentationField field;
	private SS3TemporalPartition partition;
	/**
	 * An empty panel that is shown nowhere, given as the component argument of the wrapper's mouse
	 * methods.
	 */
	private JPanel panel = new JPanel();

	@BeforeEach
	void open() throws Exception {
		segmentPanel = TestApp.openSample().getSignStreamSegmentPanel();
		repPanel = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		partition = segmentPanel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0);
		for (FieldWrapper w : repPanel.getFieldWrappersCollection().getFieldWrappers()) {
			// The null check keeps the first matching wrapper and ignores any later ones.
			if (w instanceof PresentationFieldWrapper && !(w instanceof SegmentFieldWrapper) && pfw == null) {
				pfw = (PresentationFieldWrapper) w;
			}
		}
		field = (PresentationField) pfw.getField();
	}

	private SS3GlossWindowItem item(int segment, int i) {
		// Segment 0 holds the utterances that segments 1 and 2 copy; item(segment, i) is the i-th
		// utterance of that segment.
		return partition.getTemporalPartitionSegments().get(segment).getSS3GlossWindowItems().get(i);
	}

	/**
	 * The showing text field or menu item with this text, popups included.
	 */
	private static Component find(Component[] components, String text) {
		for (Component c : components) {
			// Only showing components count, so hidden popups and closed windows are skipped;
			// containers are searched depth first.
			if (c.isShowing() && (c instanceof JTextField && text.equals(((JTextField) c).getText())
					|| c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))) {
				return c;
			}
			Component found = c instanceof Container ? find(((Container) c).getComponents(), text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Sends a mouse event to the first row of the database view. */
	private void mouse(int id, long when, int modifiers, int x) {
		// y=10 falls in the first row, and the modifiers are passed through so that ctrl+alt
		// clicks can be sent.
		TestApp.mouse(repPanel, id, when, modifiers, x, 10, 1);
	}

	@Test
	void altDragCreatesAnUtteranceWithCopies() {
		// x=186..198 is frames 62..66, after U1 ends at frame 60 and before U2 starts at frame 70.
		pfw.mousePressedAlt(new Point(186, 10), panel);
		pfw.mouseDragged(new Point(198, 10), panel);
		pfw.mouseReleased(new Point(198, 10), panel);
		SS3GlossWindowItem u3 = item(0, 2);
		assertEquals("U3", u3.getLabel());
		assertEquals(62062, u3.getStartTimeInfo().getMovieTime());
		// Four frames are stretched to the five-frame minimum.
		assertEquals(67067, u3.getEndTimeInfo().getMovieTime());
		// U3 has a copy in segments 1 and 2, held both as its dependents and as the third item of
		// each of those segments.
		assertEquals(2, u3.getSS3GlossWindowItems().size());
		assertSame(u3.getSS3GlossWindowItems().get(0), item(1, 2));
		assertEquals("U3", item(2, 2).getLabel());
		assertEquals(2, ((PresentationEventsEntity) field.getSelectedEntity()).getDependentEntities().size());
		assertSame(u3.getEvent(), segmentPanel.getToolBarPanels().getMediaToolBar().getSelectedEvent());
		// Alt+press on an existing utterance only moves the movie.
		field.unselect();
		// x=30 is frame 10, inside U1, so the press creates no new event.
		pfw.mousePressedAlt(new Point(30, 10), panel);
		assertEquals(null, field.getNewEvent());
	}

	@Test
	void draggingTheEndEdgeResizesTheCopies() {
		// Selects U1, whose end edge is at x=180 (frame 60); moving the pointer there picks that
		// edge for the drag.
		field.selectEvent(100);
		pfw.mouseMoved(new Point(180, 10), panel);
		pfw.mouseDragged(new Point(174, 10), panel);
		// x=174 is frame 58, so the end becomes 58058 for U1, for each copy, and for the field of
		// the first segment wrapper.
		pfw.mouseReleased(new Point(174, 10), panel);
		assertEquals(58058, item(0, 0).getEndTimeInfo().getMovieTime());
		for (PresentationEventsEntity copy : field.getEntities().get(0).getDependentEntities()) {
			assertEquals(58058, copy.getEndTime());
		}
		assertEquals(58058, ((PresentationField) pfw.getSegmentsFieldWrappers().get(0).getField()).getEntities().get(0).getEndTime());
		// An end dragged before the start leaves one frame.
		pfw.mouseDragged(new Point(6, 10), panel);
		pfw.mouseReleased(new Point(6, 10), panel);
		// x=6 is frame 2, before U1's start at frame 5, so the end is set to 6006, one frame after
		// the start, in segment 0 and in its copy in segment 2.
		assertEquals(6006, item(0, 0).getEndTimeInfo().getMovieTime());
		assertEquals(6006, item(2, 0).getEndTimeInfo().getMovieTime());
	}

	@Test
	void holdReleaseRenamesTheUtteranceUnderThePointerAndCopies() {
		field.selectEvent(100);
		// x=300 is frame 100, inside U2 (frames 70 to 110); press and release 1000 ms apart make a
		// hold, which opens a text field holding "U2".
		mouse(MouseEvent.MOUSE_PRESSED, 0, 0, 300);
		mouse(MouseEvent.MOUSE_RELEASED, 1000, 0, 300);
		mouse(MouseEvent.MOUSE_CLICKED, 1000, 0, 300);
		JTextField text = (JTextField) find(Window.getWindows(), "U2");
		text.setText("Hello");
		// The key listeners are called directly with an Enter release, which commits the new name.
		for (KeyListener l : text.getKeyListeners()) {
			l.keyReleased(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		}
		assertEquals("Hello", item(0, 1).getLabel());
		assertEquals("Hello", item(1, 1).getLabel());
		assertEquals("Hello", item(2, 1).getLabel());
		// U1 keeps its name, so only the utterance under the pointer is renamed.
		assertEquals("U1", item(0, 0).getLabel());
	}

	@Test
	void ctrlAltClickDeletesTheUtteranceUnderThePointerAndCopies() {
		field.selectEvent(100);
		// The ctrl+alt click at frame 100 opens a menu on U2 with a Delete item.
		mouse(MouseEvent.MOUSE_CLICKED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, 300);
		((JMenuItem) find(Window.getWindows(), "Delete")).doClick();
		for (int segment = 0; segment < 3; segment++) {
			assertEquals(1, partition.getTemporalPartitionSegments().get(segment).getSS3GlossWindowItems().size());
			assertEquals("U1", item(segment, 0).getLabel());
		}
		// After the delete, every segment and the field hold only U1, and the toolbar selection is
		// cleared.
		assertEquals(1, field.getFieldSize());
		assertTrue(segmentPanel.getToolBarPanels().getMediaToolBar().getSelectedEvent() == null);
	}

	@Test
	void doubleClickOpensTheUtterance() {
		// Setup opens no utterance, so nothing is loaded before the double click.
		assertFalse(segmentPanel.isUtteranceLoaded());
		pfw.mouseDblLeftClicked(new Point(100, 10), panel);
		assertTrue(segmentPanel.isUtteranceLoaded());
	}
}
