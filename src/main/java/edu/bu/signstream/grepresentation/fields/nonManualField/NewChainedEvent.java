/*
 * Tracks a span being drawn with the mouse as two movie times, converting pixels to times on the
 * way in and back to pixels on the way out. Because only times are stored, the drawn box follows
 * the current zoom. The constructor sets both ends from the same pixel, and later drags call
 * setEndTimeCoordinate while the start stays fixed. The neighbouring entities are only stored
 * here; callers set and read them.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * The span being drawn with the mouse, between its neighbouring entities. It starts and ends at the
 * pressed pixel; dragging moves the end.
 */
public class NewChainedEvent {

	protected SignStreamSegmentPanel segmentPanel;
	/**
	 * Each span owns these two TimeInfo objects. getEndTimeInfo hands out the live end object, so
	 * a caller that changes it moves the end of the span.
	 */
	private TimeInfo startTimeInfo = new TimeInfo();
	private TimeInfo endTimeInfo = new TimeInfo();
	private EventsEntity nextEntity = null;
	private EventsEntity previousEntity = null;

	public NewChainedEvent(int x, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		// Both ends get the same movie time, so a fresh span has zero width until the end is
		// dragged.
		int movieTime = getConvertor().convertCoordinateToTime(x);
		startTimeInfo.setMovieTime(movieTime);
		endTimeInfo.setMovieTime(movieTime);
	}

	/**
	 * The converter is fetched on every call rather than kept, so each conversion uses the
	 * zoomer's current converter.
	 */
	private CoordinateTimeConverter getConvertor() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor();
	}

	public int getStartTime() {
		return startTimeInfo.getMovieTime();
	}

	public int getEndTime() {
		return endTimeInfo.getMovieTime();
	}

	public TimeInfo getEndTimeInfo() {
		return endTimeInfo;
	}

	public int getStartTimeCoordinate() {
		return getConvertor().convertTimeToCoordinate(getStartTime());
	}

	public int getEndTimeCoordinate() {
		return getConvertor().convertTimeToCoordinate(getEndTime());
	}

	public void setStartTimeCoordinate(int x) {
		startTimeInfo.setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	public void setEndTimeCoordinate(int x) {
		endTimeInfo.setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	public EventsEntity getNextEntity() {
		return nextEntity;
	}

	public void setNextEntity(EventsEntity nextEntity) {
		this.nextEntity = nextEntity;
	}

	public EventsEntity getPreviousEntity() {
		return previousEntity;
	}

	public void setPreviousEntity(EventsEntity previousEntity) {
		this.previousEntity = previousEntity;
	}

	/**
	 * Draws the outline of the span on the row whose text baseline is y.
	 */
	public void paint(Graphics2D g2d, double y, Font font) {
		// The ends are ordered so that dragging left of the start still draws a box with positive
		// width. For example, start 120 and end 80 give x1 80, x2 120 and width 40.
		int x1 = Math.min(getStartTimeCoordinate(), getEndTimeCoordinate());
		int x2 = Math.max(getStartTimeCoordinate(), getEndTimeCoordinate());
		// The box is two pixels shorter than in earlier row geometry terms: cell height minus 4.
		// Its bottom sits 3 pixels below the baseline y, matching the entity boxes of a row.
		int height = SegmentGraphReprUtil.treeTableCellHeight - 4;
		g2d.setColor(Color.DARK_GRAY);
		g2d.drawRect(x1, (int) y + 3 - height, x2 - x1, height);
	}
}
