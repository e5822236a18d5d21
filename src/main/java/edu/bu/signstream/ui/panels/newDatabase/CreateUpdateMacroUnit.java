/*
 * Panel laid out as one column of rows: a bold heading, one label per media file with its name and
 * path, a second heading, then one ParticipantView per selected participant, each given the
 * database. Its two graph-file methods change the database and mark the loaded collection as
 * changed, so the change counts as unsaved.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a database's media files and its participants, one ParticipantView each, and keeps the
 * database's graph files in step when a participant's graph file changes.
 */
public class CreateUpdateMacroUnit extends JPanel {
	private static final long serialVersionUID = 1L;
	private SS3Database db;

	public CreateUpdateMacroUnit(SS3Database db) {
		this.db = db;
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		add(titleLabel("Media Files:"), c);
		for (SS3MediaFile mediaFile : db.getMediaFilesCollection()) {
			// gridy advances before each row, so the rows follow their heading in collection
			// order.
			c.gridy++;
			JLabel label = new JLabel(mediaFile.getName() + "  (" + mediaFile.getPath() + ")");
			UserInterfaceUtil.setLabelLNF(label);
			add(label, c);
		}
		c.gridy++;
		add(titleLabel("Participants:"), c);
		for (SS3Participant participant : db.getSelectedParticipants()) {
			c.gridy++;
			add(new ParticipantView(participant, db), c);
		}
	}

	private JLabel titleLabel(String text) {
		JLabel label = new JLabel(text);
		UserInterfaceUtil.setLabelLNF(label);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}

	public void addGraphFile(SS3MediaFile graphFile) {
		db.addGraphFile(graphFile);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}

	/**
	 * Removal goes by ID, and the flag is set whether or not the database held that ID.
	 */
	public void removeGraphFile(String graphFileID) {
		db.removeGraphFileWithId(graphFileID);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}
}
