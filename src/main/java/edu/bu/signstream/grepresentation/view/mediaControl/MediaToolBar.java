package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlManager;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Media Tool Bar class
 *
 */

public class MediaToolBar extends JToolBar {

	private static final long serialVersionUID = 1l;

	// Play button labels
	public static final String VIDEO = "Play Video";
	/**
	 * The play button's text is the only record of the mode: isUtterance compares it with this.
	 */
	public static final String UTTERANCE = "Play Utterance";
	
	private JButton setStartTime = new JButton("Set"); // Sets start time to current movie time.
	private JButton setEndTime = new JButton("Set"); // Sets end time to current movie time.

	private JButton startFrameForward = new JButton("+"); // Moves forward one frame.
	private JButton startFrameBack = new JButton("-"); // Moves back one frame.

	private JButton endFrameForward = new JButton("+"); // Moves forward one frame.
	private JButton endFrameBack = new JButton("-"); // Moves back one frame.

	private JButton playSelectedEvent = new JButton("Play Event"); // Plays selected event
	private JButton goBeginning = new JButton("|-"); // Moves to the beginning of movie.
	private JButton goEnd = new JButton("-|"); // Moves to the end of the movie.

	private JButton playSelectedEntity = new JButton("Play Entity"); // Plays selected entity
	private JButton goBeginningEntity = new JButton("|-"); // Moves to the beginning of different movie entity
	private JButton goEndEntity = new JButton("-|"); // Moves to the end of different movie entity

	private JButton playUtterance = new JButton("Play Utterance"); // Plays selected utterance
	private JButton goBeginningUtterance = new JButton("|-"); // Moves to the beginning of utterance
	private JButton goEndUtterance = new JButton("-|"); // Moves to the end of utterance

	private JComboBox annotatorSelectionComboBox = null;

	// Fields
	private JTextField startTimeTxt = new JTextField(10);
	private JTextField endTimeTxt = new JTextField(10);

	// Conveniences
	private SignStreamSegmentPanel segmentPanel;
	private VideoControlPanel videoControlPanel;
	private Event selectedEvent = null;
	private EventsEntity entity = null;
	private Field currentParentField = null;
	private Field field = null;

	private JPanel panel = null;
	

	/**
	 * Constructor.
	 *
	 * @param segmentPanel
	 *            Container class used to get necessary objects.
	 */
	public MediaToolBar(SignStreamSegmentPanel segmentPanel) {
		super("Media Tool Bar");
		this.segmentPanel = segmentPanel;

		VideoControlManager manager = SS3Singleton.getVideoControlManager();
		videoControlPanel = manager.createVideoControlPanel();

		// The button is labelled UTTERANCE during layout and switched to VIDEO at the end, so the
		// bar always starts in video mode.
		playUtterance.setText(UTTERANCE);

		// Configure the bar.
		this.setFloatable(false);

		// This placeholder stays until updateAnnotatorList replaces the items.
		String[] annotators = { "--Annotator--" };
		annotatorSelectionComboBox = new JComboBox<>(annotators);
		annotatorSelectionComboBox.setSelectedIndex(0);

		// One column, with rows in the order added: the button row first, then the slider below
		// it.
		JPanel masterPanel = new JPanel(new GridLayout(0, 1, 0, 0));
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Set the event active buttons and text fields.
		setButtonComponent(goBeginning, new GoFirstFrameEventListener(this), 0);
		setButtonComponent(goEnd, new GoLastFrameEventListener(this), 0);
		setButtonComponent(playSelectedEvent, new PlaySelectedEventListener(this), 3);
		goBeginning.setEnabled(false);
		goEnd.setEnabled(false);
		playSelectedEvent.setEnabled(false);

		// Set the start time active buttons and text fields.
		setButtonComponent(startFrameBack, new StartFrameBackListener(this), 0);
		setButtonComponent(startFrameForward, new StartFrameForwardListener(this), 0);
		setTextFieldComponent(startTimeTxt, 0);
		setButtonComponent(setStartTime, new SetStartTimeListener(this), 3);

		// Set the end time active buttons and text fields.
		setButtonComponent(setEndTime, new SetEndTimeListener(this), 0);
		setTextFieldComponent(endTimeTxt, 0);
		setButtonComponent(endFrameBack, new EndFrameBackListener(this), 0);
		setButtonComponent(endFrameForward, new EndFrameForwardListener(this), 3);

		// Set an active entity that can be played by the user

		setButtonComponent(goBeginningEntity, new GoFirstFrameEntityListener(this), 0);
		setButtonComponent(goEndEntity, new GoLastFrameEntityListener(this), 0);
		setButtonComponent(playSelectedEntity, new PlayEntityListener(this), 3);

		// The video control panel sits between the entity buttons and the utterance buttons.
		addComponentToPanel(videoControlPanel, 3);

		setButtonComponent(goBeginningUtterance, new GoFirstFrameUtteranceListener(this), 0);
		setButtonComponent(goEndUtterance, new GoLastFrameUtteranceListener(this), 0);
		setButtonComponent(playUtterance, new PlayUtteranceListener(this), 3);

		masterPanel.add(panel);
		masterPanel.add(videoControlPanel.getSlider());

		this.add(masterPanel);

		playUtterance.setText(VIDEO);

	} // constructor

