package edu.bu.signstream.ui.video;

import java.util.ArrayList;

/**
 * Holds the movie controller and the video control panels: the toolbar's and one per movie
 * window.
 */
public class VideoControlManager {

	/**
	 * Made on first use by getMultipleMovieController, so every panel shares the one controller.
	 */
	private MultipleMovieController controller = null;
	private ArrayList<VideoControlPanel> videoControlPanels = new ArrayList<VideoControlPanel>();

	public MultipleMovieController getMultipleMovieController() {
		if (controller == null) {
			controller = new MultipleMovieController();
		}
		return controller;
	}

	/**
	 * Makes a control panel for the controller and keeps it with the others.
	 */
	public VideoControlPanel createVideoControlPanel() {
		VideoControlPanel panel = new VideoControlPanel(getMultipleMovieController());
		videoControlPanels.add(panel);
		return panel;
	}

	/**
	 * Returns the live list; XugglerMovie adds and removes its panel on it directly.
	 */
	public ArrayList<VideoControlPanel> getVideoControlPanels() {
		return videoControlPanels;
	}

	/**
	 * The slider maximum is NUMBER_OF_SLIDER_TICKS, so this puts every slider at its right end.
	 */
	public void moveSliderToEndFrame() {
		for (VideoControlPanel panel : videoControlPanels) {
			panel.setSliderValue(MultipleMovieController.NUMBER_OF_SLIDER_TICKS);
		}
	}
}
