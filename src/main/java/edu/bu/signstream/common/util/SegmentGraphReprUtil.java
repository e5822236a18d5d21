package edu.bu.signstream.common.util;

/**
 * Values shared by the graphic views.
 */
public class SegmentGraphReprUtil {

	/**
	 * Movie times at the left and right edge of the visible part of the utterance view; 0 while
	 * no utterance is shown.
	 */
	public static int utteranceViewVisibleMovieOnset = 0;
	/**
	 * Static and shared by all views; every view reads the last value written.
	 */
	public static int utteranceViewVisibleMovieOffset = 0;

	/**
	 * Height of a tier row, and of a row of the field tables.
	 */
	public static int treeTableCellHeight = 20;
}