	/**
	 * True only while the play button shows UTTERANCE; this text is the toolbar's mode state.
	 */
	public boolean isUtterance() {
		return playUtterance.getText().equals(UTTERANCE);
	}

	/**
	 * Gets the start time text field.
	 *
	 * @return JTextField for the start time.
	 */
	public JTextField getStartTimeTextField() {

		return startTimeTxt;

	} // getStartTimeTextField

	/**
	 * Gets the end time text field.
	 *
	 * @return JTextField for the end time.
	 */
	public JTextField getEndTimeTextField() {

		return endTimeTxt;

	} // getEndTimeTextField


	/**
	 * Sets up the look-and-feel for a button, adds it to the tool bar panel, and adds
	 * it's listener.
	 *
	 * @param button
	 *            Button to set.
	 * @param listener
	 *            Listener to attach to the components.
	 */
	private void setButtonComponent(JButton button, ActionListener listener, int followingBlanks) {

		UserInterfaceUtil.setButtonsLNF(button);
		// Buttons never take keyboard focus, so clicks leave focus where it was.
		button.setFocusable(false);
		button.addActionListener(listener);
		addComponentToPanel(button, followingBlanks);

	} // setButtonComponents

	/**
	 * Sets up the look-and-feel for a text field.
	 *
	 * @param txtField
	 *            Text field to set.
	 */
	private void setTextFieldComponent(JTextField txtField, int followingBlanks) {

		// Caps the field at 70 by 20 pixels. The fields are display only and are filled from the
		// selected event's movie times.
		Dimension dimension = new Dimension(70, 20);
		txtField.setMaximumSize(dimension);
		txtField.setEditable(false);
		txtField.setFocusable(false);
		addComponentToPanel(txtField, followingBlanks);

	} // setTextFieldComponent

	/**
	 * Sets up the look-and-feel for a combo box, adds it to the tool bar panel, and
	 * adds it's listener.
	 *
	 * @param combobox
	 *            Combobox to set.
	 * @param listener
	 *            Listener to attach to the components.
	 */
	private void setComboBoxComponent(JComboBox combobox, ActionListener listener, int followingBlanks) {

		UserInterfaceUtil.setComboBoxLNF(combobox);
		combobox.setFocusable(false);
		combobox.addActionListener(listener);
		addComponentToPanel(combobox, followingBlanks);

	} // setComboBoxComponents

	/**
	 * Adds a component to the panel used to group components together.
	 *
	 * @param component
	 *            Component to add.
	 */
	private void addComponentToPanel(JComponent component, int followingBlanks) {
		panel.add(component);
		// Each blank is a one-space label giving a fixed gap; zero adds none.
		for (int i = 0; i < followingBlanks; i++) {
			panel.add(new JLabel(" "));
		}// for
	} // addComponentToPanel

	public Field getCurrentParentField() {
		return currentParentField;
	} // getCurrentParentField

	public void setCurrentParentField(Field parentField) {
		currentParentField = parentField;
	} // setCurrentParentField

	public Field getSelectedField() {
		return field;
	} // getSelectedField

	public EventsEntity getSelectedEventsEntity() {
		return entity;
	} // getSelectedEventsEntity

