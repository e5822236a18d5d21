package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class PlayUtteranceListener implements ActionListener
{
	private MediaToolBar bar;

	public PlayUtteranceListener( MediaToolBar bar )
	{
		this.bar = bar;
	} // constructor

	/**
	 * Method to handle action performed by the play utterance button.
	 * 
	 *  @param e
	 *             ActionEvent whose characteristics are used to decide the
	 *             action
	 */
	public void actionPerformed( ActionEvent e )
	{
		final SignStreamSegmentPanel panel = bar.getSignStreamsegmentPanel();

		// If there is a panel to work with
		if( panel != null )
		{
			// Any running playback stops before the new segment starts.
			MediaToolbarVideoController.stopPlayingVideo(panel);

			PresentationEvent utterance = null;
			bar.getSelectedEventsEntity();
			Field parentField = bar.getCurrentParentField();

			// If the utterance is loaded.
			if( parentField != null && parentField.getSignStreamSegmentPanel().isUtteranceLoaded() )
			{
				// Reached only when a parent field is set and its panel has an utterance loaded.
				// The utterance comes from the selected segment template.
				utterance = panel.getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel()
						.getSelectedUtterance().getEvent();
				// Display the utterance.
				panel.setUtteranceVisible( utterance, true );

				// Play the selected utterance
				MediaToolbarVideoController.playUtterance(panel, utterance);
				
			} else{
				// Otherwise the whole movie plays from 0 to its duration, with the slider at time
				// 1.
				ArrayList<VideoControlPanel> videoPanels = 
						SS3Singleton.getVideoControlManager().getVideoControlPanels();
				for(VideoControlPanel videoPanel: videoPanels){
					videoPanel.setStartVideoControls();
				}
				
				panel.getSlider().setSliderPositionTime(1);
				panel.repaint();
				panel.getMultipleMovieController().playSegment(0, 
						panel.getMultipleMovieController().getMovieDuration(), panel);
			} // if utterance is loaded

			// Set the focus back to the signstream segment panel after
			// pressing play utterance.
			panel.requestFocus();
		} // if segment panel active
	} // actionPerformed
} // PlayUtteranceListener
