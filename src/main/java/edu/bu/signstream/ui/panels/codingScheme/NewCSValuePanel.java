/*
 * Popup row whose OK, or Enter in the name field, creates a value with a fresh unique ID. It adds
 * that value to the field in the default coding scheme and in the open database's local scheme,
 * then sets the event to it. After that it restores the event's chain to its field if needed,
 * marks the collection changed and closes the popup.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A name and OK that add a new value to a field, in the default and the database's local coding
 * scheme, and give it to the event.
 */
public class NewCSValuePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public NewCSValuePanel(final String fieldID, final ChainedEvent event, final SignStreamSegmentPanel segmentPanel, final JPopupMenu popup) {
		super(new FlowLayout(FlowLayout.LEFT));
		final JTextField nameText = new JTextField(15);
		JButton okButton = new JButton("OK");
		add(new JLabel("New value:"));
		add(nameText);
		add(okButton);

		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = nameText.getText().trim();
				// A blank name does nothing and leaves the popup open.
				if (name.length() == 0) {
					return;
				}
				SS3FieldValue value = new SS3FieldValue(Util.getUniqueNumber(), name);
				SS3Field defaultField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(fieldID);
				SS3CodingScheme localScheme = segmentPanel.getSS3Database().getLocalSS3CodingScheme();
				// A field not yet in the local scheme is first copied from the default one, before
				// the value exists. The same value object is then added to both schemes.
				if (localScheme.getField(fieldID) == null) {
					localScheme.addField(defaultField.cloneField());
				}
				defaultField.addValue(value);
				localScheme.getField(fieldID).addValue(value);
				event.setID(value.getId());

				// Hiding the value menu removed the new chain as empty; it comes back with its value.
				ChainedEventsEntity entity = event.getEntity();
				NonManualField field = entity.getNonManualField();
				if (!field.getEntities().contains(entity)) {
					field.addChainedEventEntity(entity);
					// The restored chain's event is selected again through the media toolbar.
					SS3Singleton.getMediaToolBar(null).selectEvent(event, entity, field);
				}
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				popup.setVisible(false);
				segmentPanel.repaint();
			}
		};
		okButton.addActionListener(okListener);
		// Enter in the name field acts like OK.
		nameText.addActionListener(okListener);
	}
}
