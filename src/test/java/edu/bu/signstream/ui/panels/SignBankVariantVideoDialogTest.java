/*
 * Opens a SignBankVariantVideoDialog the way a user does, by pressing the Play Video button of a
 * SignBankVariantPanel placed in a new frame. It then checks the dialog's content pane. A
 * decodable clip adds a second component whose private image field holds a frame, while a missing
 * file leaves only the button.
 */
package edu.bu.signstream.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import edu.bu.signstream.ui.panels.signbank.SignBankVariantPanel;
import edu.bu.signstream.ui.panels.signbank.SignBankVariantVideoDialog;

import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SignBankVariantVideoDialogTest {
	/** Presses the panel's Play Video button and returns the dialog it opened. */
	private SignBankVariantVideoDialog open(final String path) throws Exception {
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SignBankVariantPanel panel = new SignBankVariantPanel("clip", path);
				frame.add(panel);
				frame.pack();
				((JButton) panel.getComponent(1)).doClick();
			}
		});
		// Lets the frames the dialog decoded reach its panel.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
		// The dialog is found as the first window the frame owns, which is why each call builds a
		// new frame.
		return (SignBankVariantVideoDialog) frame.getOwnedWindows()[0];
	}

	@Test
	void sampleClipDecodesIntoPanel() throws Exception {
		SignBankVariantVideoDialog dialog = open("stubs/sample/clip.mp4");
		assertEquals(2, dialog.getContentPane().getComponentCount());
		Component panel = dialog.getContentPane().getComponent(1);
		// Reads the private image field by reflection; a null value means no decoded frame reached
		// the panel.
		Field image = panel.getClass().getDeclaredField("image");
		image.setAccessible(true);
		assertNotNull(image.get(panel), "no frame decoded");
		dialog.dispose();
	}

	@Test
	void missingFileLeavesOnlyTheButton() throws Exception {
		SignBankVariantVideoDialog dialog = open("stubs/sample/missing.mp4");
		// A missing file must add no video panel and raise nothing, leaving the button alone.
		assertEquals(1, dialog.getContentPane().getComponentCount());
		dialog.dispose();
	}
}
