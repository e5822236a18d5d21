/*
 * Builds the main window and runs a database's lifecycle. The constructor registers the frame with
 * SS3Singleton and installs the segment panel, the File menu and arrow-key frame stepping.
 * openDatabase reads a file, merges its coding scheme, replaces every movie in the shared
 * MultipleMovieController and hands the database to the segment panel, and saveDatabase writes it
 * back. The unsaved-changes flag lives in SS3Singleton's application state controller:
 * openDatabase and saveDatabase clear it, and updateTitle reads it. The Database Info dialog is
 * cached per open database and dropped whenever another one is opened.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.db.SS3DatabaseReader;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.panels.newDatabase.MacroUnitDialog;
import edu.bu.signstream.ui.panels.signbank.SignBankVariantPanel;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: the segment panel and the File menu. It opens a database with its movies and
 * saves it.
 */
public class SS3SignStreamApplication extends JFrame {

	private static final long serialVersionUID = 1L;

	public static Logger logger = Logger.getLogger("edu.bu.signstream");

	private SignStreamSegmentPanel segmentPanel;
	/**
	 * Built lazily by getMacroUnitDialog for the open database and reset to null by openDatabase.
	 */
	private MacroUnitDialog macroUnitDialog = null;

	public SS3SignStreamApplication() {
		// Registered first, so the application is reachable through SS3Singleton while the panel,
		// menus and key bindings below are set up.
		SS3Singleton.setSignStreamApplication(this);
		segmentPanel = new SignStreamSegmentPanel();
		setContentPane(segmentPanel);
		setJMenuBar(createMenuBar());
		// Plain arrows step one frame and Shift with an arrow steps ten, backward on Left and
		// forward on Right.
		bindFrameKey(KeyEvent.VK_LEFT, 0, -1);
		bindFrameKey(KeyEvent.VK_RIGHT, 0, 1);
		bindFrameKey(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK, -10);
		bindFrameKey(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK, 10);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1200, 750);
		updateTitle();
	}

	public static void main(final String[] args) {
		// The window is built and shown on the Swing event thread. A first argument is taken as a
		// database file and opened after the window is visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SS3SignStreamApplication application = new SS3SignStreamApplication();
				application.setVisible(true);
				if (args.length > 0) {
					application.openDatabase(new File(args[0]));
				}
			}
		});
	}

	private JMenuBar createMenuBar() {
		JMenu fileMenu = new JMenu("File");
		addMenuItem(fileMenu, "Open...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = UserInterfaceUtil.selectFile(SS3SignStreamApplication.this, new File("."), null,
						new FileNameExtensionFilter("Databases (*.ss3)", "ss3"), "Open Database");
				if (file != null) {
					openDatabase(file);
				}
			}
		});
		addMenuItem(fileMenu, "Save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveDatabase();
			}
		});
		addMenuItem(fileMenu, "Database Info...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Does nothing until a database is open, since the dialog is built from the
				// panel's database.
				if (segmentPanel.getSS3Database() != null) {
					getMacroUnitDialog().setVisible(true);
				}
			}
		});
		addMenuItem(fileMenu, "Sign Bank Variant...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = UserInterfaceUtil.selectFile(SS3SignStreamApplication.this, new File("."), null,
						new FileNameExtensionFilter("Videos (*.mp4)", "mp4"), "Sign Bank Variant Video");
				if (file != null) {
					// A new dialog is made for each chosen video, owned by this frame and not
					// modal, and it is given the file's name and path.
					JDialog dialog = new JDialog(SS3SignStreamApplication.this, "Sign Bank Variant");
					dialog.add(new SignBankVariantPanel(file.getName(), file.getPath()));
					dialog.pack();
					dialog.setVisible(true);
				}
			}
		});
		fileMenu.addSeparator();
		addMenuItem(fileMenu, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		return menuBar;
	}

	/**
	 * Binds the key, wherever the focus is in the window but in a text field that uses it, to a
	 * step of the movie by that many frames through the media toolbar.
	 */
	private void bindFrameKey(int keyCode, int modifiers, final int frames) {
		// One action name per step count, for example "frames-10" for Shift+Left; a second key
		// with the same count would reuse that entry.
		String name = "frames" + frames;
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, modifiers), name);
		getRootPane().getActionMap().put(name, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Looked up on each key press, not when the key is bound.
				MediaToolBar toolBar = SS3Singleton.getMediaToolBar(segmentPanel);
				// Steps of plus or minus one use the single-frame methods; other counts go by
				// sign, so -10 becomes moveXFramesBack(10).
				if (frames == -1) {
					toolBar.currentFrameBack();
				} else if (frames == 1) {
					toolBar.currentFrameForward();
				} else if (frames < 0) {
					toolBar.moveXFramesBack(-frames);
				} else {
					toolBar.moveXFramesForward(frames);
				}
			}
		});
	}

	private void addMenuItem(JMenu menu, String label, ActionListener listener) {
		JMenuItem item = new JMenuItem(label);
		UserInterfaceUtil.setMenuItemLNF(item);
		item.addActionListener(listener);
		menu.add(item);
	}

	/**
	 * Reads the database, merges its coding scheme into the default one, opens its movies and
	 * shows it. A database that cannot be read leaves the open one in place.
	 */
	public void openDatabase(File file) {
		SS3Database database;
		try {
			database = new SS3DatabaseReader().readDocument(file);
		} catch (Exception ex) {
			// The failure is logged with its stack trace and shown with the exception's message
			// before returning.
			logger.log(Level.SEVERE, "Could not open " + file, ex);
			JOptionPane.showMessageDialog(this, "Could not open " + file.getName() + ": " + ex.getMessage(),
					"Open Database", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The database's local coding scheme is merged into the shared default scheme before any
		// movie or view is changed.
		SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().mergeCodingScheme(database.getLocalSS3CodingScheme());

		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		// Playback stops before any movie is removed or closed.
		controller.stopPlayingVideoUpdateVideoControlPanel();
		// Iterating a copy lets removeMovie change the controller's list without disturbing the
		// loop.
		ArrayList<XugglerMovie> oldMovies = new ArrayList<XugglerMovie>(controller.getMovies());
		for (XugglerMovie movie : oldMovies) {
			controller.removeMovie(movie);
			movie.close();
		}
		// A movie that fails to open is logged and skipped; the rest still load, and no dialog is
		// shown.
		for (SS3MediaFile mediaFile : database.getMediaFilesCollection()) {
			try {
				controller.registerMovie(new XugglerMovie(mediaFile, controller));
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Could not open movie " + mediaFile.getPath(), ex);
			}
		}
		controller.load();

		// Dropped so that the next Database Info builds a dialog for this database, not the
		// previous one.
		macroUnitDialog = null;
		segmentPanel.setSS3Database(database);
		// Only the IDs of the selected annotators go to the toolbar, together with the current
		// annotator.
		ArrayList<String> annotators = new ArrayList<String>();
		for (SS3Participant annotator : database.getSelectedAnnotators()) {
			annotators.add(annotator.getId());
		}
		SS3Singleton.getMediaToolBar(segmentPanel).updateAnnotatorList(annotators, SS3Singleton.getCurrentAnnotator());
		// A freshly opened database starts without unsaved changes.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	/**
	 * Writes the open utterance back into its item, then the database to its file.
	 */
	public void saveDatabase() {
		SS3Database database = segmentPanel.getSS3Database();
		if (database == null) {
			return;
		}
		segmentPanel.getUtteranceView().storeUtterance();
		try {
			database.save();
			// Cleared only after a successful save. On failure the flag keeps its value, and the
			// error is logged and shown.
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Could not save " + database.getFileName(), ex);
			JOptionPane.showMessageDialog(this, "Could not save " + database.getFileName() + ": " + ex.getMessage(),
					"Save", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The title names the open database and ends in " *" while it has unsaved changes.
	 */
	public void updateTitle() {
		SS3Database database = segmentPanel == null ? null : segmentPanel.getSS3Database();
		// For example, a database file named x with unsaved changes gives the title "x *".
		String title = database == null ? "No database" : database.getFileName();
		if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
			title = title + " *";
		}
		setTitle(title);
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	/**
	 * The Database Info dialog of the open database, made on first use.
	 */
	public MacroUnitDialog getMacroUnitDialog() {
		// The dialog keeps the database it was built with; openDatabase nulls this field so the
		// next call builds a new one.
		if (macroUnitDialog == null) {
			macroUnitDialog = new MacroUnitDialog(this, segmentPanel.getSS3Database());
		}
		return macroUnitDialog;
	}

	/**
	 * Hides the popup when the main window loses focus.
	 */
	public void forcePopupInvisibleOnWindowLostFocus(final JPopupMenu popup) {
		addWindowFocusListener(new WindowAdapter() {
			public void windowLostFocus(WindowEvent e) {
				popup.setVisible(false);
				// The listener removes itself, so each call hides the popup on the first focus
				// loss only.
				removeWindowFocusListener(this);
			}
		});
	}
}
