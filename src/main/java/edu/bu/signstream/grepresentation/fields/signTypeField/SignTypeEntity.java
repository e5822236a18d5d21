/*
 * Wraps a single SignTypeEvent as an entity of the sign type track and draws it as a label centred
 * over a bracket spanning the event's time range. Its start and end times belong to the event, and
 * updateTimes can copy them from a referenced gloss entity once setRefGlossEntity has been called.
 * The selection, editing, deletion and hit-test methods each return false or null, so the entity
 * can only be displayed and saved through getSS3Entity.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class SignTypeEntity extends EventsEntity {

	private SignTypeEvent event;
	/**
	 * The gloss whose times updateTimes copies; while it is null, updateTimes leaves the times
	 * unchanged.
	 */
	private GlossChainedEventsEntity refDomGlossEntity;

	public SignTypeEntity(SignTypeEvent event, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.event = event;
	}
	
	public void setRefGlossEntity(GlossChainedEventsEntity refDomGlossEntity) {
		this.refDomGlossEntity = refDomGlossEntity;
	}

	/**
	 * Builds a new SS3Entity holding one item made from the event, plus this entity's ID and
	 * reference ID.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity ss3entity = new SS3Entity();
		ss3entity.addItem(new SS3Item(getEvent()));
		ss3entity.setID(getID());
		ss3entity.setRefEntityId(getRefEntityId());
		return ss3entity;
	}
	
	public SignTypeEvent getEvent() {
		return event;
	}

	/**
	 * The entity holds exactly one event, so it is both the first and the last.
	 */
	@Override
	public Event getFirstEvent() {
		return event;
	}
	
	@Override
	public Event getLastEvent() {
		return event;
	}
	
	@Override
	public boolean selectEntityIfEventSelected() {
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		return false;
	}
	
	@Override
	public TimeInfo getStartTimeInfo() {
		return event.getStartTimeInfo();
	}

	@Override
	public TimeInfo getEndTimeInfo() {
		return event.getEndTimeInfo();
	}
	
	/**
	 * The time setters write straight through to the event, so the entity and its event always
	 * share the same TimeInfo objects.
	 */
	@Override
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		event.setStartTimeInfo(startTimeInfo);
	}

	@Override
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		event.setEndTimeInfo(endTimeInfo);
	}
	
	/**
	 * Stores the results of cloneTimeInfo rather than the gloss's own TimeInfo objects, because
	 * setStartTimeCoordinate on the event changes its TimeInfo in place. The copy happens only
	 * when this is called, so it must be called again after the gloss moves.
	 */
	public void updateTimes() {
		if (refDomGlossEntity != null) {
			setStartTimeInfo(refDomGlossEntity.getStartTimeInfo().cloneTimeInfo());
			setEndTimeInfo(refDomGlossEntity.getEndTimeInfo().cloneTimeInfo());
		}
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
	public boolean adjustEntity(int x1, int x2) {
		return false;
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public void reset() {

	}

	@Override
	public boolean delete() {
		return false;
	}
	
	@Override
	public Event getEventAt(int x) {
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return null;
	}

	@Override
	public String getToolTipText(int x) {
		return null;
	}

	@Override
	public boolean selectEvent(int x) {
		return false;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
	
		int y = (int) Y;
		g2d.setFont(font);
		g2d.setColor(Color.BLACK);
		SignType signType = event.getSignType();
		// A null or NONE sign type draws nothing, not even the bracket.
		if (signType != null && signType != SignType.NONE) {
			String signTypeLabel = signType.getLabel();
			// A name sign gets a prefix, so a lexical name sign is drawn as "ns-lex".
			if (event.isNameSign())
				signTypeLabel = "ns-" + signTypeLabel;
			int x1 = event.getStartTimeCoordinate();
			int x2 = event.getEndTimeCoordinate();
			// With x1 = 100, x2 = 200 and a label 30 pixels wide, the text starts at (100 + 200 -
			// 30) / 2 = 135.
			int strWidth = g2d.getFontMetrics().stringWidth(signTypeLabel);
			// always center in bracket
			g2d.drawString(signTypeLabel, (x1 + x2 - strWidth) / 2, y);
			// Two horizontal lines just below the baseline, plus short vertical ticks at x1 and x2
			// running from y - 1 to y + 2, form the bracket under the label.
			g2d.drawLine(x1, y + 1, x2, y + 1);
			g2d.drawLine(x1, y + 2, x2, y + 2);
			g2d.drawLine(x1, y - 1, x1, y + 2);
			g2d.drawLine(x2, y - 1, x2, y + 2);
		}
	}

}
