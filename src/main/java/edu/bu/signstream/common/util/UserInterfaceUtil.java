/*
 * Applies one look to Swing components, a plain 12-point Dialog font and black text, with narrower
 * margins for buttons, and wraps JFileChooser for picking one file to open.
 */
package edu.bu.signstream.common.util;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The program's look for components, and its file chooser.
 */
public class UserInterfaceUtil {

	public static final Font FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Matches the csv and txt extensions without regard to letter case; folders stay visible for
	 * navigation.
	 */
	public static final FileFilter GRAPH_FILES_FILTER = new FileNameExtensionFilter("Graph files (*.csv, *.txt)", "csv", "txt");

	private static void setLNF(JComponent component) {
		component.setFont(FONT);
		component.setForeground(java.awt.Color.BLACK);
	}

	public static void setMenuItemLNF(JMenuItem item) {
		setLNF(item);
	}

	public static void setLabelLNF(JLabel label) {
		setLNF(label);
	}

	public static void setButtonsLNF(JButton button) {
		setLNF(button);
		// Two pixels above and below and four at the sides, smaller than the usual button margins.
		button.setMargin(new java.awt.Insets(2, 4, 2, 4));
	}

	public static void setComboBoxLNF(JComboBox combobox) {
		setLNF(combobox);
	}

	/**
	 * Lets the user pick a file; null when the chooser is cancelled.
	 */
	public static File selectFile(Component parent, File directory, File selectedFile, FileFilter filter, String title) {
		// A null directory makes the chooser open in the user's default directory.
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setDialogTitle(title);
		if (filter != null) {
			chooser.setFileFilter(filter);
		}
		if (selectedFile != null) {
			chooser.setSelectedFile(selectedFile);
		}
		// Cancelling, closing the dialog or a chooser error all give a result other than
		// APPROVE_OPTION, so all return null.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}
}
