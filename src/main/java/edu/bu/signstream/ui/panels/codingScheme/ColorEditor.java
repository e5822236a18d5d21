/*
 * Table cell editor that shows a borderless button in the cell's colour. A click opens the chooser
 * and ends editing at once.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Color cell: a button that opens a colour chooser and gives back the chosen colour, or
 * the old one on cancel.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	private static final long serialVersionUID = 1L;

	private Color currentColor = null;
	private JButton button = new JButton();

	public ColorEditor() {
		button.setBorderPainted(false);
		button.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		Color color = JColorChooser.showDialog(button, "Pick a Color", currentColor);
		if (color != null) {
			currentColor = color;
		}
		// Editing stops even on cancel, so the table reads back either the chosen colour or the
		// colour the cell started with.
		fireEditingStopped();
	}

	public Object getCellEditorValue() {
		return currentColor;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A cell that holds no Color starts at black.
		currentColor = value instanceof Color ? (Color) value : Color.BLACK;
		button.setBackground(currentColor);
		return button;
	}
}
