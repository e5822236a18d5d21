/*
 * Starts the whole application on the sample through TestApp and checks what it loaded and how its
 * window reacts. The checks cover the single movie, the database view's partition tier, the
 * title's unsaved-change mark, and the arrow-key bindings that step the movie. Both tests reach
 * the movie through the SS3Singleton video control manager rather than through the window.
 */
package edu.bu.signstream.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import edu.bu.signstream.TestApp;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SS3SignStreamApplicationTest {

	@Test
	void startsOnTheSampleWithItsUtterancesAndMovieAndSaveClearsTheMark() throws Exception {
		final SS3SignStreamApplication application = TestApp.openSample();
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		assertEquals(1, controller.getMovies().size());
		// A 1001-unit frame over a 120120-unit movie gives the sample 120 frames.
		assertEquals(1001, controller.getPacketDuration());
		assertEquals(120120, controller.getMovieDuration());
		Field partitionTier = application.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation()
				.getFieldWrappersCollection().getFieldWrappers().get(0).getField();
		// The first field wrapper of the database view holds the partition tier, whose size must
		// be 2 and which must start at 5005.
		assertEquals(2, partitionTier.getFieldSize());
		assertEquals(5005, partitionTier.getStartTime());
		assertEquals("sample.ss3", application.getTitle());

		// Setting the changed flag alone must add " *" to the title, and saving on the event
		// thread must remove it again.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		assertEquals("sample.ss3 *", application.getTitle());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.saveDatabase();
			}
		});
		assertEquals("sample.ss3", application.getTitle());
	}

	@Test
	void arrowKeysStepTheMovieByFrames() throws Exception {
		SS3SignStreamApplication application = TestApp.openSample();
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		// Each row holds modifiers, key and expected time. From 2002, Right steps one 1001 frame
		// to 3003, Shift+Right ten frames to 13013, Left back to 12012, and Shift+Left ten frames
		// to 2002.
		int[][] steps = { { 0, KeyEvent.VK_RIGHT, 3003 }, { InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT, 13013 },
				{ 0, KeyEvent.VK_LEFT, 12012 }, { InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_LEFT, 2002 } };
		controller.goToPacketTimeStamp(2002);
		for (int[] step : steps) {
			application.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(step[1], step[0])).actionPerformed(null);
			// Waits for the controller's frame skipping to finish before the time is read.
			TestApp.waitForFrameSkipper(controller);
			assertEquals(step[2], controller.getCurrentTime());
			assertEquals(step[2], application.getSignStreamSegmentPanel().getSlider().getSliderPositionTime());
		}
	}
}
