package edu.bu.signstream.grepresentation.view.mediaControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes to the start of the selected entity.
 */
public class GoFirstFrameEntityListener extends BaseListener implements ActionListener {

	public GoFirstFrameEntityListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		// Does nothing without a panel or a selected entity.
		goToEvent(bar.getSelectedEventsEntity(), true);
	}
} // GoFirstFrameEntityListener
