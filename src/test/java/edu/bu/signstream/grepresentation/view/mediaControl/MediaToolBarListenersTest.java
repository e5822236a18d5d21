/*
 * Exercises the media toolbar's button listeners on the first utterance of the sample, which each
 * test opens afresh. Each listener is called directly with a null ActionEvent and acts on what
 * selectChain stored in the toolbar: the selected event, its entity and its field. Moves are
 * checked in movie time on both the multiple-movie controller and the panel's slider through
 * assertAt. Edits to event times are also checked on the toolbar's text fields. With nothing
 * selected, the event and entity buttons must do nothing, while the utterance buttons depend on
 * whether the overview panel is chosen.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.signstream.TestApp;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.event.ActionListener;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MediaToolBarListenersTest {
	private SignStreamSegmentPanel panel;
	private MediaToolBar bar;
	private MultipleMovieController controller;

	/**
	 * Opens a fresh sample for each test, since these tests move event times and the movie cursor.
	 */
	@BeforeEach
	void openFirstUtterance() throws Exception {
		panel = TestApp.openSample().getSignStreamSegmentPanel();
		bar = panel.getToolBarPanels().getMediaToolBar();
		controller = panel.getMultipleMovieController();
		SS3TemporalPartition partition = panel.getSS3Database().getSS3GlossWindow().getTemporalPartitions().get(0);
		panel.openUtterance(partition.getDefaultSegment().getSS3GlossWindowItems().get(0));
	}

	/** Selects the value event of a chain of the open utterance, as a click does. */
	private ChainedEventsEntity selectChain(String fieldID, String entityID) {
		// Looks the tier up by field ID in the first segment of the open utterance and casts
		// without checks. The ID must therefore name a NonManualField that holds a
		// ChainedEventsEntity with the given entity ID.
		NonManualField field = (NonManualField) panel.getUtteranceView().getSegments().get(0)
				.getFieldWrappersCollection().getFieldWrapperWithFieldID(fieldID).getField();
		ChainedEventsEntity entity = (ChainedEventsEntity) field.getEntity(entityID);
		// Passes the chain's value event together with the chain and its field, which is the
		// triple the listeners read back from the toolbar.
		bar.selectEvent(entity.getValue(), entity, field);
		return entity;
	}

	/**
	 * Checks the controller and the slider together, so a move that updates only one of them still
	 * fails.
	 */
	private void assertAt(int movieTime) {
		assertEquals(movieTime, controller.getCurrentTime());
		assertEquals(movieTime, panel.getSlider().getSliderPositionTime());
	}

	@Test
	void startBackAndForwardMoveAChainEventWithinItsUtterance() {
		ChainedEventsEntity entity = selectChain("201", "4201");
		Event event = entity.getValue();
		// The listeners read only the toolbar, so a null ActionEvent is enough. With the sample's
		// 1001-unit frame, one frame forward from the start at 12012 gives 13013.
		new StartFrameForwardListener(bar).actionPerformed(null);
		assertEquals(13013, event.getStartTimeInfo().getMovieTime());
		assertEquals("13013", bar.getStartTimeTextField().getText());
		assertAt(13013);
		new StartFrameBackListener(bar).actionPerformed(null);
		assertEquals(12012, event.getStartTimeInfo().getMovieTime());
		// The edit must also raise the loaded-collection-updated flag, the same flag that puts the
		// asterisk in the window title.
		assertTrue(SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated());
		// At the utterance's start (5005) one frame back is refused.
		assertNull(entity.setSelectedEventStartMovieTime(5005));
		// setSelectedEventStartMovieTime has put the start at 5005, the utterance's start. A back
		// step must leave it there and record EVENT_EXTEND_BEYOND_UTTERANCE as the last error
		// message.
		new StartFrameBackListener(bar).actionPerformed(null);
		assertEquals(5005, event.getStartTimeInfo().getMovieTime());
		assertEquals(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE, SS3Singleton.getErrorMessages().getLastMessage());
	}

	@Test
	void setEndTakesTheMovieTime() {
		ChainedEventsEntity entity = selectChain("201", "4201");
		// SetEndTimeListener copies the controller's current time, 36036, into three places: the
		// selected event's end, the end text field and the movie position.
		controller.setCurrentTime(36036);
		new SetEndTimeListener(bar).actionPerformed(null);
		assertEquals(36036, entity.getValue().getEndTimeInfo().getMovieTime());
		assertEquals("36036", bar.getEndTimeTextField().getText());
		assertAt(36036);
	}

	@Test
	void entityButtonsGoToTheChainsEndsAndEventButtonsNeedASelection() {
		// Chain 4101 of tier 101 runs from 7007 to 33033, and its value event starts at 10010. The
		// entity buttons go to the chain's ends, and the first-frame event button goes to the
		// value event.
		selectChain("101", "4101");
		new GoFirstFrameEntityListener(bar).actionPerformed(null);
		assertAt(7007);
		new GoLastFrameEntityListener(bar).actionPerformed(null);
		assertAt(33033);
		new GoFirstFrameEventListener(bar).actionPerformed(null);
		assertAt(10010);
		// With nothing selected, the event buttons do nothing.
		bar.selectEvent(null, null, null);
		// Twelve listeners, covering the event, entity and play buttons, run with no selection.
		// The cursor must stay at 10010, where the last step put it.
		ActionListener[] listeners = { new GoFirstFrameEventListener(bar), new GoLastFrameEventListener(bar),
				new PlaySelectedEventListener(bar), new StartFrameBackListener(bar), new StartFrameForwardListener(bar),
				new SetStartTimeListener(bar), new SetEndTimeListener(bar), new EndFrameBackListener(bar),
				new EndFrameForwardListener(bar), new GoFirstFrameEntityListener(bar),
				new GoLastFrameEntityListener(bar), new PlayEntityListener(bar) };
		for (ActionListener listener : listeners) {
			listener.actionPerformed(null);
		}
		assertAt(10010);
	}

	@Test
	void utteranceButtonsGoToTheOpenUtteranceOrTheWholeMovie() throws Exception {
		// With the utterance view showing, the utterance buttons go to the open utterance's ends,
		// 60060 and 5005.
		new GoLastFrameUtteranceListener(bar).actionPerformed(null);
		assertAt(60060);
		new GoFirstFrameUtteranceListener(bar).actionPerformed(null);
		assertAt(5005);
		// Video mode: the movie's last and first frames.
		bar.selectOverviewPanel();
		new GoLastFrameUtteranceListener(bar).actionPerformed(null);
		// The last step runs on a SwingWorker, which puts the time cursor on the last frame before
		// or after the toolbar puts it at the movie's end.
		TestApp.waitForFrameSkipper(controller);
		// The controller must end on the last frame's start, one packet before the movie's end.
		// The slider only has to sit at or past that point.
		assertEquals(controller.getMovieDuration() - controller.getPacketDuration(), controller.getCurrentTime());
		assertTrue(panel.getSlider().getSliderPositionTime() >= controller.getCurrentTime());
		new GoFirstFrameUtteranceListener(bar).actionPerformed(null);
		// The first-frame step puts the slider at 1 and keeps the controller within the first
		// packet.
		assertEquals(1, panel.getSlider().getSliderPositionTime());
		assertTrue(controller.getCurrentTime() <= controller.getPacketDuration());
	}
}
