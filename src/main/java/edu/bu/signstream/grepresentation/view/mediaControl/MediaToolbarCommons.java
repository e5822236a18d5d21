package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import javax.swing.JTextField;

/**
 * Helpers of the toolbar's start and end buttons: they change the selected event's times.
 */
public class MediaToolbarCommons {

	/**
	 * Stops playback and shows the frame at the time, with the time cursor on it.
	 */
	public static void goToTime(SignStreamSegmentPanel panel, int movieTime) {
		// Stops before seeking, so playback does not move the frame again afterwards.
		MediaToolbarVideoController.stopPlayingVideo(panel);
		panel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
		panel.getToolBarPanels().getMediaToolBar().adjustSlider(movieTime);
		panel.repaint();
		panel.requestFocus();
	}

	public static void setSelectedEventStartTime(MediaToolBar bar, int newTime) {
		setSelectedEventTime(bar, newTime, true);
	}

	public static void setSelectedEventEndTime(MediaToolBar bar, int newTime) {
		setSelectedEventTime(bar, newTime, false);
	}

	/**
	 * Moves the start or end of the selected event of a chain, within its utterance and by the
	 * chain's rules; a refusal is shown and leaves the time as it was.
	 */
	private static void setSelectedEventTime(MediaToolBar bar, int newTime, boolean start) {
		// Only chained entities are handled; any other selection returns without a message.
		if (!(bar.getSelectedEventsEntity() instanceof ChainedEventsEntity)) {
			return;
		}
		ChainedEventsEntity entity = (ChainedEventsEntity) bar.getSelectedEventsEntity();
		PresentationEventsEntity utterance = entity.getParentEntity();
		String message;
		// Bounds are inclusive, so the utterance's own start or end is allowed; without a parent
		// utterance, no bound is checked.
		if (utterance != null && (newTime < utterance.getStartTime() || newTime > utterance.getEndTime())) {
			message = ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE;
		} else if (start) {
			message = entity.setSelectedEventStartMovieTime(newTime);
		} else {
			message = entity.setSelectedEventEndMovieTime(newTime);
		}
		// A null message means the chain accepted the time; only then is the collection marked
		// changed.
		if (message != null) {
			SS3Singleton.getErrorMessages().showErrorMessage(message);
		} else {
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		}
	} // setSelectedEventTime

	/**
	 * True for an utterance on its partition tier, the one its segment tier copies follow.
	 */
	public static boolean isUpdatablePresentationEvent(EventsEntity entity) {
		// An utterance with no dependent copies is not updatable.
		return entity instanceof PresentationEventsEntity
				&& !((PresentationEventsEntity) entity).getDependentEntities().isEmpty();
	}

	public static void setPresentationEventStartTime(int newTime, Event event, EventsEntity entity, Field field,
			SignStreamSegmentPanel segmentPanel, JTextField startTimeField) {
		// The caller must pass a PresentationEventsEntity; EndFrameListener checks
		// isUpdatablePresentationEvent first, and any other entity throws ClassCastException here.
		setPresentationEventTime(newTime, true, (PresentationEventsEntity) entity, segmentPanel, startTimeField);
	}

	public static void setPresentationEventEndTime(int newTime, Event event, EventsEntity entity, Field field,
			SignStreamSegmentPanel segmentPanel, JTextField endTimeField) {
		setPresentationEventTime(newTime, false, (PresentationEventsEntity) entity, segmentPanel, endTimeField);
	}

	/**
	 * Moves the start or end of an utterance and of its copies. The time stops at the neighbouring
	 * utterances, as a drag does; a start at or past the end is refused.
	 */
	private static void setPresentationEventTime(int newTime, boolean start, PresentationEventsEntity utterance,
			SignStreamSegmentPanel segmentPanel, JTextField timeField) {
		PresentationField prField = (PresentationField) utterance.getField();
		// Neighbours are found from the current times, before anything changes.
		EventsEntity previous = prField.getPreviousEntity(utterance.getStartTime());
		EventsEntity next = prField.getNextEntity(utterance.getEndTime());
		// Clamped to 0, then to the previous utterance's end, then to the next utterance's start;
		// the next start wins if they conflict. A newTime of 5000 with the next start at 4000
		// gives 4000.
		int time = Math.max(newTime, 0);
		if (previous != null) {
			time = Math.max(time, previous.getEndTimeInfo().getMovieTime());
		}
		if (next != null) {
			time = Math.min(time, next.getStartTimeInfo().getMovieTime());
		}
		// Checked after clamping: utterance 1000 to 2000 refuses a start of 2000 or more and an
		// end of 1000 or less.
		if (start ? time >= utterance.getEndTime() : time <= utterance.getStartTime()) {
			SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.START_PASSES_END);
			return;
		}
		// An unchanged time neither marks the collection changed nor moves the view.
		if (time == (start ? utterance.getStartTime() : utterance.getEndTime())) {
			return;
		}
		// The copies' times are dependents of these, so they follow.
		(start ? utterance.getStartTimeInfo() : utterance.getEndTimeInfo()).setMovieTime(time);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		// The view moves to the time actually set, which may differ from newTime.
		goToTime(segmentPanel, time);
		timeField.setText("" + time);
	} // setPresentationEventTime
} // MediaToolbarCommons
