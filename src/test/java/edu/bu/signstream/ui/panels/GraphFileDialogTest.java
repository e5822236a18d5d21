/*
 * Checks a participant's graph file through the three commands of GraphFileDialog on the sample.
 * Cancel leaves the file ID and the database entry unchanged. SELECT answers a file chooser and
 * replaces the entry under a new ID. CLEAR removes both the ID and the entry. The participant used
 * belongs to the last ParticipantView in the macro-unit panel that already has a graph file.
 */
package edu.bu.signstream.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphFileDialogTest {
	@Test
	void selectAndClearChangeTheGraphFile(@TempDir File dir) throws Exception {
		SS3SignStreamApplication app = TestApp.openSample();
		SS3Database db = app.getSignStreamSegmentPanel().getSS3Database();
		ParticipantView view = null;
		// Later matches overwrite earlier ones, so the last participant with a graph file is the
		// one used.
		for (Component c : app.getMacroUnitDialog().getMacroUnitPanel().getComponents()) {
			if (c instanceof ParticipantView && ((ParticipantView) c).getParticipant().getGraphFileID() != null) {
				view = (ParticipantView) c;
			}
		}
		SS3Participant participant = view.getParticipant();
		String oldID = participant.getGraphFileID();
		final GraphFileDialog dialog = new GraphFileDialog(view);
		dialog.actionPerformed(new ActionEvent(this, 0, "Cancel"));
		assertEquals(oldID, participant.getGraphFileID());
		assertNotNull(db.getGraphFile(oldID));
		// Answers the file chooser Select opens.
		final File graphFile = new File(dir, "g.csv");
		// Polls every 100 ms on the event thread, where the modal loop still dispatches Timer
		// events, for a showing dialog titled Locate Graph File. It then selects g.csv in the
		// temporary folder and approves it, so the modal chooser returns.
		Timer timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && "Locate Graph File".equals(((JDialog) w).getTitle())) {
						// Takes the chooser as the first component of the dialog's content pane,
						// where JFileChooser's own dialog places it.
						JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
						chooser.setSelectedFile(graphFile);
						chooser.approveSelection();
					}
				}
			}
		});
		timer.start();
		// Shown from the event thread, the chooser cannot be answered before its modal loop starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.actionPerformed(new ActionEvent(this, 0, "SELECT"));
			}
		});
		// Stopped once SELECT returns, so the timer answers no later dialog.
		timer.stop();
		String newID = participant.getGraphFileID();
		// Select swaps the entry: the old ID no longer resolves, and the new ID points at the
		// chosen file's name and path.
		assertNull(db.getGraphFile(oldID));
		assertEquals("g.csv", db.getGraphFile(newID).getName());
		assertEquals(graphFile.getPath(), db.getGraphFile(newID).getPath());
		dialog.actionPerformed(new ActionEvent(this, 0, "CLEAR"));
		assertNull(participant.getGraphFileID());
		assertNull(db.getGraphFile(newID));
	}
}
