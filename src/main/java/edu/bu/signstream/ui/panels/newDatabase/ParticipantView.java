/*
 * Builds a left-aligned row for one participant: the name, a "Graph file:" caption, the graph
 * file's name looked up in the database by the participant's graph file ID, and a button that
 * opens a GraphFileDialog owned by this view. The label is filled once here; later changes reach
 * it only through setGraphFileLblText, which other code such as the dialog must call.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.panels.GraphFileDialog;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One participant: its name, its graph file's name ("None" without one) and a button that
 * changes the graph file.
 */
public class ParticipantView extends JPanel {
	private static final long serialVersionUID = 1L;
	private SS3Participant participant;
	private JLabel graphFileLbl;

	public ParticipantView(SS3Participant participant, SS3Database db) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.participant = participant;
		String graphFileID = participant.getGraphFileID();
		JLabel nameLbl = new JLabel(participant.getName());
		JLabel titleLbl = new JLabel("Graph file:");
		// A null ID shows "None"; a non-null ID must name a graph file the database holds, because
		// getGraphFile's result is used at once for its name.
		graphFileLbl = new JLabel(graphFileID == null ? "None" : db.getGraphFile(graphFileID).getName());
		UserInterfaceUtil.setLabelLNF(nameLbl);
		UserInterfaceUtil.setLabelLNF(titleLbl);
		UserInterfaceUtil.setLabelLNF(graphFileLbl);

		JButton graphFileBtn = new JButton("Graph File...");
		UserInterfaceUtil.setButtonsLNF(graphFileBtn);
		graphFileBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GraphFileDialog dialog = new GraphFileDialog(ParticipantView.this);
				// Centres the dialog over the window that holds this row, not over the row itself.
				dialog.setLocationRelativeTo(SwingUtilities.getWindowAncestor(ParticipantView.this));
				dialog.setVisible(true);
			}
		});

		add(nameLbl);
		add(titleLbl);
		add(graphFileLbl);
		add(graphFileBtn);
	}

	public SS3Participant getParticipant() {
		return participant;
	}

	public void setGraphFileLblText(String text) {
		graphFileLbl.setText(text);
	}
}
