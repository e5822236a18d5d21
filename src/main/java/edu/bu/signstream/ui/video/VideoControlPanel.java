/*
 * Sends button presses to the shared MultipleMovieController and keeps every registered panel in
 * step: Play and the speed buttons loop over all panels held by the VideoControlManager, so each
 * window's buttons and speed label agree. The slider maps 0..NUMBER_OF_SLIDER_TICKS onto the
 * movie. A user move seeks the controller and moves the segment view's time cursor. A move made by
 * the program through setSliderValue is masked by movingSlider, so it does not seek back.
 */
package edu.bu.signstream.ui.video;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Play, Stop and the speed buttons of a movie controller, and a slider over the whole movie
 * (shown wherever the owner puts getSlider()).
 */
public class VideoControlPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private MultipleMovieController controller;
	private JButton play = new JButton("Play");
	private JButton stop = new JButton("Stop");
	private JButton slower = new JButton("<<");
	private JButton faster = new JButton(">>");
	private JLabel speedLabel = new JLabel("1X");
	private JSlider slider = new JSlider(0, MultipleMovieController.NUMBER_OF_SLIDER_TICKS, 0);
	private boolean movingSlider = false; // true while the program moves the slider

	public VideoControlPanel(MultipleMovieController controller) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.controller = controller;

		addButton(play, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				playMovie();
			}
		});
		addButton(stop, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VideoControlPanel.this.controller.stopPlayingVideoUpdateVideoControlPanel();
			}
		});
		// speeding(false) moves towards "/4", speeding(true) towards "8X"
		addButton(slower, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSpeedLabels(VideoControlPanel.this.controller.speeding(false));
			}
		});
		UserInterfaceUtil.setLabelLNF(speedLabel);
		add(speedLabel);
		addButton(faster, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSpeedLabels(VideoControlPanel.this.controller.speeding(true));
			}
		});
		// Nothing plays at first, so only Play is enabled; setStartVideoControls and
		// setStopVideoControls swap the two buttons.
		stop.setEnabled(false);

		slider.setFocusable(false);
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Skips the seek for changes made by setSliderValue, which would otherwise feed
				// the controller's own time back into it.
				if (!movingSlider) {
					seek();
				}
			}
		});
	}

	private void addButton(JButton button, ActionListener listener) {
		UserInterfaceUtil.setButtonsLNF(button);
		button.setFocusable(false);
		button.addActionListener(listener);
		add(button);
	}

	private SignStreamSegmentPanel getSegmentPanel() {
		return SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
	}

	// plays on from the current frame, or from the start when at the end
	private void playMovie() {
		int start = controller.getCurrentTime();
		// A following frame time at or past the duration means no frame is left, e.g. following
		// time 10000 with duration 10000 restarts at 0.
		if (controller.getFollowingFrameTime() >= controller.getMovieDuration()) {
			start = 0;
		}
		// Every panel, not only this one, switches to the playing state, since all of them drive
		// the same controller.
		for (VideoControlPanel panel : SS3Singleton.getVideoControlManager().getVideoControlPanels()) {
			panel.setStartVideoControls();
		}
		controller.playSegment(start, controller.getMovieDuration(), getSegmentPanel());
	}

	private void seek() {
		controller.goToVideoPercent(slider.getValue());
		SignStreamSegmentPanel segmentPanel = getSegmentPanel();
		// Puts the segment view's time cursor at the time the controller actually reached, then
		// passes the cursor's pixel position to setVisible.
		segmentPanel.getSlider().setSliderPositionTime(controller.getCurrentTime());
		int x = segmentPanel.getSlider().getSliderPosition();
		segmentPanel.setVisible(x, x, false);
	}

	private void setSpeedLabels(String label) {
		for (VideoControlPanel panel : SS3Singleton.getVideoControlManager().getVideoControlPanels()) {
			// An empty label from speeding stands for normal speed and is shown as "1X".
			panel.speedLabel.setText(label.length() == 0 ? "1X" : label);
		}
	}

	public JSlider getSlider() {
		return slider;
	}

	/**
	 * Moves the slider without seeking; left alone while the user drags it.
	 */
	public void setSliderValue(int value) {
		if (!slider.getValueIsAdjusting()) {
			// JSlider calls its change listeners inside setValue, so the flag must be set before
			// and cleared after that call for the listener to see it.
			movingSlider = true;
			slider.setValue(value);
			movingSlider = false;
		}
	}

	public void setStartVideoControls() {
		play.setEnabled(false);
		stop.setEnabled(true);
	}

	public void setStopVideoControls() {
		play.setEnabled(true);
		stop.setEnabled(false);
	}
}
