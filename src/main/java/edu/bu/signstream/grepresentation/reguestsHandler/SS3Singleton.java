/*
 * Holds program-wide instances in static fields behind static accessors. The video control manager
 * and coding scheme collection are made on their first get, and every later call shares them. The
 * warnings and the state controller are made when the class loads. The main window and the
 * annotator stay null until set from outside. The media toolbar needs a panel on its first real
 * creation.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingSchemeCollection;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.VideoControlManager;

/**
 * The program's single instances: the main window, the video controls, the media toolbar, the
 * coding schemes, the warnings and the state of the loaded database.
 */
public class SS3Singleton {

	/**
	 * Null until setSignStreamApplication. ApplicationStateController checks for null before
	 * updating the title.
	 */
	private static SS3SignStreamApplication signStreamApplication = null;
	private static VideoControlManager videoControlManager = null;
	private static MediaToolBar mediaToolBar = null;
	private static SS3CodingSchemeCollection codingSchemeCollection = null;
	private static ErrorMessages errorMessages = new ErrorMessages();
	private static ApplicationStateController applicationStateController = new ApplicationStateController();
	/**
	 * Null until setCurrentAnnotator is called.
	 */
	private static String currentAnnotator = null;

	public static SS3SignStreamApplication getSignStreamApplication() {
		return signStreamApplication;
	}

	public static void setSignStreamApplication(SS3SignStreamApplication application) {
		signStreamApplication = application;
	}

	public static VideoControlManager getVideoControlManager() {
		// Made on first request; later calls return the same manager.
		if (videoControlManager == null) {
			videoControlManager = new VideoControlManager();
		}
		return videoControlManager;
	}

	/**
	 * Makes the toolbar on the first call with a panel; later calls return it whatever the
	 * argument.
	 */
	public static MediaToolBar getMediaToolBar(SignStreamSegmentPanel segmentPanel) {
		// A call with a null panel before any toolbar exists returns null and leaves the next call
		// free to create it.
		if (mediaToolBar == null && segmentPanel != null) {
			mediaToolBar = new MediaToolBar(segmentPanel);
		}
		return mediaToolBar;
	}

	public static SS3CodingSchemeCollection getSS3CodingSchemeCollection() {
		if (codingSchemeCollection == null) {
			codingSchemeCollection = new SS3CodingSchemeCollection();
		}
		return codingSchemeCollection;
	}

	public static ErrorMessages getErrorMessages() {
		return errorMessages;
	}

	public static ApplicationStateController getApplicationStateController() {
		return applicationStateController;
	}

	public static String getCurrentAnnotator() {
		return currentAnnotator;
	}

	public static void setCurrentAnnotator(String annotator) {
		currentAnnotator = annotator;
	}
}
