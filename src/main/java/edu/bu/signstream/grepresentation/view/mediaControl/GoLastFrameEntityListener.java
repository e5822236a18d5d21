package edu.bu.signstream.grepresentation.view.mediaControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to the end of the selected entity.
 */
public class GoLastFrameEntityListener extends BaseListener implements ActionListener {

	public GoLastFrameEntityListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		// Does nothing without a panel or a selected entity.
		goToEvent(bar.getSelectedEventsEntity(), false);
	}
} // GoLastFrameEntityListener
