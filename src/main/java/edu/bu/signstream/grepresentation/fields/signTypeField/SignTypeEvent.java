/*
 * Holds one sign type annotation: its start and end TimeInfo, its SignType and a name-sign flag.
 * Screen x coordinates are worked out from movie times through the segment panel's zoomer each
 * time they are asked for, and setting a coordinate converts it back into a movie time. Selection,
 * highlighting and colour are no-ops, and the ID is kept only for saving and lookup.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;

public class SignTypeEvent implements Event {

	private String id;
	private TimeInfo startTimeInfo;
	private TimeInfo endTimeInfo;
	private SignType signType;
	private boolean nameSign; // is this a name sign: defaults to false.
	/**
	 * Needed by all four coordinate methods, which read the current zoom through it.
	 */
	private SignStreamSegmentPanel segmentPanel;

	/**
	 * Keeps the given TimeInfo objects themselves; the sign type stays null until setSignType is
	 * called.
	 */
	public SignTypeEvent(SignStreamSegmentPanel segmentPanel, TimeInfo startTimeInfo, TimeInfo endTimeInfo) {
		this.segmentPanel = segmentPanel;
		setStartTimeInfo(startTimeInfo);
		setEndTimeInfo(endTimeInfo);
	}
	
	/**
	 * Only the start and end times are taken from the item; the sign type and the ID must be set
	 * separately.
	 */
	public SignTypeEvent(SignStreamSegmentPanel segmentPanel, SS3Item item) {
		this(segmentPanel, item.getStartTimeInfo(), item.getEndTimeInfo());
	}
	
	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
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
	 * The result depends on the current zoom, so it must not be cached across zoom changes.
	 */
	@Override
	public int getStartTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(startTimeInfo.getMovieTime());
	}
	
	@Override
	public int getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(endTimeInfo.getMovieTime());
	}
	
	/**
	 * Changes the movie time of the existing TimeInfo object in place, so startTimeInfo must be
	 * non-null, and anything holding the same object sees the new time.
	 */
	@Override
	public void setStartTimeCoordinate(int coord) {
		int newMovieTime = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord);
		startTimeInfo.setMovieTime(newMovieTime);
	}

	@Override
	public void setEndTimeCoordinate(int coord) {
		int newMovieTime = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord);
		endTimeInfo.setMovieTime(newMovieTime);
	
	}
	
	/**
	 * Uses the lower-cased enum name, not the short label, for example "Sign Type: fingerspelled".
	 * A null sign type throws NullPointerException here.
	 */
	@Override
	public String getToolTipText() {
		return "Sign Type: " + signType.name().toLowerCase();
	}

	@Override
	public boolean select() {
		return false;
	}
	
	@Override
	public boolean unselect() {
		return false;
	}

	@Override
	public void highlight() {
	}

	@Override
	public void unhighlight() {
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public void setColor(Color color) {
		//no-op
	}

	@Override
	public Color getColor() {
		return null;
	}
	
	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

}
