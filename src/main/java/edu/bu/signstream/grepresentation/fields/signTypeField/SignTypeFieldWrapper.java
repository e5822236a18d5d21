/*
 * Adapts SignTypeField to the FieldWrapper interface used by the segment view. The only method
 * here that does anything is addEventsEntity, which passes the entity on to the wrapped field.
 * Highlighting, unselectAll and every mouse handler are empty, and contains returns false, so the
 * track receives no user input.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JPanel;

public class SignTypeFieldWrapper extends FieldWrapper {

	public SignTypeFieldWrapper(Field field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
	}

	@Override
	public void highlight(boolean state, String refId) {
	}

	/**
	 * Passes the entity to the wrapped field, which casts it to SignTypeEntity.
	 */
	@Override
	public void addEventsEntity(EventsEntity entity) {
		field.addEventsEntity(entity);
	}
	
	@Override
	public boolean contains(int Y) {
		// Always false, so this field never claims a Y position, and the view sends none of its
		// clicks to the empty mouse handlers.
		return false;
	}

	@Override
	public void mouseClicked(Point p, JPanel drawPanel) {
		
	}

	@Override
	public void mouseClickedAlt(Point p) {

	}

	@Override
	public void mousePressedAlt(Point p, JPanel drawPanel) {
		
	}

	@Override
	public void mouseRightClicked(Point p) {

	}
	
	@Override
	public void mouseLeftClicked(Point p) {
				
	}

	@Override
	public void mouseReleased(Point p, JPanel drawPanel) {

	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
		
	}
	
	@Override
	public void mouseDblLeftClicked(Point p, JPanel drawPanel) {
		
	}
	
	@Override
	public void mouseDblRightClicked(Point p, JPanel drawPanel) {
		
	}
	
	@Override
	public void mouseMoved(Point p, JPanel drawPanel) {
		
	}

	@Override
	public void mouseDragged(Point p, JPanel drawPanel) {

	}

	@Override
	public void unselectAll() {

	}

}
