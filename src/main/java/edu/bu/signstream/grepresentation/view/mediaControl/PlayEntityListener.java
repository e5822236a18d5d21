/*
 * Toolbar action that passes the toolbar's selected events entity to the inherited playEvent each
 * time the action fires; it keeps no state of its own.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Plays the selected entity.
 */
public class PlayEntityListener extends BaseListener implements ActionListener {

	public PlayEntityListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		playEvent(bar.getSelectedEventsEntity());
	}
} // PlayEntityListener
