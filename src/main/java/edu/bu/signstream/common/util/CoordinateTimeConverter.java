package edu.bu.signstream.common.util;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Converts between movie time and pixels: one frame of the loaded movie is PIXELS_PER_FRAME
 * pixels wide.
 */
public class CoordinateTimeConverter {

	public static final int PIXELS_PER_FRAME = 3;

	private SignStreamSegmentPanel segmentPanel;

	public CoordinateTimeConverter(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Length of one frame in movie time.
	 */
	public int getMovieFrameDuration() {
		// The packet duration is one frame's length in movie time.
		return (int) segmentPanel.getMultipleMovieController().getPacketDuration();
	}

	public int convertTimeToCoordinate(int movieTime) {
		// E.g. packet duration 100 and time 250: 250 * 3 / 100 = 7.5, rounded to 8 pixels.
		return (int) Math.round((double) movieTime * PIXELS_PER_FRAME / getMovieFrameDuration());
	}

	public int convertCoordinateToTime(int x) {
		// E.g. x = 8 with packet duration 100: 800 / 3 = 266.67, rounded to 267. Converting back
		// does not always return the original time.
		return (int) Math.round((double) x * getMovieFrameDuration() / PIXELS_PER_FRAME);
	}

	public int getAdjustedMovieTime(int x) {
		return convertCoordinateToTime(x);
	}

	public int getFrameNumber(int movieTime) {
		// Integer division truncates: time 250 with duration 100 is frame 2.
		return movieTime / getMovieFrameDuration();
	}

	public int getCorrespondingMovieTime(int frameNumber) {
		return frameNumber * getMovieFrameDuration();
	}
}
