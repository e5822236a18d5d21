package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * One tier of a segment: the entities of a track under a parent utterance field. The view paints
 * it on its row, whose text baseline paint records as getY.
 */
public abstract class Field {

	protected SS3Track ss3Track;
	protected SignStreamSegmentPanel segmentPanel;
	private PresentationField parentField;
	private Color color = null;
	private String name = null;
	/**
	 * -1 until the first paint; contains treats any negative value as not on screen.
	 */
	private int y = -1;

	public Field(SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		this.segmentPanel = segmentPanel;
		this.parentField = parentField;
	}

	public PresentationField getParentField() {
		return parentField;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public String getFieldID() {
		return ss3Track.getId();
	}

	public SS3Track getSS3Track() {
		return ss3Track;
	}

	/**
	 * The coding scheme's name for the field, unless a name was set.
	 */
	public String getName() {
		if (name != null) {
			return name;
		}
		// Falls back to the default coding scheme's field, then to the raw field id when the
		// scheme has no such field.
		SS3Field csField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(getFieldID());
		return csField != null ? csField.getName() : getFieldID();
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Repaints the panel so the tier shows the new color at once.
	 */
	public void setColor(Color color) {
		this.color = color;
		segmentPanel.repaint();
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Text baseline of the field's row, as last painted; -1 before the first paint.
	 */
	public int getY() {
		return y;
	}

	/**
	 * True when y lies on the field's row.
	 */
	public boolean contains(int y) {
		int rowHeight = SegmentGraphReprUtil.treeTableCellHeight;
		// With a baseline of 100 and a row height of 20, y from 86 to 105 hits: the row ends at
		// the grey line drawn at baseline + 5.
		return this.y >= 0 && y > this.y - rowHeight + 5 && y <= this.y + 5;
	}

	/**
	 * Selects the event at x, unselecting the others of the field, and returns it; null when
	 * there is no event at x.
	 */
	public Event selectEvent(int x) {
		Event event = getEventAt(x);
		// Unselects before selecting, so a miss at x leaves nothing selected.
		unselect();
		if (event != null) {
			event.select();
		}
		return event;
	}

	public int getStartTime() {
		ArrayList<? extends EventsEntity> entities = getEntities();
		if (entities.isEmpty()) {
			return 0;
		}
		// Assumes entities are in time order: the first entity's start and the last one's end
		// bound the field; an empty field gives 0.
		return entities.get(0).getStartTimeInfo().getMovieTime();
	}

	public int getEndTime() {
		ArrayList<? extends EventsEntity> entities = getEntities();
		if (entities.isEmpty()) {
			return 0;
		}
		return entities.get(entities.size() - 1).getEndTimeInfo().getMovieTime();
	}

	/**
	 * Records the row and draws its base line; subclasses draw their entities on top.
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		// Stores the baseline truncated to int, which contains and getY rely on.
		y = (int) Y;
		Rectangle clip = g2d.getClipBounds();
		// With no clip no base line is drawn, but y is still recorded.
		if (clip != null) {
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.drawLine(clip.x, y + 5, clip.x + clip.width, y + 5);
		}
	}

	public abstract ArrayList<? extends EventsEntity> getEntities();

	public abstract EventsEntity getEntityWithRefID(String refEntityID);

	public abstract EventsEntity getEntity(String entityID);

	public abstract void highlight(boolean state, String refId);

	public abstract Event getEventAt(int x);

	public abstract EventsEntity getEntityAt(int x);

	public abstract void deleteEntity(EventsEntity entity);

	public abstract EventsEntity getSelectedEntity();

	public abstract Event getSelectedEvent();

	public abstract int getFieldSize();

	public abstract void deleteEmptyEntities();

	public abstract boolean isEmptyInterval(int startTime, int endTime);

	public abstract void addEventsEntity(EventsEntity entity);

	public abstract int getStartTimeCoordinate();

	public abstract int getEndTimeCoordinate();

	public abstract void unselect();
}
