package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.TimeInfo;

import java.awt.Color;

/**
 * An annotation on a time span: its times in movie time and in pixels of the current zoom, its
 * selection and highlight state, its colour and its id.
 */
public interface Event {

	TimeInfo getStartTimeInfo();

	TimeInfo getEndTimeInfo();

	void setStartTimeInfo(TimeInfo startTimeInfo);

	void setEndTimeInfo(TimeInfo endTimeInfo);

	/**
	 * Coordinates derive from movie time under the current zoom, so keep times, not coordinates,
	 * across zoom changes.
	 */
	int getStartTimeCoordinate();

	int getEndTimeCoordinate();

	void setStartTimeCoordinate(int x);

	void setEndTimeCoordinate(int x);

	String getToolTipText();

	boolean select();

	boolean unselect();

	void highlight();

	void unhighlight();

	boolean isSelected();

	boolean isHighlighted();

	void setColor(Color color);

	Color getColor();

	String getID();

	void setID(String id);
}