	/**
	 * Null blanks both time fields and disables the event buttons. Unlike selectEvent, this never
	 * calls select or unselect on any event.
	 */
	public void setSelectedEvent(Event selectedEvent) {
		this.selectedEvent = selectedEvent;
		if (selectedEvent != null) {
			startTimeTxt.setText("" + selectedEvent.getStartTimeInfo().getMovieTime());
			endTimeTxt.setText("" + selectedEvent.getEndTimeInfo().getMovieTime());

			playSelectedEvent.setEnabled(true);
			goBeginning.setEnabled(true);
			goEnd.setEnabled(true);

		} else {
			startTimeTxt.setText("");
			endTimeTxt.setText("");

			playSelectedEvent.setEnabled(false);
			goBeginning.setEnabled(false);
			goEnd.setEnabled(false);
		} // else
	} // setSelectedEvent

	public void setPlayButtonLabel(String label) {
		// Labels are compared by reference, so callers must pass VIDEO or UTTERANCE themselves.
		// Any other string, even with equal text, changes nothing.
		if (label == VIDEO) {
			this.playUtterance.setText(VIDEO);
			
			this.playSelectedEntity.setEnabled(false);
			this.playSelectedEntity.setVisible(false);

			this.goBeginningEntity.setEnabled(false);
			this.goBeginningEntity.setVisible(false);

			this.goEndEntity.setEnabled(false);
			this.goEndEntity.setVisible(false);

		} else if (label == UTTERANCE) {
			this.playUtterance.setText(UTTERANCE);

			playSelectedEntity.setEnabled(true);
			this.playSelectedEntity.setVisible(true);

			this.goBeginningEntity.setEnabled(true);
			this.goBeginningEntity.setVisible(true);

			this.goEndEntity.setEnabled(true);
			this.goEndEntity.setVisible(true);
		}
	}

	public void setSelectedEntity(EventsEntity entityToSelect) {
		this.entity = entityToSelect;
	}

	/**
	 * Selects the event.
	 *
	 * @param eventToSelect
	 *            Event to select.
	 * @param entityToSelect
	 *            Events entity connected with the event.
	 */
	public void selectEvent(Event eventToSelect, EventsEntity entityToSelect, Field fieldToSelect) {

		// A null event clears the selection but still records fieldToSelect. The previously
		// selected event is not unselected on this path.
		if (eventToSelect == null) {

			// Reset
			startTimeTxt.setText("");
			endTimeTxt.setText("");
			selectedEvent = null;
			entity = null;
			field = fieldToSelect;
			playSelectedEvent.setEnabled(false);
			goBeginning.setEnabled(false);
			goEnd.setEnabled(false);

		} else {

			eventToSelect.select();

			// An event with a null or empty ID gets a fresh unique one before it becomes the
			// selection.
			if (eventToSelect.getID() == null || eventToSelect.getID().length() == 0) {
				String uniqueID = Util.getUniqueNumber();
				eventToSelect.setID(uniqueID);
			} // if

			// In the case no event was selected before.
			if (selectedEvent == null) {
				eventToSelect.select();
				selectedEvent = eventToSelect;
				entity = entityToSelect;
				field = fieldToSelect;
				startTimeTxt.setText("" + selectedEvent.getStartTimeInfo().getMovieTime());
				endTimeTxt.setText("" + selectedEvent.getEndTimeInfo().getMovieTime());
			} else {

				// Unselect comes before select, so reselecting the same event leaves it selected.
				selectedEvent.unselect();

				// Select the component.
				eventToSelect.select();
				selectedEvent = eventToSelect;
				entity = entityToSelect;
				field = fieldToSelect;
				startTimeTxt.setText("" + selectedEvent.getStartTimeInfo().getMovieTime());
				endTimeTxt.setText("" + selectedEvent.getEndTimeInfo().getMovieTime());

			} // else

			playSelectedEvent.setEnabled(true);
			goBeginning.setEnabled(true);
			goEnd.setEnabled(true);

		} // else

	} // selectEvent

	/**
	 * Gets the event that is currently selected.
	 *
	 * @return Event that is currently selected
	 */
	public Event getSelectedEvent() {
		return selectedEvent;
	}

	/**
	 * Updates the text values of the end time.
	 */
	public void updateEndTimeText() {

		// Does nothing without a selected event. It refreshes both fields, not only the end time.
		if (selectedEvent == null)
			return;
		startTimeTxt.setText("" + selectedEvent.getStartTimeInfo().getMovieTime());
		endTimeTxt.setText("" + selectedEvent.getEndTimeInfo().getMovieTime());

	} // updateEndTimeText

