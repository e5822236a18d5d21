/*
 * Starts and stops movie playback for the segment panel. Each play path first resets every video
 * control panel to its start controls, moves the slider to the start time and repaints, then hands
 * a start and end time to the movie controller's playSegment. If no range is known, the whole
 * movie plays, from 0 to the movie duration.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.util.ArrayList;

public class MediaToolbarVideoController {
	
	
	/**
	 * Stops only when the controller reports that it is playing, using the stop call that also
	 * updates the video control panel.
	 */
	public static void stopPlayingVideo(SignStreamSegmentPanel segmentPanel){

		if(segmentPanel.getMultipleMovieController().isPlaying()){
			segmentPanel.getMultipleMovieController().stopPlayingVideoUpdateVideoControlPanel();

		}	

	}//stop playing video

	public static void playUtterance(SignStreamSegmentPanel panel, Event event){
		int sTime = MediaToolbarUtilController.getUtteranceStartTime(panel, event);
		int eTime = MediaToolbarUtilController.getUtteranceEndTime(panel, event);
		long packetDuration = SS3Singleton.getSignStreamApplication()
				.getSignStreamSegmentPanel().getMultipleMovieController().getPacketDuration();
		// Rounds the end time down to a whole packet; for example, an end of 1050 with a packet
		// duration of 40 gives 1050 - 10 = 1040. The packet duration comes from the application's
		// own segment panel, not from the panel argument.
		eTime = (int)(eTime - (eTime % packetDuration));
		
		//If this segment is not null, we can play the segment normally.
		if(event!=null){
			panel.getSlider().setSliderPositionTime(sTime);
			panel.repaint();
			ArrayList<VideoControlPanel> videoPanels = 
					SS3Singleton.getVideoControlManager().getVideoControlPanels();

			for(VideoControlPanel videoPanel: videoPanels){
				videoPanel.setStartVideoControls();
			}
			panel.getMultipleMovieController().playSegment(sTime, eTime, panel);

			//if its null, we just play the entire video.
		} else{

			ArrayList<VideoControlPanel> videoPanels = 
					SS3Singleton.getVideoControlManager().getVideoControlPanels();

			for(VideoControlPanel videoPanel: videoPanels){
				videoPanel.setStartVideoControls();
			}

			// Whole-movie playback puts the slider at 1, not 0, though playSegment starts at 0.
			panel.getSlider().setSliderPositionTime(1);
			panel.repaint();
			panel.getMultipleMovieController().playSegment(0, 
					panel.getMultipleMovieController().getMovieDuration(), panel);

		}


	}// end of playUtterance

	public static void playVideoVisibleOnScreen(SignStreamSegmentPanel panel){
		
		// Reads the shared static onset and offset of the visible utterance view; the range is
		// used only when both are above zero.
		int sTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOnset;
		int eTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOffset;

		if(sTime > 0 && eTime > 0){
			panel.getSlider().setSliderPositionTime(sTime);
			panel.repaint();
			ArrayList<VideoControlPanel> videoPanels = 
					SS3Singleton.getVideoControlManager().getVideoControlPanels();

			for(VideoControlPanel videoPanel: videoPanels){
				videoPanel.setStartVideoControls();
			}
			panel.getMultipleMovieController().playSegment(sTime, eTime, panel);

			//without a visible range, we just play the entire video.
		} else{

			ArrayList<VideoControlPanel> videoPanels = 
					SS3Singleton.getVideoControlManager().getVideoControlPanels();

			for(VideoControlPanel videoPanel: videoPanels){
				videoPanel.setStartVideoControls();
			}

			panel.getSlider().setSliderPositionTime(1);
			panel.repaint();
			panel.getMultipleMovieController().playSegment(0, 
					panel.getMultipleMovieController().getMovieDuration(), panel);

		}


	}// end of playVideoVisibleOnSCreen 

}
