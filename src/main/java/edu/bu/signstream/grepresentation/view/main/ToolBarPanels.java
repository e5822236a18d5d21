/*
 * Holds the media toolbar in the centre of a BorderLayout panel. The toolbar is obtained from
 * SS3Singleton with this segment panel, while UtteranceView later fetches the same accessor with
 * null.
 */
package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The toolbar area at the top of the main window.
 */
public class ToolBarPanels extends JPanel {

	private static final long serialVersionUID = 1L;

	private MediaToolBar mediaToolBar;

	public ToolBarPanels(SignStreamSegmentPanel segmentPanel) {
		super(new BorderLayout());
		mediaToolBar = SS3Singleton.getMediaToolBar(segmentPanel);
		add(mediaToolBar, BorderLayout.CENTER);
	}

	public MediaToolBar getMediaToolBar() {
		return mediaToolBar;
	}
}
