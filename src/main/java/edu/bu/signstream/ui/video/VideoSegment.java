package edu.bu.signstream.ui.video;

/**
 * The selected part of the movie, from its start time to its end time.
 */
public class VideoSegment {

	private int startTime;
	private int endTime;

	public VideoSegment(int startTime, int endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}
