package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.DatabaseView;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The main window's content: the media toolbar on top, the database view (the partition tiers)
 * above the utterance view (the open utterance). It holds the open database, the zoom and the
 * time cursor.
 */
public class SignStreamSegmentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private SS3Database database = null;
	private Zoomer zoomer;
	private Slider slider;
	private ToolBarPanels toolBarPanels;
	private DatabaseView databaseView;
	private UtteranceView utteranceView;
	private boolean utteranceLoaded = false;

	public SignStreamSegmentPanel() {
		super(new BorderLayout());
		// Zoomer and slider exist before the views, which are all handed this panel.
		zoomer = new Zoomer(this);
		slider = new Slider(this);
		// Built before the views; the utterance view later fetches the same toolbar with a null
		// argument.
		toolBarPanels = new ToolBarPanels(this);
		databaseView = new DatabaseView(this);
		utteranceView = new UtteranceView(this);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, databaseView, utteranceView);
		// The database view takes 35% of any extra height: 200 extra pixels give it 70 and the
		// utterance view 130.
		splitPane.setResizeWeight(0.35);
		add(toolBarPanels, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Shows a newly opened database; no utterance is open afterwards.
	 */
	public void setSS3Database(SS3Database database) {
		this.database = database;
		// Closed with clear, not load, so the open utterance is not written back before the new
		// database is shown.
		utteranceLoaded = false;
		utteranceView.clear();
		databaseView.load(database);
		revalidate();
		repaint();
	}

	public SS3Database getSS3Database() {
		return database;
	}

	/**
	 * Opens an utterance, given by its item on the default segment tier, in the utterance view.
	 */
	public void openUtterance(SS3GlossWindowItem item) {
		utteranceView.load(item);
		// Set only after load has finished building the template.
		utteranceLoaded = true;
		revalidate();
		repaint();
	}

	public boolean isUtteranceLoaded() {
		return utteranceLoaded;
	}

	public ToolBarPanels getToolBarPanels() {
		return toolBarPanels;
	}

	public MultipleMovieController getMultipleMovieController() {
		return SS3Singleton.getVideoControlManager().getMultipleMovieController();
	}

	public Zoomer getZoomer() {
		return zoomer;
	}

	public Slider getSlider() {
		return slider;
	}

	public DatabaseView getDatabaseView() {
		return databaseView;
	}

	public UtteranceView getUtteranceView() {
		return utteranceView;
	}

	/**
	 * Scrolls the pixel range into view: in the database view for a presentation field or while
	 * no utterance is open, otherwise in the utterance view.
	 */
	public void setVisible(int startX, int endX, boolean isPresentationField) {
		// Presentation fields live in the database view; with no utterance open, everything
		// scrolls there.
		if (isPresentationField || !utteranceLoaded) {
			databaseView.setVisible(startX, endX);
		} else {
			utteranceView.setVisible(startX, endX, false);
		}
	}

	public void setUtteranceVisible(PresentationEvent utterance, boolean visible) {
		// A hide request, or no open utterance, leaves both views as they are.
		if (visible && utteranceLoaded) {
			utteranceView.setVisible(utterance.getStartTimeCoordinate(), utterance.getEndTimeCoordinate(), true);
		}
	}
}
