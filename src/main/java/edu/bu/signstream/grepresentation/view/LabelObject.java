package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * A node of a segment's field tree: a group of label objects, or a leaf showing one field's
 * wrapper.
 */
public class LabelObject {

	/**
	 * Null for a group; getFieldID is only valid on a leaf.
	 */
	private FieldWrapper wrapper = null;
	private ArrayList<LabelObject> children = new ArrayList<LabelObject>();
	private boolean visible = true;

	/**
	 * A group.
	 */
	public LabelObject() {
	}

	/**
	 * A leaf, visible when its field has data.
	 */
	public LabelObject(FieldWrapper wrapper) {
		this.wrapper = wrapper;
		// A leaf starts hidden when its field has no entity.
		setVisible(wrapper.getField().getFieldSize() > 0);
	}

	public void addChild(LabelObject child) {
		children.add(child);
	}

	public ArrayList<LabelObject> getChildrenAsList() {
		return children;
	}

	/**
	 * The leaves under this object, in a new list.
	 */
	public ArrayList<LabelObject> getAllChildren() {
		ArrayList<LabelObject> leaves = new ArrayList<LabelObject>();
		for (LabelObject child : children) {
			// A child with a wrapper is a leaf; groups are walked recursively, so leaves come in
			// depth-first order.
			if (child.getWrapper() != null) {
				leaves.add(child);
			} else {
				leaves.addAll(child.getAllChildren());
			}
		}
		return leaves;
	}

	public FieldWrapper getWrapper() {
		return wrapper;
	}

	public String getFieldID() {
		// Throws NullPointerException on a group.
		return wrapper.getField().getFieldID();
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Shows or hides the leaf's wrapper too.
	 */
	public void setVisible(boolean visible) {
		// Hiding a group does not hide its children.
		this.visible = visible;
		if (wrapper != null) {
			wrapper.setVisible(visible);
		}
	}

	/**
	 * The leaves having an entity that overlaps one of the start to end time ranges.
	 */
	public ArrayList<LabelObject> getNonEmptyObjectsAcrossTimeTuples(Map<Integer, Integer> startToEndTimes) {
		ArrayList<LabelObject> nonEmpty = new ArrayList<LabelObject>();
		for (LabelObject leaf : getAllChildren()) {
			boolean found = false;
			for (EventsEntity entity : leaf.getWrapper().getField().getEntities()) {
				int start = entity.getStartTimeInfo().getMovieTime();
				int end = entity.getEndTimeInfo().getMovieTime();
				for (Map.Entry<Integer, Integer> range : startToEndTimes.entrySet()) {
					// Ends are inclusive, so touching ranges count: an entity from 100 to 200
					// overlaps the range 200 to 300. Each key is a start and its value an end.
					if (start <= range.getValue() && end >= range.getKey()) {
						found = true;
					}
				}
			}
			if (found) {
				nonEmpty.add(leaf);
			}
		}
		return nonEmpty;
	}
}
