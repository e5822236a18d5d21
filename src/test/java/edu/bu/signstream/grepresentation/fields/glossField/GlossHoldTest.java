/*
 * Drives the locked gloss 3001 of the sample's first utterance through the hold actions and checks
 * how its dependent entities follow. openGloss loads the sample, opens the utterance and looks up
 * the gloss entity on the Swing event thread. Each hold test then runs AddFinalHoldActionListener
 * or AddInitialHoldActionListener with that entity selected, again inside invokeAndWait, and reads
 * the results once the call has returned. Further tests check that holds are refused next to
 * neighbouring hand chains, which sign type the gloss flags select, and where a sign type entity
 * paints its bracket and label.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddFinalHoldActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddInitialHoldActionListener;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignType;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The sample's first utterance (frames 5-60, a frame is 1001) has the locked gloss 3001 on frames
 * 10-40, with its hand, hand shapes (10-25, 25-40), location, sign type and the paired gloss 3010.
 */
class GlossHoldTest {

	/**
	 * Set inside openGloss on the event thread and read afterwards by the test thread;
	 * invokeAndWait returns only after the Runnable has finished.
	 */
	private SignStreamSegmentPanel panel;
	private GlossChainedEventsEntity gloss;

	private void openGloss() throws Exception {
		panel = TestApp.openSample().getSignStreamSegmentPanel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The default segment of the first temporal partition holds the first utterance as
				// its first item, frames 5 to 60.
				SS3TemporalPartition partition = panel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0);
				panel.openUtterance(partition.getDefaultSegment().getSS3GlossWindowItems().get(0));
				// Field 10000 is the gloss field of the opened utterance's first segment, and 3001
				// is the locked gloss within it.
				GlossField field = (GlossField) panel.getUtteranceView().getSegments().get(0).getFieldWrappersCollection()
						.getFieldWrapperWithFieldID("10000").getField();
				gloss = (GlossChainedEventsEntity) field.getEntity("3001");
			}
		});
	}

	@Test
	void finalHoldCarriesTheDependents() throws Exception {
		openGloss();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AddFinalHoldActionListener listener = new AddFinalHoldActionListener();
				listener.setSelectedEntity(gloss);
				// No event is passed; the listener works from the entity set on it.
				listener.actionPerformed(null);
			}
		});
		Event hold = gloss.getFinalHold();
		// A final hold takes the frame after the gloss end: frame 40 gives 40 × 1001 = 40040, so
		// the hold runs to 41041.
		assertEquals(40040, hold.getStartTimeInfo().getMovieTime());
		assertEquals(41041, hold.getEndTimeInfo().getMovieTime());
		assertTrue(hold.isSelected());
		assertSame(hold, panel.getToolBarPanels().getMediaToolBar().getSelectedEvent());
		// The movie is moved to the end of the new hold.
		assertEquals(41041, panel.getMultipleMovieController().getCurrentTime());
		// The hand, hand shape, paired gloss 3010 and sign type all have their ends moved to the
		// hold end at 41041.
		assertEquals(41041, gloss.getDependentHandEntity().getEndTimeInfo().getMovieTime());
		assertEquals(41041, gloss.getDependentHandShapeEntity().getEndTimeInfo().getMovieTime());
		assertEquals(41041, gloss.getDependentHandShapeEntity().getLastHandShapeEvent().getStartTimeInfo().getMovieTime());
		assertEquals(41041, gloss.getDependentGlossEntity().getFinalHold().getEndTimeInfo().getMovieTime());
		// The location keeps its start at frame 10 while its end grows, so a final hold moves only
		// ends.
		assertEquals(10010, gloss.getDependentLocationEntity().getStartTimeInfo().getMovieTime());
		assertEquals(41041, gloss.getDependentLocationEntity().getEndTimeInfo().getMovieTime());
		assertEquals(41041, gloss.getDependentSignTypeEntity().getEndTimeInfo().getMovieTime());
	}

	@Test
	void initialHoldCarriesTheDependents() throws Exception {
		openGloss();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AddInitialHoldActionListener listener = new AddInitialHoldActionListener();
				listener.setSelectedEntity(gloss);
				listener.actionPerformed(null);
			}
		});
		Event hold = gloss.getInitialHold();
		// An initial hold takes the frame before the gloss start: frame 9 gives 9009 to 10010, and
		// the movie jumps to the hold's start.
		assertEquals(9009, hold.getStartTimeInfo().getMovieTime());
		assertEquals(10010, hold.getEndTimeInfo().getMovieTime());
		assertSame(hold, panel.getToolBarPanels().getMediaToolBar().getSelectedEvent());
		assertEquals(9009, panel.getMultipleMovieController().getCurrentTime());
		assertEquals(9009, gloss.getDependentHandEntity().getStartTimeInfo().getMovieTime());
		assertEquals(9009, gloss.getDependentHandShapeEntity().getStartTimeInfo().getMovieTime());
		assertEquals(9009, gloss.getDependentGlossEntity().getInitialHold().getStartTimeInfo().getMovieTime());
		assertEquals(9009, gloss.getDependentLocationEntity().getStartTimeInfo().getMovieTime());
		// The location's end stays at frame 40, so an initial hold moves only starts.
		assertEquals(40040, gloss.getDependentLocationEntity().getEndTimeInfo().getMovieTime());
		assertEquals(9009, gloss.getDependentSignTypeEntity().getStartTimeInfo().getMovieTime());
	}

	/** A value-only chain of the field from start to end. */
	private ChainedEventsEntity chain(NonManualField field, int start, int end) {
		// Only the value event is set, with the movie times taken as given; the entity is not part
		// of any field until it is passed to addChainedEventEntity.
		ChainedEventsCollection collection = new ChainedEventsCollection();
		ChainedEvent value = new ChainedEvent(panel);
		value.getStartTimeInfo().setMovieTime(start);
		value.getEndTimeInfo().setMovieTime(end);
		collection.setValueEvent(value);
		return new ChainedEventsEntity(collection, panel, field);
	}

	@Test
	void holdsAreRefusedWhereTheLockedHandMeetsItsNeighbour() throws Exception {
		openGloss();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				NonManualField hands = gloss.getDependentHandEntity().getNonManualField();
				// This hand chain ends at 9500, inside frame 9 (9009 to 10010) where the initial
				// hold would go, so that hold must be refused.
				hands.addChainedEventEntity(chain(hands, 6006, 9500));
				// This chain starts at 40500, inside frame 40 (40040 to 41041) where the final
				// hold would go.
				hands.addChainedEventEntity(chain(hands, 40500, 45045));
				AddInitialHoldActionListener initial = new AddInitialHoldActionListener();
				initial.setSelectedEntity(gloss);
				initial.actionPerformed(null);
				AddFinalHoldActionListener last = new AddFinalHoldActionListener();
				last.setSelectedEntity(gloss);
				last.actionPerformed(null);
			}
		});
		assertNull(gloss.getInitialHold());
		assertNull(gloss.getFinalHold());
		// After both refusals the hand still starts at frame 10, so a refused hold leaves the
		// dependents untouched.
		assertEquals(10010, gloss.getDependentHandEntity().getStartTimeInfo().getMovieTime());
	}

	@Test
	void signTypeFromGlossTakesTheFirstFlagInOrder() {
		GlossEntityProperties properties = new GlossEntityProperties();
		ChainedEventsCollection collection = new ChainedEventsCollection();
		// The event and entity are built with a null panel and field, so the sign type is derived
		// from the properties alone, without opening the sample.
		collection.setValueEvent(new ChainedEvent(null));
		GlossChainedEventsEntity entity = new GlossChainedEventsEntity(collection, null, null, properties);
		// With no flag set the result is NONE.
		assertEquals(SignType.NONE, SignType.getSignTypeFromGloss(entity));
		properties.setNumber(true);
		properties.setLexical(true);
		// With number and lexical both set, lexical wins, so lexical is tested before number.
		assertEquals(SignType.LEXICAL, SignType.getSignTypeFromGloss(entity));
		properties.setFingerspelled(true);
		// Fingerspelled then beats lexical, so it is tested before both.
		assertEquals(SignType.FINGERSPELLED, SignType.getSignTypeFromGloss(entity));
	}

	@Test
	void signTypeLabelIsCentredOverABracketUnderItsGloss() throws Exception {
		openGloss();
		SignTypeEntity signType = gloss.getDependentSignTypeEntity();
		// The sample's gloss is lexical.
		assertSame(SignType.LEXICAL, signType.getEvent().getSignType());
		int x1 = gloss.getStartTimeCoordinate();
		int x2 = gloss.getEndTimeCoordinate();
		// The sign type entity spans exactly the gloss's x range.
		assertEquals(x1, signType.getStartTimeCoordinate());
		assertEquals(x2, signType.getEndTimeCoordinate());
		// The image is 20 pixels wider than the gloss end so the whole bracket fits. With 30
		// passed to paint, the test expects a two-pixel line on rows 31 and 32 across x1 to x2,
		// and end ticks that reach row 29.
		BufferedImage image = new BufferedImage(x2 + 20, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		signType.paint(g2d, 30, new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		int black = Color.BLACK.getRGB();
		for (int x = x1; x <= x2; x++) {
			assertEquals(black, image.getRGB(x, 31));
			assertEquals(black, image.getRGB(x, 32));
		}
		assertEquals(black, image.getRGB(x1, 29));
		assertEquals(black, image.getRGB(x2, 29));
		int min = image.getWidth();
		int max = -1;
		// Rows 0 to 27 lie above the bracket; every non-white pixel there belongs to the label,
		// and the scan records its leftmost and rightmost x.
		for (int y = 0; y < 28; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
					min = Math.min(min, x);
					max = Math.max(max, x);
				}
			}
		}
		// The label must have some width and must start more than 5 pixels after the bracket
		// start.
		assertTrue(max > min && min > x1 + 5, "label " + min + ".." + max);
		// Both centres are compared doubled to stay in integers, so a bound of 4 allows 2 pixels:
		// for a bracket 30..120 and a label 70..82, |152 - 150| = 2 passes.
		assertTrue(Math.abs((min + max) - (x1 + x2)) <= 4, "label " + min + ".." + max + " bracket " + x1 + ".." + x2);
	}
}
