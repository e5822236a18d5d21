package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlPanel;

import javax.swing.JTextField;

/**
 * Base of the media toolbar's button listeners: the bar and the moves they share.
 */
public abstract class BaseListener {

	protected MediaToolBar bar;

	public BaseListener(MediaToolBar bar) {
		this.bar = bar;
	} // constructor

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return bar.getSignStreamsegmentPanel();
	}

	/**
	 * Shows the frame at the new time and writes the time into the text field.
	 */
	public void movePanelToTime(SignStreamSegmentPanel segmentPanel, int movieTime, JTextField timeField) {
		MediaToolbarCommons.goToTime(segmentPanel, movieTime);
		// The field shows movieTime as given.
		timeField.setText("" + movieTime);
	}

	/**
	 * Goes to the start or the end of the event; does nothing without a panel or an event.
	 */
	protected void goToEvent(Event event, boolean start) {
		SignStreamSegmentPanel panel = getSignStreamSegmentPanel();
		if (panel != null && event != null) {
			// Takes the start time when start is true, else the end time.
			MediaToolbarCommons.goToTime(panel, (start ? event.getStartTimeInfo() : event.getEndTimeInfo()).getMovieTime());
		}
	}

	/**
	 * Plays the event from its start to its end; does nothing without a panel or an event.
	 */
	protected void playEvent(Event event) {
		SignStreamSegmentPanel panel = getSignStreamSegmentPanel();
		if (panel != null && event != null) {
			playSegment(panel, event.getStartTimeInfo().getMovieTime(), event.getEndTimeInfo().getMovieTime());
		}
	}

	/**
	 * Stops what plays, then plays start..end with the time cursor following.
	 */
	protected void playSegment(SignStreamSegmentPanel panel, int start, int end) {
		// Stops any playback first and resets each video panel's controls.
		MediaToolbarVideoController.stopPlayingVideo(panel);
		for (VideoControlPanel videoPanel : SS3Singleton.getVideoControlManager().getVideoControlPanels()) {
			videoPanel.setStartVideoControls();
		}
		// The cursor is placed at start before playing, so it does not show the old position.
		panel.getSlider().setSliderPositionTime(start);
		panel.repaint();
		panel.getMultipleMovieController().playSegment(start, end, panel);
		panel.requestFocus();
	}

	/**
	 * The utterance open in the utterance view while the bar is in utterance mode, else null.
	 */
	protected PresentationEvent getOpenUtterance() {
		Field parentField = bar.getCurrentParentField();
		// Utterance mode means the bar has a parent field, set by UtteranceView.load and cleared
		// by clear, and the panel reports an utterance loaded.
		if (parentField == null || !parentField.getSignStreamSegmentPanel().isUtteranceLoaded()) {
			return null;
		}
		// Relies on a template and a selected utterance whenever the panel reports an utterance
		// loaded.
		return getSignStreamSegmentPanel().getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel()
				.getSelectedUtterance().getEvent();
	}
} // BaseListener
