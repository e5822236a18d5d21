package edu.bu.signstream.ui.video.actions;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.MovieActionDelegate;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Plays the movies from the start time to the end time at the controller's speed, moving the
 * time cursor. It stops at the end time, at the end of the movie or when the controller stops
 * playing, and then resets the video control panels.
 */
public class MoviePlayer extends SwingWorker<Void, Integer> {

	// frame rate factors of the speed pointer: /4, /2, normal, 2X, 4X, 8X
	private static final double[] SPEEDS = { 0.25, 0.5, 1, 2, 4, 8 };

	private MultipleMovieController controller;
	private ArrayList<VideoControlPanel> videoPanels;
	private int startMovieTime;
	private int endMovieTime;
	private SignStreamSegmentPanel segmentPanel;

	public MoviePlayer(MultipleMovieController controller, ArrayList<VideoControlPanel> videoPanels,
			int startMovieTime, int endMovieTime, SignStreamSegmentPanel segmentPanel) {
		this.controller = controller;
		this.videoPanels = videoPanels;
		this.startMovieTime = startMovieTime;
		this.endMovieTime = endMovieTime;
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Plays on a thread of its own: cancel(true) interrupts this worker, and an interrupt during
	 * a read would close the movie files.
	 */
	protected Void doInBackground() throws Exception {
		// cancel(true) interrupts only this worker, whose join then ends; the play thread stops at
		// its next isCancelled check.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				play();
			}
		}, "MoviePlayer");
		thread.start();
		thread.join();
		return null;
	}

	private void play() {
		MovieActionDelegate delegate = controller.getMovieActionDelegate();
		// Seeks only when needed, so playing on from the current frame does not re-decode it.
		if (controller.getCurrentTime() != startMovieTime) {
			delegate.goToPacketTimeStamp(startMovieTime);
		}
		// Shows the start position at once, before the first frame interval has passed.
		publish(controller.getCurrentTime());
		// With no movies, a rate of 30 frames a second paces the simulated frames.
		double frameRate = controller.getMovies().isEmpty() ? 30 : controller.getMovies().get(0).getFrameRate();
		long nextFrame = System.nanoTime();
		while (true) {
			// the speed is read at every frame, so that a change acts while playing
			nextFrame += (long) (1000000000 / (frameRate * SPEEDS[controller.getSpeedPointer()]));
			long millis = (nextFrame - System.nanoTime()) / 1000000;
			if (millis > 0) {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					return;
				}
			}
			// a cancelled player stops even when a new one has set the controller playing
			if (isCancelled() || !controller.isPlaying() || controller.getFollowingFrameTime() > endMovieTime) {
				// Checked after the sleep, so a stop or a new end time acts before the next frame
				// is read.
				return;
			}
			long time = delegate.playNextFrame();
			if (time < 0) {
				return;
			}
			publish((int) time);
		}
	}

	protected void process(List<Integer> times) {
		// Published times are batched; only the latest moves the time cursor.
		segmentPanel.getSlider().setSliderPositionTime(times.get(times.size() - 1));
		int x = segmentPanel.getSlider().getSliderPosition();
		segmentPanel.setVisible(x, x, false);
	}

	/**
	 * Runs on the event thread after any stop, including cancel, and enables Play on the panels
	 * given at construction.
	 */
	protected void done() {
		controller.stopPlayingMovie();
		for (VideoControlPanel videoPanel : videoPanels) {
			videoPanel.setStopVideoControls();
		}
	}
}
