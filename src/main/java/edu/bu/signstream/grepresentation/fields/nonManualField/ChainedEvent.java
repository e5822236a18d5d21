package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * One event of a chain: an onset, a hold, an offset or the value. A value event's ID is its
 * coding-scheme value id, unless it holds typed text.
 */
public class ChainedEvent implements Event {

	private SignStreamSegmentPanel segmentPanel;
	/**
	 * Starts with its own TimeInfo objects, so the coordinate setters work before any times are
	 * assigned.
	 */
	private TimeInfo startTimeInfo = new TimeInfo();
	private TimeInfo endTimeInfo = new TimeInfo();
	private String id = null;
	private String text = null;
	/**
	 * A new event counts as a value until ChainedEventsCollection.setEvent gives it another role.
	 */
	private String role = SS3Item.VALUE;
	private Color color = null;
	private boolean selected = false;
	private boolean highlighted = false;
	/**
	 * Null until the event joins a chain. getLabel, getToolTipText and select allow for null, but
	 * paint needs it set.
	 */
	private ChainedEventsEntity entity = null;

	public ChainedEvent(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	public ChainedEventsEntity getEntity() {
		return entity;
	}

	public void setEntity(ChainedEventsEntity entity) {
		this.entity = entity;
	}

	/**
	 * One of the SS3Item roles.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Typed text of a free-text value; null for a coded one.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The text, or for a value event the name of its coding-scheme value, or the role.
	 */
	public String getLabel() {
		// Text wins over role, so a text event shows its text whatever its role.
		if (text != null) {
			return text;
		}
		if (!SS3Item.VALUE.equals(role)) {
			return role;
		}
		// A value with no entity, or with an id the field does not know, gets an empty label.
		SS3FieldValue value = entity == null ? null : entity.getNonManualField().getFieldValue(id);
		return value != null ? value.getName() : "";
	}

	@Override
	public TimeInfo getStartTimeInfo() {
		return startTimeInfo;
	}

	@Override
	public TimeInfo getEndTimeInfo() {
		return endTimeInfo;
	}

	@Override
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	@Override
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	/**
	 * Read on each call, so coordinates follow the current zoom.
	 */
	private CoordinateTimeConverter getConvertor() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor();
	}

	@Override
	public int getStartTimeCoordinate() {
		return getConvertor().convertTimeToCoordinate(startTimeInfo.getMovieTime());
	}

	@Override
	public int getEndTimeCoordinate() {
		return getConvertor().convertTimeToCoordinate(endTimeInfo.getMovieTime());
	}

	@Override
	public void setStartTimeCoordinate(int x) {
		// Changes the TimeInfo in place. A chain whose first event this is reports the new start
		// too.
		startTimeInfo.setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	@Override
	public void setEndTimeCoordinate(int x) {
		endTimeInfo.setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	/**
	 * True when x lies on the event; a zero-length event is 2 pixels wide.
	 */
	public boolean contains(int x) {
		int x1 = getStartTimeCoordinate();
		// With start 100 and end 100, x hits from 100 to 102. With start 100 and end 150, it hits
		// from 100 to 150.
		return x1 <= x && x <= Math.max(getEndTimeCoordinate(), x1 + 2);
	}

	@Override
	public String getToolTipText() {
		if (entity == null) {
			return getLabel();
		}
		return entity.getField().getName() + ": " + getLabel();
	}

	/**
	 * Selects this event alone in its chain.
	 */
	@Override
	public boolean select() {
		if (entity != null) {
			// Clears the chain and all its events, including this one, before this event is
			// marked.
			entity.unselect();
		}
		selected = true;
		return true;
	}

	@Override
	public boolean unselect() {
		selected = false;
		return true;
	}

	@Override
	public void highlight() {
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

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	/**
	 * Its own colour, else its entity's, its field's, or the coding scheme's for the field.
	 */
	private Color getPaintColor() {
		if (color != null) {
			return color;
		}
		// entity must be set here; only the final fallback is gray.
		if (entity.getColor() != null) {
			return entity.getColor();
		}
		if (entity.getField().getColor() != null) {
			return entity.getField().getColor();
		}
		SS3Field csField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(entity.getField().getFieldID());
		return csField != null && csField.getColor() != null ? csField.getColor() : Color.GRAY;
	}

	/**
	 * The value as a coloured bar under its label; the other events as thin marks. y is the text
	 * baseline of the row.
	 */
	public void paint(Graphics2D g2d, int y, Font font) {
		int x1 = getStartTimeCoordinate();
		// Kept at least 2 wide so zero-length events stay visible, matching contains.
		int width = Math.max(getEndTimeCoordinate() - x1, 2);
		g2d.setColor(getPaintColor());
		if (SS3Item.VALUE.equals(role)) {
			// The bar is 3 pixels tall just below baseline y. The label starts 2 pixels right of
			// the bar's start, 1 pixel above the baseline.
			g2d.fillRect(x1, y + 1, width, 3);
			g2d.setFont(font);
			g2d.setColor(Color.BLACK);
			g2d.drawString(getLabel(), x1 + 2, y - 1);
		} else {
			// Other roles get a 1-pixel line and a tick at their start, from y-2 to y+3.
			g2d.fillRect(x1, y + 2, width, 1);
			g2d.drawLine(x1, y - 2, x1, y + 3);
		}
		if (selected || highlighted) {
			g2d.setColor(selected ? Color.RED : Color.ORANGE);
			// The frame runs from y-13 to y+4, one pixel outside the bar on each side.
			g2d.drawRect(x1 - 1, y - 13, width + 1, 17);
		}
	}
}
