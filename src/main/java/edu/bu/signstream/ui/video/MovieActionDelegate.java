package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Moves every movie of the controller: the next frame, a given time, a key frame, or a drag.
 * The controller's current packet time stamp follows the first movie.
 */
public class MovieActionDelegate {

	/**
	 * Shared with the caller; every move below changes the controller's current time.
	 */
	protected MultipleMovieController controller;

	public MovieActionDelegate(MultipleMovieController controller) {
		this.controller = controller;
	}

	/**
	 * Shows the next frame of every movie; returns its time, or -1 at the end.
	 */
	public long playNextFrame() {
		// Every movie steps one frame, but only the first movie's time becomes the current time;
		// the others are assumed to keep pace.
		ArrayList<XugglerMovie> movies = controller.getMovies();
		long time = -1;
		for (int i = 0; i < movies.size(); i++) {
			long movieTime = movies.get(i).readNextFrame();
			if (i == 0) {
				time = movieTime;
			}
		}
		// At the end (-1) the current time and sliders stay where they were.
		if (time >= 0) {
			controller.setCurrentPacketTimeStamp(time);
			moveVideoSliders();
		}
		return time;
	}

	/**
	 * Shows the frame at the time in every movie, before returning.
	 */
	public void goToPacketTimeStamp(long timeStamp) {
		// Each movie is clamped to its own length, so with no movies the requested time is used
		// unchanged.
		ArrayList<XugglerMovie> movies = controller.getMovies();
		long time = timeStamp;
		for (int i = 0; i < movies.size(); i++) {
			long movieTime = movies.get(i).goToTime(timeStamp);
			if (i == 0) {
				time = movieTime;
			}
		}
		controller.setCurrentPacketTimeStamp(time);
		moveVideoSliders();
	}

	/**
	 * Shows the key frame at or before the time in the movie; returns the time shown.
	 */
	public long goToPreviousKeyFrame(int movieTime, XugglerMovie movie) {
		long time = movie.goToKeyFrame(movieTime);
		controller.setCurrentPacketTimeStamp(time);
		moveVideoSliders();
		return time;
	}

	/**
	 * Follows the controller's drag time in the background until it stops changing.
	 */
	public void executeDragging() {
		// The loop runs off the event thread; the movies' own locks keep its reads apart from
		// playback.
		new SwingWorker<Void, Void>() {
			protected Void doInBackground() {
				// Starting at -1 forces at least one seek unless the drag time is already -1.
				int time = -1;
				// Seeks again while the drag time changes during a seek, so the last dragged
				// position is always the one shown.
				while (controller.getDragToTime() != time) {
					time = controller.getDragToTime();
					goToPacketTimeStamp(time);
				}
				// -1 marks that no drag is in progress.
				controller.setDragToTime(-1);
				return null;
			}
		}.execute();
	}

	// moves the sliders of the video control panels to the current time
	protected void moveVideoSliders() {
		// Without a positive duration there is no position to show, so the sliders stay where they
		// are.
		if (controller.getMovieDuration() <= 0) {
			return;
		}
		// The percent is read here, so the event thread shows the time at this call even if
		// playback moves on.
		final int percent = controller.getPercent();
		// Slider changes go through the event thread, because this runs on player and drag
		// threads.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (VideoControlPanel panel : SS3Singleton.getVideoControlManager().getVideoControlPanels()) {
					panel.setSliderValue(percent);
				}
			}
		});
	}
}
