package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Time cursor and utterance time helpers of the media toolbar.
 */
public class MediaToolbarUtilController {

	/**
	 * Moves only the toolbar slider's cursor to the given movie time.
	 */
	public static void setSliderPositionTime(SignStreamSegmentPanel segmentPanel, int movieTime) {
		segmentPanel.getSlider().setSliderPositionTime(movieTime);
	}

	/**
	 * The utterance's start; 0, the start of the movie, without an utterance.
	 */
	public static int getUtteranceStartTime(SignStreamSegmentPanel segmentPanel, Event utterance) {
		if (utterance == null) {
			return 0;
		}
		// Start and end come back in movie time, the same scale as getMovieDuration, so these
		// values and the null fallbacks can be compared directly.
		return utterance.getStartTimeInfo().getMovieTime();
	}

	/**
	 * The utterance's end; the movie's duration without an utterance.
	 */
	public static int getUtteranceEndTime(SignStreamSegmentPanel segmentPanel, Event utterance) {
		if (utterance == null) {
			// Only this fallback needs the panel; the start fallback is fixed at 0.
			return segmentPanel.getMultipleMovieController().getMovieDuration();
		}
		return utterance.getEndTimeInfo().getMovieTime();
	}
} // MediaToolbarUtilController