	/**
	 * Renders the previous frame in the movie window.
	 */
	public void currentFrameBack() {

		// No start-of-movie check is made here, unlike currentFrameForward.
		segmentPanel.getMultipleMovieController().skipNumberOfFrames(-1);

	} // currentFrameBack

	/**
	 * Renders the next frame in the movie window.
	 */
	public void currentFrameForward() {
		
		if(segmentPanel.getMultipleMovieController() == null) {
			return;
		}
		
		int currentTime = segmentPanel.getMultipleMovieController().getCurrentTime();
		// A negative current time is treated as 0.
		if (currentTime < 0) {
			currentTime = 0;
		}

		int duration = segmentPanel.getMultipleMovieController().getMovieDuration();
		// A duration of 0 or less skips the end check. Otherwise nothing moves once the current
		// time has reached the duration.
		if (duration > 0) {
			if (currentTime >= duration) {
				return;
			}
		}

		segmentPanel.getMultipleMovieController().skipNumberOfFrames(1);
	} // currentFrameForward


	/**
	 * Adjust Slider position based on current frame.
	 *
	 * @param currentMovieTime
	 *            Current movie time.
	 */
	public void adjustSlider(long currentMovieTime) {
		// Set slider position according to videoFrame.
		MediaToolbarUtilController.setSliderPositionTime(this.segmentPanel,(int) currentMovieTime);

		int X = this.segmentPanel.getSlider().getSliderPosition();

		// The last flag is true only for a presentation field.
		if (field instanceof PresentationField) {
			this.segmentPanel.setVisible(X, X, true);
		} else {
			this.segmentPanel.setVisible(X, X, false);
		}
	}// adjustMovieTimeSlider

	/**
	 * Moves the given number of frames forward, unless that passes the end of the movie.
	 */

	public void moveXFramesForward(int frames) {

		int currentTime = segmentPanel.getMultipleMovieController().getCurrentTime();
		if (currentTime < 0) {
			currentTime = 0;
		}

		// The target is the current time plus frames packet durations, e.g. 1000 + 3 * 33 = 1099.
		// If that reaches the duration, the move is skipped, not shortened.
		long newTime = currentTime + frames * segmentPanel.getMultipleMovieController().getPacketDuration();
		int duration = segmentPanel.getMultipleMovieController().getMovieDuration();
		if (newTime >= duration) {
			return;
		}

		segmentPanel.getMultipleMovieController().skipNumberOfFrames(frames);

	}// moveXFrameForward

	public void moveXFramesBack(int x) {
		// Negates the count; no lower bound is checked.
		segmentPanel.getMultipleMovieController().skipNumberOfFrames(0 - x);

	}

	/**
	 * Renders the very first frame in the movie.
	 */
	public void go2FirstMovieFrame() {
		segmentPanel.getMultipleMovieController().goToFirstFrame();
		// The first frame uses time 1 for the slider and visible range, as the full-video play
		// paths do.
		MediaToolbarUtilController.setSliderPositionTime(segmentPanel, 1);

		if (field instanceof PresentationField) {
			this.segmentPanel.setVisible(1, 1, true);
		} else {
			this.segmentPanel.setVisible(1, 1, false);
		}
	}// go2FirstMovieFrame

	public void go2LastMovieFrame() {

		segmentPanel.getMultipleMovieController().goToLastFrame();
		segmentPanel.getMultipleMovieController().goToLastFrame();
		// The slider and visible range are set to the full movie duration, and every video control
		// panel moves to its end frame.
		int cTime = segmentPanel.getMultipleMovieController().getMovieDuration();
		currentFrameForward();
		MediaToolbarUtilController.setSliderPositionTime(segmentPanel, cTime);

		if (field instanceof PresentationField) {
			this.segmentPanel.setVisible(cTime, cTime, true);
		} else {
			this.segmentPanel.setVisible(cTime, cTime, false);
		}
		SS3Singleton.getVideoControlManager().moveSliderToEndFrame();
		this.segmentPanel.repaint();
	}

