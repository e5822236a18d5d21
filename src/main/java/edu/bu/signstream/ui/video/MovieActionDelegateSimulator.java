package edu.bu.signstream.ui.video;

/**
 * The delegate of MultipleMovieControllerSimulator: no movie is decoded, frames are times one
 * packet duration apart.
 */
public class MovieActionDelegateSimulator extends MovieActionDelegate {

	public MovieActionDelegateSimulator(MultipleMovieControllerSimulator controller) {
		super(controller);
	}

	/**
	 * The time one packet duration after the current one, or -1 past the movie's end.
	 */
	public long playNextFrame() {
		// Example: packet duration 100 and duration 1000; at 800 this gives 900, at 900 it gives
		// 1000 and returns -1.
		long time = controller.getCurrentTime() + controller.getPacketDuration();
		if (time >= controller.getMovieDuration()) {
			return -1;
		}
		// No sliders move here, unlike the movie delegate.
		controller.setCurrentPacketTimeStamp(time);
		return time;
	}

	public void goToPacketTimeStamp(long timeStamp) {
		// Clamps to [0, last frame]; with duration 1000 and packet 100, 1200 becomes 900 and -50
		// becomes 0. A duration shorter than one packet clamps to 0.
		long lastFrame = controller.getMovieDuration() - controller.getPacketDuration();
		controller.setCurrentPacketTimeStamp(Math.max(0, Math.min(timeStamp, lastFrame)));
	}
}
