package edu.bu.signstream.grepresentation.view.mediaControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to the start of the selected event.
 */
public class GoFirstFrameEventListener extends BaseListener implements ActionListener {

	public GoFirstFrameEventListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		// Does nothing without a panel or a selected event.
		goToEvent(bar.getSelectedEvent(), true);
	}
} // GoFirstFrameEventListener
