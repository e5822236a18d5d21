/*
 * Lets the user attach, replace or clear the graph file linked to the participant shown in a
 * ParticipantView. It opens as a modal dialog over the macro-unit dialog and shows the current
 * file name, or "None". Select and Clear change the macro-unit panel's graph-file list and the
 * participant's graph file ID together. Both labels are then updated. Every button press, Cancel
 * included, ends by hiding the dialog.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.newDatabase.CreateUpdateMacroUnit;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphFileDialog extends JDialog implements ActionListener {
	private JLabel title = new JLabel("Change Graph File:");
	private JLabel filename = null;
	
	private JButton selectBtn = new JButton("Select"); 
	private static final String SELECT = "SELECT";
	private JButton clearBtn = new JButton("Clear");
	private static final String CLEAR = "CLEAR";
	private JButton cancelBtn = new JButton("Cancel");
	
	private ParticipantView participantView;
	private SS3Database db;
	private CreateUpdateMacroUnit cumuPanel;
	
	public GraphFileDialog(ParticipantView participantView){
		// Passing true makes the dialog modal, so the macro-unit dialog is blocked while it is
		// open.
		super(SS3Singleton.getSignStreamApplication().getMacroUnitDialog(), true);
		                
		this.participantView = participantView;
		// The database is read only to look up the current file's name when the label is built.
		db = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database();
		cumuPanel = SS3Singleton.getSignStreamApplication().getMacroUnitDialog().getMacroUnitPanel();
		
		selectBtn.setActionCommand(SELECT);
		clearBtn.setActionCommand(CLEAR);
		selectBtn.addActionListener(this);
		clearBtn.addActionListener(this);
		// Cancel keeps its default action command, which is its text "Cancel" and matches neither
		// constant, so in actionPerformed it only hides the dialog.
		cancelBtn.addActionListener(this);
		
		initUI();
	}
	
	private void initUI(){
		setMinimumSize(new Dimension(300, 150));
		
		String graphFileID = participantView.getParticipant().getGraphFileID();
		// A non-null ID is assumed to resolve in the database; its stored name is shown, not the
		// file path.
		filename = new JLabel((graphFileID == null ? "None" : db.getGraphFile(graphFileID).getName()));
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(selectBtn);
		buttonPanel.add(clearBtn);
		buttonPanel.add(cancelBtn);
		
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 1, 1 , 1);
		c.gridx = 0;
		c.gridy = 0;
		add(title, c);
		c.gridy = 1;
		add(filename, c);
		c.gridy = 2;
		add(buttonPanel, c);
		
		this.pack();
	}
	
	@Override
	public void actionPerformed(ActionEvent event){
		SS3Participant participant = participantView.getParticipant();
		String s = event.getActionCommand();
		if(SELECT.equals(s)){
			// A null result, such as a cancelled chooser, skips every change below and only hides
			// the dialog.
			File graphFile = UserInterfaceUtil.selectFile(SS3Singleton.getSignStreamApplication(), new File(""), null, UserInterfaceUtil.GRAPH_FILES_FILTER, "Locate Graph File");
			if(graphFile != null){
				//Remove old file if exists
				if(participant.getGraphFileID() != null){
					// The previous file is removed first, because the participant can reference
					// only one graph file ID and the old entry would otherwise stay in the panel's
					// list.
					cumuPanel.removeGraphFile(participant.getGraphFileID());
				}
				//Add new file to db & participant 
				SS3MediaFile gFile = new SS3MediaFile();
				gFile.setFile(graphFile);
				gFile.setId(Util.getUniqueNumber());
	   			gFile.setName(graphFile.getName());
	   			cumuPanel.addGraphFile(gFile);
	   			// The participant's ID is set only after the file is registered, so it always
	   			// points to an added entry.
	   			participant.setGraphFileID(gFile.getId());
	   			
	   			//update views
	   			filename.setText(gFile.getName());
	   			participantView.setGraphFileLblText(gFile.getName());
			}
		}else if(CLEAR.equals(s)){
			//Remove file if exists, set graphFileID to none
			if(participant.getGraphFileID() != null){
				cumuPanel.removeGraphFile(participant.getGraphFileID());
				// Clearing with no linked file does nothing but hide the dialog.
				participant.setGraphFileID(null);
				//update views
				filename.setText("None");
				participantView.setGraphFileLblText("None");
			}
		}
		// The dialog is hidden, not disposed, so the same instance can be shown again.
		setVisible(false);
	}
	
}
