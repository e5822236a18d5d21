package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A group of events of one field that belong together, such as a chain. The entity is itself an
 * event spanning its events, so the toolbar can select it as a whole.
 */
public abstract class EventsEntity implements Event {

	protected SignStreamSegmentPanel segmentPanel;
	protected Field field;
	/**
	 * True while the entity is selected as a whole rather than one of its events.
	 */
	protected boolean selected = false;
	private boolean highlighted = false;
	private String id = null;
	/**
	 * Id of the gloss this entity depends on; null until set.
	 */
	private String refEntityId = null;
	private EventsEntity parentEntity = null;
	/**
	 * Null until set. Unlike Field.setColor, setting it does not repaint.
	 */
	private Color color = null;

	public EventsEntity(SignStreamSegmentPanel segmentPanel, Field field) {
		this.segmentPanel = segmentPanel;
		this.field = field;
	}

	public Field getField() {
		return field;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	public String getRefEntityId() {
		return refEntityId;
	}

	public void setRefEntityId(String refEntityId) {
		this.refEntityId = refEntityId;
	}

	/**
	 * The utterance entity this entity lies in; null when there is none.
	 */
	public EventsEntity getParentEntity() {
		return parentEntity;
	}

	public void setParentEntity(EventsEntity parentEntity) {
		this.parentEntity = parentEntity;
	}

	@Override
	public int getStartTimeCoordinate() {
		// Derived from movie time on every call through the panel's current zoom, so no pixel
		// value goes stale after zooming.
		return getConvertor().convertTimeToCoordinate(getStartTimeInfo().getMovieTime());
	}

	@Override
	public int getEndTimeCoordinate() {
		return getConvertor().convertTimeToCoordinate(getEndTimeInfo().getMovieTime());
	}

	@Override
	public void setStartTimeCoordinate(int x) {
		// Converts x to movie time and writes it into the start TimeInfo in place, so anything
		// sharing that object moves too.
		getStartTimeInfo().setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	@Override
	public void setEndTimeCoordinate(int x) {
		getEndTimeInfo().setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	/**
	 * Looked up on each call, so a new zoom on the panel takes effect at once.
	 */
	private CoordinateTimeConverter getConvertor() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor();
	}

	@Override
	public String getToolTipText() {
		// The entity's own tooltip is the one at its start coordinate.
		return getToolTipText(getStartTimeCoordinate());
	}

	@Override
	public void highlight() {
		// Only flips the flag; nothing repaints here.
		highlighted = true;
	}

	@Override
	public void unhighlight() {
		highlighted = false;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}

	public abstract SS3Entity getSS3Entity();

	public abstract Event getFirstEvent();

	public abstract Event getLastEvent();

	/**
	 * Selects the whole entity when one of its events is selected; true when it did.
	 */
	public abstract boolean selectEntityIfEventSelected();

	/**
	 * Goes back from the whole entity to one of its events; true when the entity was selected.
	 */
	public abstract boolean selectEventIfEntitySelected();

	@Override
	public abstract TimeInfo getStartTimeInfo();

	@Override
	public abstract TimeInfo getEndTimeInfo();

	@Override
	public abstract void setStartTimeInfo(TimeInfo startTimeInfo);

	@Override
	public abstract void setEndTimeInfo(TimeInfo endTimeInfo);

	@Override
	public abstract boolean select();

	@Override
	public abstract boolean unselect();

	public abstract boolean adjustEntity(int x1, int x2);

	public abstract Event getSelectedEvent();

	public abstract void reset();

	public abstract boolean delete();

	public abstract Event getEventAt(int x);

	public abstract ArrayList<String> getEventsToAdd();

	public abstract String getToolTipText(int x);

	public abstract boolean selectEvent(int x);

	public abstract void paint(Graphics2D g2d, double y, Font font);
}
