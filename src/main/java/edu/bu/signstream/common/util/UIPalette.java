/*
 * Holds the single background colour the views share, a pale yellow.
 */
package edu.bu.signstream.common.util;

import java.awt.Color;

/**
 * The program's colours.
 */
public class UIPalette {

	private static final Color BACKGROUND = new Color(255, 255, 225);

	public static Color getBackground() {
		return BACKGROUND;
	}
}
