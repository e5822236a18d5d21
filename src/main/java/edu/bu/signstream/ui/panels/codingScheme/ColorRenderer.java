package edu.bu.signstream.ui.panels.codingScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Color cell as a label painted with that colour, framed in the row's colour when
 * bordered.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private boolean isBordered = true;

	public ColorRenderer(boolean isBordered) {
		this.isBordered = isBordered;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object color,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Group rows and the hidden root may hold something other than a colour.
		setBackground(color instanceof Color ? (Color) color : table.getBackground());
		if (isBordered) {
			// The frame follows the row's selection colour, so the swatch sits inset 2 px top and
			// bottom and 5 px left and right inside the row highlight.
			Color frame = isSelected ? table.getSelectionBackground() : table.getBackground();
			setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, frame));
		}
		return this;
	}
}
