/*
 * Toolbar action that passes the toolbar's single selected event, rather than its whole entity, to
 * the inherited playEvent whenever the action fires.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Plays the selected event.
 */
public class PlaySelectedEventListener extends BaseListener implements ActionListener {

	public PlaySelectedEventListener(MediaToolBar bar) {
		super(bar);
	} // constructor

	public void actionPerformed(ActionEvent e) {
		playEvent(bar.getSelectedEvent());
	}
} // PlaySelectedEventListener
