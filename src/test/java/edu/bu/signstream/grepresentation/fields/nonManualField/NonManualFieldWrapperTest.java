/*
 * Exercises NonManualFieldWrapper on the sample's first utterance. Each test calls the wrapper's
 * mouse methods with points or sends mouse events to the non-manual view, then answers the popup
 * menus these open. Every test starts from a freshly opened sample with no event selected in the
 * media toolbar, which is shared through SS3Singleton. Positions are in pixels at 3 per frame, so
 * x=60 is frame 20 and movie time 20020. The tests cover value changes by hold and by double
 * click, new chains from alt-drag and free text, edge drags, holds, and the error message left
 * when chains would overlap.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.codingScheme.NewCSValuePanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sample's first utterance spans frames 5-60 (a frame is 1001, 3 pixels). Head nod (102) has
 * a chain at 40-52 (value 42-50), eye brows (201) value-only chains at 12-35 and 40-55, mouth
 * (203, free text) one at 20-30.
 */
class NonManualFieldWrapperTest {

	private SignStreamSegmentPanel panel;

	@BeforeEach
	void open() throws Exception {
		panel = TestApp.openSample().getSignStreamSegmentPanel();
		SS3TemporalPartition partition = panel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0);
		panel.openUtterance(partition.getDefaultSegment().getSS3GlossWindowItems().get(0));
		// The toolbar comes from SS3Singleton, so its selection is cleared here and no test starts
		// with an event already selected.
		SS3Singleton.getMediaToolBar(null).setSelectedEvent(null);
	}

	private NonManualFieldWrapper wrapper(String fieldID) {
		return (NonManualFieldWrapper) panel.getUtteranceView().getSegments().get(0).getFieldWrappersCollection()
				.getFieldWrapperWithFieldID(fieldID);
	}

	private NonManualField field(String fieldID) {
		return (NonManualField) wrapper(fieldID).getField();
	}

	/** The popup menu showing now. */
	private static JPopupMenu popup() {
		// The first element of the menu selection path is the showing popup; if no popup is
		// showing the path is empty and indexing it throws.
		return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	/** Clicks the item of the showing popup with this text. */
	private static void choose(String text) {
		// Items are either plain JLabels, which get a synthetic click, or buttons, which are
		// clicked with doClick; the first match wins.
		for (Component c : popup().getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
				return;
			} else if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				((AbstractButton) c).doClick();
				return;
			}
		}
		// Fails the test with the missing text when no item matches.
		throw new AssertionError("no item " + text);
	}

	private void altDrag(NonManualFieldWrapper w, int x1, int x2) {
		// The alt-press starts a new event at x1, and the drag and release set its end at x2; y=10
		// lies inside the row.
		w.mousePressedAlt(new Point(x1, 10), panel);
		w.mouseDragged(new Point(x2, 10), panel);
		w.mouseReleased(new Point(x2, 10), panel);
	}

	private void select(NonManualField f, int x) {
		// Selects the event and entity found at x in the field, as a click there would.
		SS3Singleton.getMediaToolBar(null).selectEvent(f.getEventAt(x), f.getEntityAt(x), f);
	}

	/** Sends a mouse event at x to the field's row of the non-manual view. */
	private void mouse(String fieldID, int id, long when, int x) {
		SegmentGraphicRepresentation rep = panel.getUtteranceView().getNonmanualFieldsView().getSegmentGraphicRepresentation();
		// The top of the field's row is its index among the visible wrappers times the cell
		// height; y is placed 10 pixels below that.
		int row = rep.getVisibleWrappers().indexOf(wrapper(fieldID));
		TestApp.mouse(rep, id, when, 0, x, row * SegmentGraphReprUtil.treeTableCellHeight + 10, 1);
	}

	private void hold(String fieldID, int x) {
		mouse(fieldID, MouseEvent.MOUSE_PRESSED, 0, x);
		// The release comes 1000 ms after the press, so the gesture counts as a hold rather than a
		// click.
		mouse(fieldID, MouseEvent.MOUSE_RELEASED, 1000, x);
		mouse(fieldID, MouseEvent.MOUSE_CLICKED, 1000, x);
	}

	@Test
	void holdChangesTheValueUnderThePointerAndAClickGoesFromAValueToItsOnset() {
		// Opening the utterance by a double click leaves it selected in the toolbar.
		PresentationEventsEntity utterance = panel.getUtteranceView().getSegments().get(0).getParentField().getEntities().get(0);
		SS3Singleton.getMediaToolBar(null).selectEvent(utterance.getEvent(), utterance, utterance.getField());
		hold("101", 60); // head tilt "front"
		choose("back");
		// The hold at frame 20 opened the value menu for the head tilt chain, and "back" is value
		// 10102.
		assertEquals("10102", field("101").getEntities().get(0).getValue().getID());
		hold("201", 60); // eye brows "raised"
		choose("lowered");
		assertEquals("20102", field("201").getEntities().get(0).getValue().getID());
		// Changing the eye brows leaves the head tilt value as it was.
		assertEquals("10102", field("101").getEntities().get(0).getValue().getID());
		// A click on the value at frame 20 and then at x=24 (frame 8) leaves the chain's onset
		// selected.
		mouse("101", MouseEvent.MOUSE_CLICKED, 0, 60);
		mouse("101", MouseEvent.MOUSE_CLICKED, 0, 24);
		assertSame(field("101").getEntities().get(0).getOnset(), SS3Singleton.getMediaToolBar(null).getSelectedEvent());
	}

	@Test
	void altDragMakesAChainWithTheChosenValue() {
		NonManualField field = field("102");
		// x=30..60 is frames 10..20, so the new chain runs from 10010 to 20020.
		altDrag(wrapper("102"), 30, 60);
		choose("repeated nod");
		// The field held one chain at frames 40 to 52; the new, earlier chain is now at index 0.
		assertEquals(2, field.getFieldSize());
		ChainedEventsEntity chain = field.getEntities().get(0);
		assertEquals("10202", chain.getValue().getID());
		assertEquals(10010, chain.getStartTimeInfo().getMovieTime());
		assertEquals(20020, chain.getEndTimeInfo().getMovieTime());
		assertEquals("repeated nod", chain.getValue().getLabel());
		// Closing the menu without a choice removes the new event.
		altDrag(wrapper("102"), 165, 171);
		// The drag over x=165..171 covered frames 55 to 57, clear of the existing chain; hiding
		// the popup closes it without a choice.
		popup().setVisible(false);
		assertEquals(2, field.getFieldSize());
		// A press inside a chain adds nothing.
		wrapper("102").mousePressedAlt(new Point(130, 10), panel);
		// x=130 is frame 43, inside the chain at 40 to 52, so no new chained event is started and
		// the overlap message is recorded.
		assertNull(field.getNewChainedEvent());
		assertEquals(ErrorMessages.CHAINS_CANNOT_OVERLAP, SS3Singleton.getErrorMessages().getLastMessage());
	}

	@Test
	void doubleClickChangesTheValueAndAddsNewValues() {
		NonManualField field = field("102");
		// The value at frame 45 (x=135, within 42 to 50) is selected before the double click.
		select(field, 135);
		wrapper("102").mouseDblLeftClicked(new Point(135, 10), panel);
		choose("repeated nod");
		assertEquals("10202", field.getEntities().get(0).getValue().getID());
		// A new chain named with a new value of the field.
		altDrag(wrapper("102"), 30, 60);
		choose("Add new value");
		// After "Add new value" the popup shows a NewCSValuePanel; the test expects its text field
		// at index 1 and its confirm button at index 2.
		NewCSValuePanel valuePanel = (NewCSValuePanel) popup().getComponent(0);
		((JTextField) valuePanel.getComponent(1)).setText("shake");
		((JButton) valuePanel.getComponent(2)).doClick();
		assertEquals(2, field.getFieldSize());
		ChainedEvent value = field.getEntities().get(0).getValue();
		assertEquals("shake", value.getLabel());
		// The new value is appended to field 102 in the database's local coding scheme, with the
		// same ID the chain was given.
		ArrayList<SS3FieldValue> localValues = panel.getSS3Database().getLocalSS3CodingScheme().getField("102").getValuesAsList();
		assertEquals(value.getID(), localValues.get(localValues.size() - 1).getId());
	}

	@Test
	void edgeDragsStopAtTheUtteranceAndTheNeighbour() {
		NonManualFieldWrapper w = wrapper("201");
		ChainedEventsEntity first = field("201").getEntities().get(0);
		select(field("201"), 60);
		// getCursorType at x=105, the end of the 12 to 35 chain (frame 35), picks the end edge
		// that the following drag moves.
		w.getCursorType(new Point(105, 10));
		w.mouseDragged(new Point(110, 10), panel);
		w.mouseReleased(new Point(110, 10), panel);
		// 110 / 3 is 36.67, which truncates to frame 36, so the end moves to 36036.
		assertEquals(36036, first.getEndTimeInfo().getMovieTime());
		// x=126 is frame 42, past the second chain's start at frame 40, so the drag is refused and
		// the end stays at frame 36.
		w.mouseDragged(new Point(126, 10), panel);
		w.mouseReleased(new Point(126, 10), panel);
		assertEquals(ErrorMessages.CHAINS_CANNOT_OVERLAP, SS3Singleton.getErrorMessages().getLastMessage());
		assertEquals(36036, first.getEndTimeInfo().getMovieTime());
		// The start edge does not leave the utterance (frame 5).
		w.getCursorType(new Point(36, 10));
		// x=36 is the start edge at frame 12, and x=12 is frame 4, before the utterance start at
		// frame 5; the test expects the start left at 12012 rather than clamped.
		w.mouseDragged(new Point(12, 10), panel);
		w.mouseReleased(new Point(12, 10), panel);
		assertEquals(12012, first.getStartTimeInfo().getMovieTime());
	}

	@Test
	void freeTextAddsAChainUnlessEmpty() {
		NonManualFieldWrapper w = wrapper("203");
		// On a free-text field the alt-press opens a popup whose first component is a text field;
		// the press at x=120 (frame 40) fixes the chain's start.
		w.mousePressedAlt(new Point(120, 10), panel);
		((JTextField) popup().getComponent(0)).setText("pursed");
		// Closing the popup with text in it adds the chain, at index 1 after the existing 20 to 30
		// chain.
		popup().setVisible(false);
		assertEquals(2, field("203").getFieldSize());
		assertEquals("pursed", field("203").getEntities().get(1).getTextValue().getText());
		assertEquals(40040, field("203").getEntities().get(1).getStartTimeInfo().getMovieTime());
		w.mousePressedAlt(new Point(150, 10), panel);
		// Closing with an empty text field adds nothing, so the count stays at 2.
		popup().setVisible(false);
		assertEquals(2, field("203").getFieldSize());
		// A click away from the popup adds the text once.
		w.mousePressedAlt(new Point(165, 10), panel);
		((JTextField) popup().getComponent(0)).setText("puffed");
		// The press on the panel closes the popup, and the count goes from 2 to 3, so the text is
		// added exactly once.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
		assertEquals(3, field("203").getFieldSize());
	}

	@Test
	void holdsAreAddedUnlessTheyOverlapTheNeighbour() {
		NonManualField field = field("201");
		ChainedEventsEntity first = field.getEntities().get(0), second = field.getEntities().get(1);
		// The ctrl+alt click at x=60 (frame 20) opens the hold menu for the 12 to 35 chain; its
		// initial hold takes frame 11, giving 11011.
		wrapper("201").mouseCtrlAltClicked(new Point(60, 10), panel);
		choose("Add Initial Hold");
		assertEquals(11011, first.getInitialHold().getStartTimeInfo().getMovieTime());
		// Touching chains leave no frame for a hold between them.
		second.getValue().getStartTimeInfo().setMovieTime(35035);
		// The second chain's value now starts at 35035, where the first chain ends, so no frame is
		// free for the first chain's final hold or the second chain's initial hold.
		wrapper("201").mouseCtrlAltClicked(new Point(60, 10), panel);
		choose("Add Final Hold");
		assertNull(first.getFinalHold());
		assertEquals(ErrorMessages.CHAINS_CANNOT_OVERLAP, SS3Singleton.getErrorMessages().getLastMessage());
		wrapper("201").mouseCtrlAltClicked(new Point(130, 10), panel);
		choose("Add Initial Hold");
		assertNull(second.getInitialHold());
		wrapper("201").mouseCtrlAltClicked(new Point(130, 10), panel);
		choose("Add Final Hold");
		// The second chain ends at frame 55, so its final hold ends one frame later at 56056.
		assertEquals(56056, second.getFinalHold().getEndTimeInfo().getMovieTime());
	}
}
