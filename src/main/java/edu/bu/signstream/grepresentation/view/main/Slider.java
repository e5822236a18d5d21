package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.CoordinateTimeConverter;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The time cursor drawn over the database view and the utterance view; the movie moves it.
 */
public class Slider {

	private SignStreamSegmentPanel segmentPanel;
	/**
	 * volatile, so a time written on another thread is seen by the painting thread.
	 */
	private volatile int movieTime = 0;

	public Slider(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	private CoordinateTimeConverter getConvertor() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor();
	}

	public void setSliderPositionTime(int movieTime) {
		this.movieTime = movieTime;
		segmentPanel.repaint();
	}

	public int getSliderPositionTime() {
		return movieTime;
	}

	public void setSliderPositionCoord(int x) {
		setSliderPositionCoordNoPanel(x);
		segmentPanel.repaint();
	}

	/**
	 * Moves the cursor to pixel x without repainting the panel.
	 */
	public void setSliderPositionCoordNoPanel(int x) {
		// Stored as a movie time, not a pixel; the pixel is derived from it on every read.
		movieTime = getConvertor().convertCoordinateToTime(x);
	}

	/**
	 * Pixel x of the cursor.
	 */
	public int getSliderPosition() {
		return getConvertor().convertTimeToCoordinate(movieTime);
	}

	/**
	 * Draws a red line across the full given height at the cursor's x.
	 */
	public void paint(Graphics2D g2d, int height) {
		int x = getSliderPosition();
		g2d.setColor(Color.RED);
		g2d.drawLine(x, 0, x, height);
	}
}
