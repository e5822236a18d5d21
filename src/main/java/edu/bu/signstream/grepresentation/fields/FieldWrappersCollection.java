package edu.bu.signstream.grepresentation.fields;

import java.util.ArrayList;

/**
 * The wrappers of a view, in row order.
 */
public class FieldWrappersCollection {

	private ArrayList<FieldWrapper> wrappers = new ArrayList<FieldWrapper>();

	public void addFieldWrapper(FieldWrapper wrapper) {
		wrappers.add(wrapper);
	}

	public ArrayList<FieldWrapper> getFieldWrappers() {
		return wrappers;
	}

	public void unselectAll() {
		for (FieldWrapper wrapper : wrappers) {
			wrapper.unselectAll();
		}
	}

	/**
	 * Null when no wrapper shows that field.
	 */
	public FieldWrapper getFieldWrapperWithFieldID(String fieldID) {
		for (FieldWrapper wrapper : wrappers) {
			// First wrapper whose field id equals fieldID wins. Every wrapper's field needs a
			// track, since getFieldID reads its id.
			if (wrapper.getField().getFieldID().equals(fieldID)) {
				return wrapper;
			}
		}
		return null;
	}
}
