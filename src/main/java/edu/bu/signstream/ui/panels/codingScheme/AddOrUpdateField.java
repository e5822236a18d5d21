/*
 * Dialog panel that edits a working copy of a field: name and label texts, a group combo whose
 * index is the group ID, a colour and a value list. None of these reach the coding scheme before
 * OK. OK validates the input, builds a fresh SS3Field that keeps the edited field's ID, type and
 * parent, and hands it to the CSFieldPanel. For a new field it also adds an empty tier to the
 * segment; it then flags unsaved changes and disposes the dialog. Cancel only disposes it. Every
 * button and the value text share actionPerformed, and discard removes those listeners.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.FieldsFactory;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Name, label, group, colour and values of a nonmanual field. OK adds a new field or updates the
 * edited one through the CSFieldPanel, unless the group already has its name or label.
 */
public class AddOrUpdateField extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SignStreamSegmentPanel segmentPanel;
	private Segment segment;
	private SS3Field fieldToEdit;
	private CSFieldPanel owner;
	private JDialog dialog;
	private PresentationField parentField;

	/**
	 * Default for a new field; an edited field's own colour replaces it unless that colour is
	 * null.
	 */
	private Color color = Color.BLUE;
	/**
	 * Parallel to valueNames: entry i here is the value shown at row i of the list, and every add
	 * or remove touches both lists at the same index.
	 */
	private ArrayList<SS3FieldValue> values = new ArrayList<SS3FieldValue>();
	private DefaultListModel<String> valueNames = new DefaultListModel<String>();

	// Package-private for the tests.
	JTextField nameText = new JTextField(20);
	JTextField labelText = new JTextField(20);
	JComboBox<String> groupBox = new JComboBox<String>(SS3CodingScheme.GROUP_NAMES);
	JButton okBtn = new JButton("OK");
	private JButton colorBtn = new JButton("Color...");
	private JTextField valueText = new JTextField(15);
	private JButton addValueBtn = new JButton("Add Value");
	private JButton removeValueBtn = new JButton("Remove Value");
	private JList<String> valueList = new JList<String>(valueNames);
	private JButton cancelBtn = new JButton("Cancel");
	private JLabel messageLabel = new JLabel(" ");

	/**
	 * @param groupID the group to preselect; head when it is none of the four
	 * @param fieldToEdit null for a new field
	 */
	public AddOrUpdateField(SignStreamSegmentPanel segmentPanel, Segment segment, int groupID,
			SS3Field fieldToEdit, CSFieldPanel owner, JDialog dialog, PresentationField parentField) {
		super(new GridBagLayout());
		this.segmentPanel = segmentPanel;
		this.segment = segment;
		this.fieldToEdit = fieldToEdit;
		this.owner = owner;
		this.dialog = dialog;
		this.parentField = parentField;

		// The owner reuses its dialogs and adds a new panel each time: drop the earlier one.
		dialog.getContentPane().removeAll();

		// For example, a groupID of 7 or -1 selects index 0.
		groupBox.setSelectedIndex(groupID >= 0 && groupID < 4 ? groupID : 0);
		if (fieldToEdit != null) {
			nameText.setText(fieldToEdit.getName());
			labelText.setText(fieldToEdit.getLabel());
			if (fieldToEdit.getColor() != null) {
				color = fieldToEdit.getColor();
			}
			// The values are copied into this panel's list, so Add and Remove change only that
			// list until OK builds the new field.
			for (SS3FieldValue value : fieldToEdit.getValuesAsList()) {
				values.add(value);
				valueNames.addElement(value.getName());
			}
		}
		colorBtn.setBackground(color);
		messageLabel.setForeground(Color.RED);
		valueList.setVisibleRowCount(6);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		addRow(gbc, 0, "Name:", nameText);
		addRow(gbc, 1, "Label:", labelText);
		addRow(gbc, 2, "Group:", groupBox);
		addRow(gbc, 3, "Color:", colorBtn);
		addRow(gbc, 4, "Value:", valueText);
		// gridy is still 4 from the Value row, so Add Value sits to the right of the text field;
		// Remove Value sits beside the list in the same way.
		gbc.gridx = 2;
		add(addValueBtn, gbc);
		addRow(gbc, 5, "Values:", new JScrollPane(valueList));
		gbc.gridx = 2;
		gbc.anchor = GridBagConstraints.NORTH;
		add(removeValueBtn, gbc);

		gbc.gridx = 0;
		gbc.gridy = 6;
		// Spans all three columns, and the width stays 3 for the button row too.
		gbc.gridwidth = 3;
		add(messageLabel, gbc);
		JPanel buttons = new JPanel();
		buttons.add(okBtn);
		buttons.add(cancelBtn);
		gbc.gridy = 7;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		add(buttons, gbc);

		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		colorBtn.addActionListener(this);
		addValueBtn.addActionListener(this);
		valueText.addActionListener(this);
		removeValueBtn.addActionListener(this);
	}

	private void addRow(GridBagConstraints gbc, int row, String label, Component component) {
		gbc.gridy = row;
		gbc.gridx = 0;
		add(new JLabel(label), gbc);
		gbc.gridx = 1;
		add(component, gbc);
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == okBtn) {
			enter();
		} else if (source == cancelBtn) {
			close();
		} else if (source == colorBtn) {
			// The chooser returns null on cancel, which keeps the current colour.
			Color chosen = JColorChooser.showDialog(this, "Field Color", color);
			if (chosen != null) {
				color = chosen;
				colorBtn.setBackground(color);
			}
		} else if (source == addValueBtn || source == valueText) {
			// Blank text is ignored. A name already in the list is added again as a further value
			// with its own unique ID.
			String name = valueText.getText().trim();
			if (name.length() > 0) {
				values.add(new SS3FieldValue(Util.getUniqueNumber(), name));
				valueNames.addElement(name);
				valueText.setText("");
			}
		} else if (source == removeValueBtn) {
			// With nothing selected the index is -1, and nothing is removed.
			int index = valueList.getSelectedIndex();
			if (index >= 0) {
				values.remove(index);
				valueNames.remove(index);
			}
		}
	}

	private void enter() {
		String name = nameText.getText().trim();
		String label = labelText.getText().trim();
		int groupID = groupBox.getSelectedIndex();
		// On a failed check the message is shown and the dialog stays open with all edits kept.
		if (name.length() == 0 || label.length() == 0) {
			messageLabel.setText("Enter a name and a label.");
			return;
		}
		// The check looks at the group's rows: an edited field staying in its group must not
		// clash with its own row, so its unchanged name or label is left out.
		boolean sameGroup = fieldToEdit != null && fieldToEdit.getGroupID() == groupID;
		// Example: a group-1 field named "brow" that stays in group 1 with its name unchanged but
		// a new label checks a null name and the new label; moving it to group 2 checks both.
		String checkedName = sameGroup && name.equals(fieldToEdit.getName()) ? null : name;
		String checkedLabel = sameGroup && label.equals(fieldToEdit.getLabel()) ? null : label;
		if (!owner.isFieldNameAndLabelUnique(checkedName, checkedLabel, groupID)) {
			messageLabel.setText("The group already has a field with this name or label.");
			return;
		}

		SS3Field field;
		if (fieldToEdit == null) {
			// A new field gets a fresh unique ID, type "NMN" and no parent.
			field = new SS3Field(Util.getUniqueNumber(), name, label, "NMN", groupID, color, null);
		} else {
			field = new SS3Field(fieldToEdit.getId(), name, label, fieldToEdit.getType(), groupID, color,
					fieldToEdit.getParentID());
		}
		for (SS3FieldValue value : values) {
			field.addValue(value);
		}

		if (fieldToEdit == null) {
			owner.addNewField(field);
			// The open utterance gets an empty tier for the field; the panel's enter shows it.
			SS3Track track = new SS3Track();
			// The tier is tied to the field through the shared ID.
			track.setId(field.getId());
			segment.addFieldWrapper(new FieldsFactory().createFieldWrapper(track, segmentPanel, parentField));
		} else {
			owner.updateField(field);
		}
		// Set only after a successful add or update.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		close();
	}

	private void close() {
		discard();
		dialog.dispose();
	}

	public void discard() {
		// Detaching the listeners stops later clicks from reaching this panel once it is closed or
		// its dialog is reused.
		okBtn.removeActionListener(this);
		cancelBtn.removeActionListener(this);
		colorBtn.removeActionListener(this);
		addValueBtn.removeActionListener(this);
		valueText.removeActionListener(this);
		removeValueBtn.removeActionListener(this);
	}
}
