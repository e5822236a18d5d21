package edu.bu.signstream.ui.video;

import com.xuggle.xuggler.IRational;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.actions.MoviePlayer;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class MultipleMovieController {
	
	private ArrayList<XugglerMovie> movies = new ArrayList<XugglerMovie>();
	private int numVideosOpen = 0;
	
	private VideoSegment selectedVideoSegment = new VideoSegment(0,0);

	private long currentPacketTimeStamp = 0;
	private int packetDuration = 2000;
	private int speedPointer = 2; // normal speed
	private int dragToTime = -1;
	private int skippedFrames = 0;
	private boolean play = false;
	private boolean doneSkipping = true; 
	public static int NUMBER_OF_SLIDER_TICKS = 10000;

	private MovieActionDelegate actionDelegate = null;
	
	public MultipleMovieController() {
		//actionDelegate is the thread that play videos
		actionDelegate = new MovieActionDelegate(this);
	}
	
	MoviePlayer player = null;
	
	//if the video is playing, stop it and reset the controls of the video panels
	public void stopPlayingVideoUpdateVideoControlPanel(){
		if(this.isPlaying()){
			//this will make the video play loop(actionDelegate while loop) stops 
			this.play = false;
			
			//if the video player is executing
			if(player != null )
				player.cancel(true);
			
			ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();

			//reset the controls of every video panel
			for(VideoControlPanel videoPanel :videoPanels){
				videoPanel.setStopVideoControls();
			}
			
		}
	}

	public MovieActionDelegate getMovieActionDelegate() {
		return actionDelegate;
	}

	// return the number of movies in the multimovie controller
	public int getNumVideosOpen() {
		return numVideosOpen;
	}

	
	//increase the number of movies inside controller by 1
	public void videoOpened() {
		numVideosOpen++;
		
	}

	//decrease the number of movies inside controller by 1
	public void videoClosed() {
		numVideosOpen--;
	}

	/**
	 * This method reads the first two frames to get
	 * the packetDuration, which will be used to move the video
	 */
	public void load() {
		if (movies.isEmpty()) {
			return;
		}

		else {
			for (XugglerMovie movie : movies) {
				String filename = movie.getFilename();
				System.out.println("FILENAME = " + filename);

			}

		}
		
		
		
		if(!this.play){
			//set the flag for the frame skipper
			this.play = true;
					/*
					 * this code will find the packet duration in video
					 */
					long timeStamp;
					do {
						timeStamp = actionDelegate.playNextFrame();
					} while (timeStamp <= 0);
					
					
					long nextTimeStamp;
					
					do {
						nextTimeStamp = actionDelegate.playNextFrame();
					} while (nextTimeStamp <= 0);
					
					packetDuration = (int)(nextTimeStamp - timeStamp);
				
				this.play = false;
			
		}
		
	}

	public void startPlayingMovie() {
		this.play = true;
	}
	
	public int getSpeedPointer(){
		return speedPointer;
	}

	//This method is called when user want to change the speed of the video.
	//boolean slower - true if it need to go slower, false if it needs to go faster
	public String speeding(boolean slower){
		//when select slower speed
		if(slower){
			//speedPointter will go up by one when it is less than 5
			if(speedPointer < 5)
				speedPointer++;
			else
				speedPointer = 5;
		}
		else{
			if(speedPointer > 0)
				speedPointer--;
			else
				speedPointer = 0;
		}
		
		String label = "";
			switch(speedPointer){
			case 0 : {
				label = "/4";
			}
				break;
			case 1 : {
				label = "/2";
			}
				break;
			case 3 : {
				label = "2X";
			}
				break;
			case 4 : {
				label = "4X";
			}
				break;
			case 5 : label = "8X";
				break;

			}
			return label;
	}

	public void playSegment(int startMovieTime, int endMovieTime, SignStreamSegmentPanel segmentPanel) {
		
		if(!play){
			play = true;
			ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
			//this segmentPanel is just for the purpose of active the stop buttons from mainwindow
			player = new MoviePlayer(this,videoPanels, startMovieTime, endMovieTime,  segmentPanel );
			player.execute();
		}
	}
	
	public long getPacketDuration(){
		return packetDuration;
	}

	public void setDoneSkipping(boolean done){
		doneSkipping = done;
	}
	//when user click on the frameforward button, this method called
	public void skipNumberOfFrames(int moveNumberOfFrames) 
	{
		
		if(!this.play){
			
			play = true;
			if(doneSkipping){
				this.skippedFrames = this.skippedFrames + moveNumberOfFrames;
				FrameSkipper fs = new FrameSkipper(this,this.skippedFrames );
				this.doneSkipping = false;
				//every time we make a new thread, it will reset skippedFrames
				this.skippedFrames = 0;
				//starting the thread
				fs.execute();
			}
			else{
				//a frame skipper is still running, so only add up the frames to be moved
				
				this.skippedFrames = this.skippedFrames + moveNumberOfFrames;
				
			}
			play = false;
		}
	}
	
	//Instantly go back one frame.
	public long frameBackward(long packetTimeStamp){
		long goToPacketTimeStamp = packetTimeStamp - packetDuration;
		actionDelegate.goToPacketTimeStamp(goToPacketTimeStamp);
		return currentPacketTimeStamp;
	}
	//Go back a few frames.
	public long framesXBackward(int frames){
		
		long newTime = currentPacketTimeStamp - frames * packetDuration;
		
		newTime = (newTime < 0) ? 0 : newTime;

		actionDelegate.goToPacketTimeStamp(newTime);
		return currentPacketTimeStamp;
	}
	//Instantly go up one frame.
	public long frameForward(long packetTimeStamp){
		actionDelegate.goToPacketTimeStamp(packetTimeStamp + packetDuration);
		return currentPacketTimeStamp;
	}

	//Go to the given frame number of the movies
	private void goToFrame(int frameNumber) {
		if (movies.size() < 1 || frameNumber <= 0) {
			return;
		}

		int targetMovieTime = frameNumber * packetDuration;
		actionDelegate.goToPacketTimeStamp(targetMovieTime);
	}

	public int getCurrentFrame(){
		return (int) currentPacketTimeStamp/packetDuration;
	}

	public int getPercent(){
		long y = NUMBER_OF_SLIDER_TICKS * currentPacketTimeStamp /getMovieDuration();
		return (int)y;
	}

	public long goToVideoPercent(int value){
		if (movies.size() < 1) {
			return -1;
		}
		
		//if the video is playing, stop it. 
		this.stopPlayingVideoUpdateVideoControlPanel();
		
		//swing flag
		this.play = true;

		double numberOfTicks = NUMBER_OF_SLIDER_TICKS;
		
		int movieDuration = getMovieDuration();
		
		double numberOfFrames = movieDuration/packetDuration;
		
		double framesInOneTick = numberOfFrames/numberOfTicks;
		
		double goToFrameNumber = value * framesInOneTick;
		
		int frameToGo = (int) goToFrameNumber;
		
		int movieTimeToSeek = frameToGo * packetDuration;
		
		long frame = 0;
		
		
		if(value <= 2){
			goToFirstFrame();
		}
		else if((value + 2) >= numberOfTicks){
			goToLastFrame();
		}
		else{
			for(XugglerMovie movie : movies){
				frame = actionDelegate.goToPreviousKeyFrame(movieTimeToSeek, movie);
			}
		}
		
		this.play = false;
		 return frame ;
	}
	
	public XugglerMovie getFirstMovie(){
		if (movies.size() == 0) 
			throw new RuntimeException("No Movie Attached");
		
		return movies.get(0);
	}
	

	public void setCurrentTime(int currentTime) {
		actionDelegate.goToPacketTimeStamp(currentTime);
	}
	
	public int getDragToTime() {
		return dragToTime;
	}

	public void setDragToTime(int dragToTime) {
		this.dragToTime = dragToTime;
	}
	
	public void dragToCurrentTime(int currentTime) 
	{
		if(!this.play){//set the flag, then we can start dragging frame
			this.play = true;
			
			if (currentTime <= getMovieDuration()) 
			{
				//dragToTime is -1 here, cuz it nvr start to drag before
				if (dragToTime == -1) {
					dragToTime = currentTime;
					actionDelegate.executeDragging();
				} else {
					dragToTime = currentTime;
				}
			}
			
			this.play = false;
		}
	}

	public void goToFirstFrame() {
		goToFrame(1);
		goToFrame(1);
		
	}

	public void goToLastFrame() {
		if (movies.size() < 1) {
			return;
		}

		int targetMovieTime =  getMovieDuration() - packetDuration;
		actionDelegate.goToPacketTimeStamp(targetMovieTime);
		
	}

	public void removeAllMovies() {
		movies.clear();
	}

	public void setCurrentPacketTimeStamp(long currentPacketTimeStamp) {
		this.currentPacketTimeStamp = currentPacketTimeStamp;
	}

	public int getMovieDuration() {
		if (movies.size() < 1) {
			return 0;
		}
		// the duration is taken from the first movie
		return (int)getTotalNoOfFrames() * packetDuration;
	}
	
	public long getTotalNoOfFrames( ) {
		XugglerMovie movie = getFirstMovie();
		return movie.getContainer().getStream(movie.getVideoStreamId()).getNumFrames();	
	}
	public double getFrameRate(){
		XugglerMovie movie = getFirstMovie();
		return movie.getFrameRate();
	}

	public int getMovieTimescale() {
		if (movies.size() < 1) {
			return 0;
		}

		XugglerMovie movie = movies.get(0);
		IRational movieTimeBase = movie.getContainer()
				.getStream(movie.getVideoStreamId()).getTimeBase();
		
		int movieTimescale = movieTimeBase.getDenominator();
		return movieTimescale;
	}

	public void selectSegment(int startTime, int endTime) {
		selectedVideoSegment.setStartTime(startTime);
		selectedVideoSegment.setEndTime(endTime);
	}
	
	public int getPrecedingFrameTime() {
		return (int)currentPacketTimeStamp - packetDuration;
	}

	public int getFollowingFrameTime() {
		return (int)currentPacketTimeStamp + packetDuration;
	}
	
	public int getPrecedingFrameTime(int time){
		return time - packetDuration;
	}
	
	public int getFollowingFrameTime(int time){
		return time + packetDuration;
	}
	
	public int getCurrentTime() {
		return (int)currentPacketTimeStamp;
	}
	


	public void registerMovie(XugglerMovie movie) {
		movies.add(movie);
		videoOpened();
	}

	public void removeMovie(XugglerMovie movie) {
		movies.remove(movie);
		videoClosed();
	}

	public void goToPacketTimeStamp(long goToPacketTime) {
		actionDelegate.goToPacketTimeStamp(goToPacketTime);
	}

	public void unloadVideoFiles(ArrayList<XugglerMovie> movies) {
		
		
	}

	/**
	 * @return the movies
	 */
	public ArrayList<XugglerMovie> getMovies() {
		return movies;
	}

	public boolean isPlaying() {
		return this.play;
	}

	public void stopPlayingMovie() {
		this.play = false;
	}

	

	//This class creates a background thread to move the play forward by a number of frames.
	//It does not check the end time of the segment.
	private class FrameSkipper extends SwingWorker<Integer, ArrayList<XugglerMovie>> {
		private MultipleMovieController controller = null;
		private int numberOfFramesToSkip = 0;
		
		FrameSkipper(MultipleMovieController controller, int numberOfFramesToSkip ) {
			this.controller = controller;
			this.numberOfFramesToSkip = numberOfFramesToSkip;
		}

		private void goToFrame() {
			
			long move = numberOfFramesToSkip * packetDuration;
			long goToPacketTime = currentPacketTimeStamp;
			goToPacketTime = goToPacketTime + move;
			
			controller.getMovieActionDelegate().goToPacketTimeStamp(goToPacketTime);
			

			// The views are Swing components: they follow the new time on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
					Slider slider = segmentPanel.getSlider();
					int time =	getCurrentTime();
					slider.setSliderPositionTime(time);
					
					segmentPanel.repaint();
					
					int X = segmentPanel.getSlider().getSliderPosition();
					if(segmentPanel.isUtteranceLoaded())
					{
						segmentPanel.getUtteranceView().setVisible(X, X, false);
					}
					else // database view
					{
						segmentPanel.getDatabaseView().setVisible(X, X);
					}
				}
			});
			
		}

		protected Integer doInBackground() throws Exception {

			goToFrame();

			return new Integer(1);
		}
		
		protected void done(){
			controller.setDoneSkipping(true);
			try {
				get();
			} catch (Exception e) {
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Could not skip frames", e);
			}
		}

	}

}
