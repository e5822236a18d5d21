/*
 * Wraps a single PresentationEvent as an EventsEntity and forwards time, id and selection calls to
 * it. This is why the entity's selected state is the event's state. Hit testing, event selection
 * and painting all use the event's times, converted to pixels through the segment panel. A
 * partition tier entity also keeps a list of its copies on segment tiers;
 * DeletePresentationEntityActionListener walks that list when an utterance is deleted. clone makes
 * an unlinked copy suitable for use as such a dependent.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * An utterance entity: exactly one PresentationEvent, so selecting the entity selects its event.
 * On a partition tier it keeps its copies on the segment tiers as dependents.
 */
public class PresentationEventsEntity extends EventsEntity {

	/**
	 * These are fill colours only; the border colour is chosen separately in paint.
	 */
	private static final Color FILL = new Color(225, 235, 250);
	private static final Color SELECTED_FILL = new Color(170, 195, 235);

	private PresentationEvent event;
	/**
	 * The list only grows here, and addDependentEntity does not check for duplicates.
	 */
	private ArrayList<PresentationEventsEntity> dependentEntities = new ArrayList<PresentationEventsEntity>();

	public PresentationEventsEntity(PresentationEvent event, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.event = event;
	}

	public PresentationEvent getEvent() {
		return event;
	}

	/**
	 * This is package-private, so only classes in the presentation package can move an entity to
	 * another field.
	 */
	void setField(Field field) {
		this.field = field;
	}

	public int getStartTime() {
		return event.getStartTimeInfo().getMovieTime();
	}

	public int getEndTime() {
		return event.getEndTimeInfo().getMovieTime();
	}

	/**
	 * A copy with its own event and time values, not linked to this one.
	 */
	@Override
	public PresentationEventsEntity clone() {
		// The copy gets no id, no item and no dependents, and it keeps this entity's field until
		// setField is called.
		PresentationEvent copy = new PresentationEvent(segmentPanel);
		copy.setStartTimeInfo(event.getStartTimeInfo().cloneTimeInfo());
		copy.setEndTimeInfo(event.getEndTimeInfo().cloneTimeInfo());
		copy.setText(event.getText());
		return new PresentationEventsEntity(copy, segmentPanel, field);
	}

	public void addDependentEntity(PresentationEventsEntity entity) {
		dependentEntities.add(entity);
	}

	public ArrayList<PresentationEventsEntity> getDependentEntities() {
		return dependentEntities;
	}

	@Override
	public String getID() {
		return event.getID();
	}

	@Override
	public void setID(String id) {
		event.setID(id);
	}

	/**
	 * Utterances are stored as gloss window items, not entities.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		return null;
	}

	@Override
	public Event getFirstEvent() {
		return event;
	}

	@Override
	public Event getLastEvent() {
		return event;
	}

	/**
	 * Returning false means selecting the event does not also mark this entity through this path.
	 */
	@Override
	public boolean selectEntityIfEventSelected() {
		return false;
	}

	/**
	 * The entity and its one event are one selection: a click selects the event, alone in its
	 * field.
	 */
	@Override
	public boolean selectEventIfEntitySelected() {
		// Every entity in the field is unselected first, so this one ends up as the only selection
		// there.
		field.unselect();
		select();
		return true;
	}

	@Override
	public TimeInfo getStartTimeInfo() {
		return event.getStartTimeInfo();
	}

	@Override
	public TimeInfo getEndTimeInfo() {
		return event.getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		event.setStartTimeInfo(startTimeInfo);
	}

	@Override
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		event.setEndTimeInfo(endTimeInfo);
	}

	@Override
	public boolean select() {
		selected = true;
		return event.select();
	}

	@Override
	public boolean unselect() {
		selected = false;
		return event.unselect();
	}

	/**
	 * Follows the event, which the toolbar may unselect on its own.
	 */
	@Override
	public boolean isSelected() {
		return event.isSelected();
	}

	@Override
	public boolean adjustEntity(int x1, int x2) {
		// Both pixels are converted to movie times on the event's current TimeInfo objects. The
		// method always reports success and does not compare x1 and x2.
		event.setStartTimeCoordinate(x1);
		event.setEndTimeCoordinate(x2);
		return true;
	}

	@Override
	public Event getSelectedEvent() {
		return event.isSelected() ? event : null;
	}

	@Override
	public void reset() {
		unselect();
		unhighlight();
	}

	/**
	 * Returning false means this entity offers no deletion of its own; removal goes through the
	 * field's deleteEntity.
	 */
	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public Event getEventAt(int x) {
		// Both ends count as hits. For example, with a box from 100 to 160, x of 100 or 160
		// returns the event, and 161 returns null.
		if (getStartTimeCoordinate() <= x && x <= getEndTimeCoordinate()) {
			return event;
		}
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		// Utterance entities supply no list of events to add.
		return null;
	}

	@Override
	public String getToolTipText(int x) {
		return event.getToolTipText();
	}

	@Override
	public boolean selectEvent(int x) {
		if (getEventAt(x) == null) {
			return false;
		}
		// The entity is selected only when x falls inside the box; the result then comes from
		// event.select, which returns true.
		return select();
	}

	/**
	 * A light box with the label, darker with a black border when selected.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		int x1 = getStartTimeCoordinate();
		int x2 = getEndTimeCoordinate();
		int height = SegmentGraphReprUtil.treeTableCellHeight - 4;
		// This uses the same row geometry as NewChainedEvent.paint: the box bottom sits 3 pixels
		// below the baseline Y, and the height is the cell height minus 4.
		int top = (int) Y + 3 - height;
		g2d.setColor(isSelected() ? SELECTED_FILL : FILL);
		g2d.fillRect(x1, top, x2 - x1, height);
		g2d.setColor(isSelected() ? Color.BLACK : Color.GRAY);
		g2d.drawRect(x1, top, x2 - x1, height);
		// A child Graphics2D takes the clip and font, so g2d is left unchanged for the next
		// entity, and dispose releases the child.
		Graphics2D g = (Graphics2D) g2d.create();
		g.clipRect(x1, top, x2 - x1, height);
		g.setFont(font);
		g.setColor(Color.BLACK);
		// The label starts 3 pixels inside the left edge on the baseline Y and is clipped to the
		// box, so a long label is cut off at the right edge.
		g.drawString(event.getText(), x1 + 3, (int) Y);
		g.dispose();
	}
}
