package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddFinalHoldActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddInitialHoldActionListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The context menu of a chain, or of one of its events: add an initial or final hold, or delete.
 */
public class MouseDblRightClickedDelegate {

	private NonManualField field;

	public MouseDblRightClickedDelegate(NonManualField field) {
		this.field = field;
	}

	/**
	 * The menu of the whole chain; Delete removes the chain.
	 */
	public void entityDblClick(ChainedEventsEntity entity, Point point, JPanel panel) {
		// A null event makes Delete remove the whole chain.
		dblClick(null, entity, point, panel);
	}

	/**
	 * The menu of one event; Delete removes the event, or the chain when the event is its value
	 * or null.
	 */
	public void dblClick(final ChainedEvent event, final ChainedEventsEntity entity, Point point, final JPanel panel) {
		JPopupMenu popup = new JPopupMenu();

		JMenuItem initialHold = new JMenuItem("Add Initial Hold");
		AddInitialHoldActionListener initialHoldListener = new AddInitialHoldActionListener();
		// The hold listeners get the chain, not the clicked event, so a hold is added to the chain
		// whichever event was clicked.
		initialHoldListener.setSelectedEntity(entity);
		initialHold.addActionListener(initialHoldListener);
		popup.add(initialHold);

		JMenuItem finalHold = new JMenuItem("Add Final Hold");
		AddFinalHoldActionListener finalHoldListener = new AddFinalHoldActionListener();
		finalHoldListener.setSelectedEntity(entity);
		finalHold.addActionListener(finalHoldListener);
		popup.add(finalHold);

		JMenuItem delete = new JMenuItem("Delete");
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The value event is never removed alone. Deleting it, or deleting with no event,
				// removes the chain from the field.
				if (event == null || event == entity.getValueOrTextValueEvent()) {
					field.deleteEntity(entity);
				} else {
					entity.removeEvent(event);
				}
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				// The toolbar selection is cleared because it may still point at the removed chain
				// or event.
				MediaToolBar toolBar = SS3Singleton.getMediaToolBar(null);
				toolBar.setSelectedEntity(null);
				toolBar.setSelectedEvent(null);
				panel.repaint();
			}
		});
		popup.add(delete);

		// The point is in the panel's coordinates.
		popup.show(panel, point.x, point.y);
		// Called after show, so the popup is already showing when the window hook is attached.
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}
}
