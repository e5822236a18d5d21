/*
 * Plays the sample clip through XugglerMovie, against a bare MultipleMovieController and against
 * MultipleMovieControllerSimulator. The first test loads the movie and seeks to exact, in-between
 * and out-of-range times. The second plays a segment with the opened sample's panel and checks
 * where playback stops and that Play is enabled again. The third checks the simulator's stepping
 * and playing. Each test registers its movie first and removes and closes it at the end.
 */
package edu.bu.signstream.ui.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class VideoPlaybackTest {

	/** Opens the sample clip in a movie window and registers it with the controller. */
	private XugglerMovie open(MultipleMovieController controller) throws Exception {
		SS3MediaFile file = new SS3MediaFile();
		file.setFile("stubs/sample/clip.mp4");
		// The movie is given the controller and also registered with it; calling load is left to
		// the caller.
		XugglerMovie movie = new XugglerMovie(file, controller);
		controller.registerMovie(movie);
		return movie;
	}

	@Test
	void loadAndGoToTimes() throws Exception {
		MultipleMovieController controller = new MultipleMovieController();
		XugglerMovie movie = open(controller);
		controller.load();
		assertEquals(1001, controller.getPacketDuration());
		assertEquals(120120, controller.getMovieDuration());
		assertEquals(30000, controller.getMovieTimescale());
		// After load the cursor sits at 2002, the start of the third frame at 1001 units per
		// frame.
		assertEquals(2002, controller.getCurrentTime());
		// Each value is a multiple of 1001 and so a frame start, and seeking must land on it
		// exactly. 119119 is the last frame, 120120 minus 1001.
		long[] times = { 50050, 10010, 119119, 5005, 0 };
		for (long time : times) {
			controller.goToPacketTimeStamp(time);
			assertEquals(time, controller.getCurrentTime());
		}
		controller.goToPacketTimeStamp(6000); // inside frame 5
		assertEquals(5005, controller.getCurrentTime());
		// Seeking past the end clamps to the last frame, 119119, and one frame back from there
		// gives 118118.
		controller.goToPacketTimeStamp(500000);
		assertEquals(119119, controller.getCurrentTime());
		assertEquals(118118, controller.frameBackward(controller.getCurrentTime()));
		assertEquals(60060, controller.goToVideoPercent(5100)); // the key frame before frame 61
		controller.removeMovie(movie);
		movie.close();
	}

	@Test
	void playedSegmentEndsStopped() throws Exception {
		MultipleMovieController controller = new MultipleMovieController();
		XugglerMovie movie = open(controller);
		controller.load();
		SignStreamSegmentPanel segmentPanel = TestApp.openSample().getSignStreamSegmentPanel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (VideoControlPanel panel : SS3Singleton.getVideoControlManager().getVideoControlPanels()) {
					panel.setStartVideoControls();
				}
			}
		});
		// Plays from 10010 to 20020 with the sample panel's slider, then polls up to 100 times at
		// 50 ms, about five seconds, for playing to end.
		controller.playSegment(10010, 20020, segmentPanel);
		for (int i = 0; i < 100 && controller.isPlaying(); i++) {
			Thread.sleep(50);
		}
		// An empty task run on the event thread waits for the updates playback queued there, so
		// the slider and buttons are read after they settle.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(20020, controller.getCurrentTime());
		assertEquals(20020, segmentPanel.getSlider().getSliderPositionTime());
		for (VideoControlPanel panel : SS3Singleton.getVideoControlManager().getVideoControlPanels()) {
			// Component 0 of each video control panel is taken to be the Play button.
			assertTrue(((JButton) panel.getComponent(0)).isEnabled(), "Play not enabled again");
		}
		controller.removeMovie(movie);
		movie.close();
	}

	@Test
	void simulatorLoadsAndSteps() throws Exception {
		MultipleMovieControllerSimulator simulator = new MultipleMovieControllerSimulator();
		XugglerMovie movie = open(simulator);
		simulator.load();
		// The simulator reports its own timing of 10001 per packet, so its steps go from 20002 to
		// 30003 and back.
		assertEquals(10001, simulator.getPacketDuration());
		assertEquals(20002, simulator.getCurrentTime());
		assertEquals(30003, simulator.frameForward(simulator.getCurrentTime()));
		assertEquals(20002, simulator.frameBackward(simulator.getCurrentTime()));
		// Steps stay within the first and the last frame.
		long last = simulator.getMovieDuration() - simulator.getPacketDuration();
		// Starting five packets past the last frame, a forward step returns the last frame's
		// start. framesXBackward(500) then stops at 0 instead of going negative.
		simulator.goToPacketTimeStamp(last + 5 * simulator.getPacketDuration());
		assertEquals(last, simulator.frameForward(simulator.getCurrentTime()));
		assertEquals(0, simulator.framesXBackward(500));
		// A drag while playing leaves it playing.
		simulator.startPlayingMovie();
		simulator.dragToCurrentTime(10001);
		assertTrue(simulator.isPlaying());
		simulator.stopPlayingMovie();
		simulator.removeMovie(movie);
		movie.close();
	}
}
