package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to the end of the open utterance, rounded down to a whole frame as playUtterance does, or
 * to the last frame of the movie in video mode.
 */
public class GoLastFrameUtteranceListener extends BaseListener implements ActionListener {

	public GoLastFrameUtteranceListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		SignStreamSegmentPanel panel = getSignStreamSegmentPanel();
		if (panel == null) {
			return;
		}
		// Null outside utterance mode, which sends the button to the movie's last frame.
		PresentationEvent utterance = getOpenUtterance();
		if (utterance != null) {
			int time = MediaToolbarUtilController.getUtteranceEndTime(panel, utterance);
			// Rounds down to a packet boundary: end 1010 with a packet duration of 33 leaves 1010
			// - 20 = 990.
			MediaToolbarCommons.goToTime(panel, (int) (time - time % panel.getMultipleMovieController().getPacketDuration()));
		} else {
			// go2LastMovieFrame does not pass through goToTime, so playback is stopped here.
			MediaToolbarVideoController.stopPlayingVideo(panel);
			bar.go2LastMovieFrame();
		}
	} // actionPerformed
} // GoLastFrameUtteranceListener
