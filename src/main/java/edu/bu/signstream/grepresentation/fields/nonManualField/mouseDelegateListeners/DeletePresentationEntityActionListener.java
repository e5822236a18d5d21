/*
 * Deletes an utterance in response to a menu action, using the entity, field, wrapper and panel
 * fixed at construction. The entity is removed from its field first. Then each segment tier of the
 * wrapper drops whichever of the entity's dependent copies it holds. Selections are cleared on the
 * wrapper, on each segment wrapper and on the media toolbar. Finally, the loaded collection is
 * marked as changed and both panels are repainted.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes an utterance: its entity and item, and its copies on the segment tiers with their items.
 */
public class DeletePresentationEntityActionListener implements ActionListener {

	private EventsEntity entity;
	private PresentationField field;
	private PresentationFieldWrapper wrapper;
	private SegmentGraphicRepresentation repPanel;

	public DeletePresentationEntityActionListener(EventsEntity entity, PresentationField field,
			PresentationFieldWrapper wrapper, SegmentGraphicRepresentation repPanel) {
		this.entity = entity;
		this.field = field;
		this.wrapper = wrapper;
		this.repPanel = repPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing is selected.
		if (entity == null) {
			return;
		}
		// The entity must be a PresentationEventsEntity; any other EventsEntity makes this cast
		// throw ClassCastException before anything is deleted.
		PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
		field.deleteEntity(pEntity);
		wrapper.unselectAll();
		// Each segment field removes only those copies that its own list contains, so a copy that
		// sits on one tier is removed from that tier alone.
		for (SegmentFieldWrapper segmentWrapper : wrapper.getSegmentsFieldWrappers()) {
			PresentationField segmentField = (PresentationField) segmentWrapper.getField();
			for (PresentationEventsEntity copy : pEntity.getDependentEntities()) {
				if (segmentField.getEntities().contains(copy)) {
					segmentField.deleteEntity(copy);
				}
			}
			segmentWrapper.unselectAll();
		}

		// The toolbar is reached through the field's segment panel, and clearing both its entity
		// and its event keeps it from holding the deleted utterance.
		MediaToolBar toolBar = field.getSignStreamSegmentPanel().getToolBarPanels().getMediaToolBar();
		toolBar.setSelectedEntity(null);
		toolBar.setSelectedEvent(null);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		repPanel.repaint();
		field.getSignStreamSegmentPanel().repaint();
	}
}
