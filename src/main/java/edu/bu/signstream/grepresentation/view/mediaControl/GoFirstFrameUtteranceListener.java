package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to the start of the open utterance, or to the first frame of the movie in video mode.
 */
public class GoFirstFrameUtteranceListener extends BaseListener implements ActionListener {

	public GoFirstFrameUtteranceListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		SignStreamSegmentPanel panel = getSignStreamSegmentPanel();
		if (panel == null) {
			return;
		}
		// Null outside utterance mode, which sends the button to the movie's first frame.
		PresentationEvent utterance = getOpenUtterance();
		if (utterance != null) {
			MediaToolbarCommons.goToTime(panel, MediaToolbarUtilController.getUtteranceStartTime(panel, utterance));
		} else {
			// go2FirstMovieFrame does not pass through goToTime, so playback is stopped here.
			MediaToolbarVideoController.stopPlayingVideo(panel);
			bar.go2FirstMovieFrame();
		}
	} // actionPerformed
} // GoFirstFrameUtteranceListener
