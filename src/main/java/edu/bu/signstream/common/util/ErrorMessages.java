package edu.bu.signstream.common.util;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The warnings shown to the user. The warning window does not block, so the edit that caused it
 * simply stops.
 */
public class ErrorMessages {

	public static final String CHAINS_CANNOT_OVERLAP = "Chains cannot overlap.";
	public static final String EVENT_EXTEND_BEYOND_UTTERANCE = "An event cannot extend beyond its utterance.";
	public static final String START_PASSES_END = "The start time cannot pass the end time.";
	public static final String INITIAL_HOLD_EXISTS = "The chain already has an initial hold.";
	public static final String FINAL_HOLD_EXISTS = "The chain already has a final hold.";

	/**
	 * Kept per instance, not shared between instances.
	 */
	private String lastMessage = null;

	public void showErrorMessage(String message) {
		// Stored before the dialog opens, so it is available while the warning is still showing.
		lastMessage = message;
		JOptionPane pane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE);
		JDialog dialog = pane.createDialog(SS3Singleton.getSignStreamApplication(), "Warning");
		// Non-modal: the call returns at once, without waiting for the user to close the warning.
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	/**
	 * The message shown last; null before the first.
	 */
	public String getLastMessage() {
		return lastMessage;
	}
}
