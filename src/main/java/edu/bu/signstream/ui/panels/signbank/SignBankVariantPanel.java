/*
 * Lays out a left-aligned row with the variant's name and a Play Video button. Each click builds a
 * new SignBankVariantVideoDialog for the same video path, owned by this panel, so repeated clicks
 * give separate dialogs.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.common.util.UserInterfaceUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One sign bank variant: its name and a button that shows its video.
 */
public class SignBankVariantPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * videoPath is final so that the anonymous listener can capture it.
	 */
	public SignBankVariantPanel(String variantName, final String videoPath) {
		super(new FlowLayout(FlowLayout.LEFT));
		JLabel nameLbl = new JLabel(variantName);
		UserInterfaceUtil.setLabelLNF(nameLbl);
		JButton playBtn = new JButton("Play Video");
		UserInterfaceUtil.setButtonsLNF(playBtn);
		playBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog makes itself visible.
				new SignBankVariantVideoDialog(SignBankVariantPanel.this, videoPath);
			}
		});
		add(nameLbl);
		add(playBtn);
	}
}
