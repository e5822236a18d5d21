package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Turns the view's mouse gestures into edits of one field. The view shows the wrapper only while
 * it is visible.
 */
public abstract class FieldWrapper {

	/**
	 * Edits go to this Field object itself.
	 */
	protected Field field;
	protected SignStreamSegmentPanel segmentPanel;
	/**
	 * The edge being dragged: 1 for the start, 2 for the end.
	 */
	protected int MOVE_DIRECTION = 0;
	/**
	 * Row of the wrapper in its view; negative when not set.
	 */
	protected int viewLineNumber = -1;
	/**
	 * Null until setType is called.
	 */
	private String type = null;
	private boolean visible = true;
	/**
	 * A plain flag; setting it neither selects nor highlights anything.
	 */
	private boolean selectedNHighlighted = false;

	public FieldWrapper(Field field, SignStreamSegmentPanel segmentPanel) {
		this.field = field;
		this.segmentPanel = segmentPanel;
	}

	public Field getField() {
		return field;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelectedNHighlighted() {
		return selectedNHighlighted;
	}

	public void setSelectedNHighlighted(boolean selectedNHighlighted) {
		this.selectedNHighlighted = selectedNHighlighted;
	}

	/**
	 * True when the field's selected entity is selected as a whole rather than one of its events.
	 */
	public boolean isEntitySelected() {
		EventsEntity entity = field.getSelectedEntity();
		// False both when the field has no selected entity and when only one of its events is
		// selected.
		return entity != null && entity.isSelected();
	}

	/**
	 * Ctrl+Alt+click; nothing by default.
	 */
	public void mouseCtrlAltClicked(Point p, JPanel panel) {
	}

	public abstract void highlight(boolean highlight, String refID);

	public abstract void unselectAll();

	public abstract boolean contains(int y);

	public abstract void addEventsEntity(EventsEntity entity);

	public abstract void mouseClicked(Point p, JPanel panel);

	public abstract void mouseRightClicked(Point p);

	public abstract void mouseLeftClicked(Point p);

	public abstract void mouseClickedAlt(Point p);

	public abstract void mousePressedAlt(Point p, JPanel panel);

	public abstract void mouseDblLeftClicked(Point p, JPanel panel);

	public abstract void mouseDblRightClicked(Point p, JPanel panel);

	public abstract void mouseMoved(Point p, JPanel panel);

	public abstract void mouseDragged(Point p, JPanel panel);

	public abstract void mouseReleased(Point p, JPanel panel);

	public abstract void mouseHoldReleased(Point p, JPanel panel);
}
