package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;

/**
 * A movie time in the video stream's time base. Times registered with addDependentMovieTime
 * follow every change of this one, so the segment tier copies of an utterance move with it.
 */
public class TimeInfo
  {
	private int movieTime = 0;
	/**
	 * Not passed on to dependents; only the movie time is.
	 */
	private int timeScale = 0;
	private ArrayList<TimeInfo> dependentMovieTimes = new ArrayList<TimeInfo>();

	public int getMovieTime()
	  {
		return movieTime;
	  }

	public void setMovieTime(int movieTime)
	  {
		this.movieTime = movieTime;
		for(TimeInfo dependent: dependentMovieTimes)
		  {
			// Recursive, so dependents of dependents follow too. The dependents must form no
			// cycle, or this never ends.
			dependent.setMovieTime(movieTime);
		  }
	  }

	public int getTimeScale()
	  {
		return timeScale;
	  }

	public void setTimeScale(int timeScale)
	  {
		this.timeScale = timeScale;
	  }

	public void addDependentMovieTime(TimeInfo dependent)
	  {
		// There is no way to remove a dependent once added.
		dependentMovieTimes.add(dependent);
	  }

	/**
	 * Copies the value only; the copy has no dependents and later edits do not reach this one.
	 */
	public TimeInfo cloneTimeInfo()
	  {
		TimeInfo copy = new TimeInfo();
		copy.timeScale = timeScale;
		copy.movieTime = movieTime;
		return copy;
	  }
  }
