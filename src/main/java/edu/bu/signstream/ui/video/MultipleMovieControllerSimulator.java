package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.actions.MoviePlayer;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class MultipleMovieControllerSimulator extends MultipleMovieController {
	
	private ArrayList<XugglerMovie> movies = new ArrayList<XugglerMovie>();
	
	private VideoSegment selectedVideoSegment = new VideoSegment(0,0);

	private long currentPacketTimeStamp = 0;
	private int packetDuration = 10001;
	private int speedPointer = 2; // normal speed
	private int dragToTime = -1;
	private int skippedFrames = 0;
	private boolean play = false;
	private boolean doneSkipping = true; 
	public static int NUMBER_OF_SLIDER_TICKS = 10000;

	private MovieActionDelegateSimulator actionDelegate = null;
	
	public MultipleMovieControllerSimulator() {
		actionDelegate = new MovieActionDelegateSimulator(this);
	}

	public MovieActionDelegate getMovieActionDelegate() {
		return actionDelegate;
	}


	public void load() {
		if (movies.isEmpty()) {
			return;
		}
				/*
				 * this code will find the packet duration in video
				 */
				if(!play){
					//set the flag for the frame skipper
					play = true;
					long timeStamp;
					
					timeStamp = actionDelegate.playNextFrame();
				
					currentPacketTimeStamp = actionDelegate.playNextFrame();
					packetDuration = (int)(currentPacketTimeStamp - timeStamp);
					play = false;
				}
				
		
	}

	public void startPlayingMovie() {
		play = true;
	}
	
	public int getSpeedPointer(){
		return speedPointer;
	}

	public String speeding(boolean slower){
		if(slower){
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
			MoviePlayer player = new MoviePlayer(this,videoPanels, startMovieTime, endMovieTime,  segmentPanel );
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
		
		if(!play){
			
			play = true;
			if(doneSkipping){
				skippedFrames = skippedFrames + moveNumberOfFrames;
				FrameSkipper fs = new FrameSkipper(this,skippedFrames );
				doneSkipping = false;
				skippedFrames = 0;
				fs.execute();
			}
			else{
				
				skippedFrames = skippedFrames + moveNumberOfFrames;
				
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
		long y = MultipleMovieController.NUMBER_OF_SLIDER_TICKS * currentPacketTimeStamp /getMovieDuration();
		return (int)y;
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
	//This starts the dragging to a particular segment time.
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
		XugglerMovie movie = movies.get(0);
		long numFrames = movie.getContainer().getStream(movie.getVideoStreamId()).getNumFrames();
		return (int)numFrames * packetDuration;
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
	}

	public void removeMovie(XugglerMovie movie) {
		movies.remove(movie);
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
