package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.CoordinateTimeConverter;

/**
 * Holds the time to pixel conversion of the views. The zoom is fixed at
 * CoordinateTimeConverter.PIXELS_PER_FRAME pixels per frame.
 */
public class Zoomer {

	private CoordinateTimeConverter convertor;

	public Zoomer(SignStreamSegmentPanel segmentPanel) {
		// One converter for the panel's lifetime; callers fetch it each time through
		// getCoordinateTimeConvertor.
		convertor = new CoordinateTimeConverter(segmentPanel);
	}

	public CoordinateTimeConverter getCoordinateTimeConvertor() {
		return convertor;
	}
}