	/**
	 * Moves the slider to the ending position of the event.
	 */
	public void moveSliderToEndOfEventPosition() {

		// Nothing happens while the end field is empty, which is its state with no selected event.
		// Otherwise the text is parsed as an integer movie time.
		String endTime = endTimeTxt.getText();
		if (endTime.trim().length() > 0) {
			int endPacketTimeStamp = Integer.parseInt(endTimeTxt.getText());
			segmentPanel.getSlider().setSliderPositionTime(endPacketTimeStamp);
			segmentPanel.repaint();
		}

	} // moveSliderToEndOfEventPosition

	public void selectOverviewPanel() {
		EventsEntity selectedEntity = getSelectedEventsEntity();

		// Only a selected entity that has a parent is replaced. The parent becomes both the
		// selected event and entity, with no field.
		if (selectedEntity != null && selectedEntity.getParentEntity() != null) {
			EventsEntity selectedParentEntity = selectedEntity.getParentEntity();
		
			this.getSignStreamsegmentPanel().getDatabaseView().unselectAll();

			selectEvent(selectedParentEntity, selectedParentEntity, null);

			int startMovieTime = selectedParentEntity.getStartTimeInfo().getMovieTime();
			int endMovieTime = selectedParentEntity.getEndTimeInfo().getMovieTime();

			startTimeTxt.setText("" + startMovieTime);
			endTimeTxt.setText("" + endMovieTime);

		} // if
	
		// Switches to video mode and hides the entity buttons, the same as
		// setPlayButtonLabel(VIDEO).
		playUtterance.setText(VIDEO);
		this.playSelectedEntity.setEnabled(false);
		this.playSelectedEntity.setVisible(false);

		this.goBeginningEntity.setEnabled(false);
		this.goBeginningEntity.setVisible(false);

		this.goEndEntity.setEnabled(false);
		this.goEndEntity.setVisible(false);

		setCurrentParentField(null);

		SegmentGraphicRepresentation rep = this.segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();

		FieldWrappersCollection masterWrappersCollection = rep.getFieldWrappersCollection();

		masterWrappersCollection.unselectAll();

		// Clears the entity and event on the bar the singleton returns. setSelectedEvent(null)
		// also blanks that bar's time fields and disables its event buttons.
		SS3Singleton.getMediaToolBar(this.segmentPanel).setSelectedEntity(null);
		SS3Singleton.getMediaToolBar(this.segmentPanel).setSelectedEvent(null);
	}
																										// selectOverviewPanel

	public void updateAnnotatorList(ArrayList<String> newAnnotatorList, String currentlySelectedAnnotator) {

		// The list is rebuilt from scratch on each call.
		this.annotatorSelectionComboBox.removeAllItems();

		// first add all annotators to alphabetical sorting

		Collections.sort(newAnnotatorList);

		// The caller's list was sorted in place above, so its order changes too.
		for (String s : newAnnotatorList) {
			this.annotatorSelectionComboBox.addItem(s);
		}
		// then implement the annotator that is currently selected

		if (currentlySelectedAnnotator != null) {
			if (newAnnotatorList.contains(currentlySelectedAnnotator)) {

				this.annotatorSelectionComboBox.setSelectedItem(currentlySelectedAnnotator);

			} // if we cannot find the selected annotator, select the first
			else {
				// A current annotator missing from the new list is replaced by the first entry,
				// and the singleton's current annotator is updated to match. An empty list leaves
				// both unchanged.
				if (annotatorSelectionComboBox.getItemCount() > 0) {
					annotatorSelectionComboBox.setSelectedIndex(0);
					SS3Singleton.setCurrentAnnotator((String) this.annotatorSelectionComboBox.getItemAt(0));

				}

			}
		}

		// since we have no currently selected annotator, select first annotator
		else if (annotatorSelectionComboBox.getItemCount() > 0) {
			// With no current annotator, the first entry is selected but the singleton's annotator
			// is not set.
			annotatorSelectionComboBox.setSelectedIndex(0);
		} // else

	}// updateAnnotatorList

	// Adds a single annotator to annotatorSelectionComboBox
	public void addToAnnotatorList(String item){
		// The item is appended without sorting or duplicate checks.
		annotatorSelectionComboBox.addItem(item);
	}

	public SignStreamSegmentPanel getSignStreamsegmentPanel() {
		return this.segmentPanel;
	}

} // class MediaToolbar
