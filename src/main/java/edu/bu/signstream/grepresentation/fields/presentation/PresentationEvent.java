/*
 * Models one utterance as times, an id, a label and local display state. When built from a gloss
 * window item, it holds the TimeInfo objects the item returns. Its setters for times and label
 * also call the item's setters, and the id is read and written only through the item. Without an
 * item, it keeps its own id and fresh TimeInfo objects. Selection, highlight and colour live only
 * here and never reach the item. Pixel positions are always derived from movie times through the
 * segment panel's current zoom converter.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;

/**
 * An utterance on a presentation tier. Made from its gloss window item, it shares the item's
 * times, id and label, so edits reach the file.
 */
public class PresentationEvent implements Event {

	private SignStreamSegmentPanel segmentPanel;
	private SS3GlossWindowItem item = null;
	private TimeInfo startTimeInfo = new TimeInfo();
	private TimeInfo endTimeInfo = new TimeInfo();
	/**
	 * This value is read and written only while no item is attached.
	 */
	private String id = null;
	/**
	 * The label starts empty, so an event without an item shows an empty label rather than null.
	 */
	private String text = "";
	private boolean selected = false;
	private boolean highlighted = false;
	private Color color = null;

	/**
	 * Used when there is no item, as in PresentationEventsEntity.clone, so the times are the fresh
	 * TimeInfo objects created by the field initialisers.
	 */
	public PresentationEvent(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	public PresentationEvent(SS3GlossWindowItem item, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		this.item = item;
		// The event keeps the objects the item returns, so an in-place change through
		// setStartTimeCoordinate alters whatever object the item returned.
		startTimeInfo = item.getStartTimeInfo();
		endTimeInfo = item.getEndTimeInfo();
		text = item.getLabel();
	}

	public SS3GlossWindowItem getSS3GlossWindowItem() {
		return item;
	}

	/**
	 * Only the item reference is replaced. The current times and label are neither copied to the
	 * new item nor read from it.
	 */
	public void setSS3GlossWindowItem(SS3GlossWindowItem item) {
		this.item = item;
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets the label, on the item too.
	 */
	public void setText(String text) {
		this.text = text;
		if (item != null) {
			item.setLabel(text);
		}
	}

	@Override
	public String getID() {
		// With an item, the locally held id is ignored. An id set before an item was attached is
		// no longer returned once one is attached.
		return item != null ? item.getId() : id;
	}

	@Override
	public void setID(String id) {
		if (item != null) {
			item.setId(id);
		} else {
			this.id = id;
		}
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
		if (item != null) {
			item.setStartTimeInfo(startTimeInfo);
		}
	}

	@Override
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
		if (item != null) {
			item.setEndTimeInfo(endTimeInfo);
		}
	}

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
		// Changes the movie time in place on the current TimeInfo without calling
		// item.setStartTimeInfo, so the change reaches the item only through the shared object.
		startTimeInfo.setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	@Override
	public void setEndTimeCoordinate(int x) {
		endTimeInfo.setMovieTime(getConvertor().convertCoordinateToTime(x));
	}

	@Override
	public String getToolTipText() {
		// For example, the label HELLO with times 1200 and 1850 gives "HELLO: 1200 - 1850", in raw
		// movie times rather than pixels.
		return text + ": " + startTimeInfo.getMovieTime() + " - " + endTimeInfo.getMovieTime();
	}

	@Override
	public boolean select() {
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
}
