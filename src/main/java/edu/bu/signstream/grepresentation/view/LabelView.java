/*
 * Draws one row per visible wrapper of its representation, with the same row height, so each name
 * lines up with its tier. Its size follows the count of visible wrappers, so loadWrappers only
 * needs to revalidate and repaint after that set changes.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * The names column beside a SegmentGraphicRepresentation: a row per visible field with its name.
 */
public class LabelView extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int LABEL_WIDTH = 160;

	private SegmentGraphicRepresentation rep;
	private SegmentControlPanel controlPanel;

	/**
	 * @param controlPanel the utterance's control panel; null in the database view.
	 */
	public LabelView(SegmentGraphicRepresentation rep, SegmentControlPanel controlPanel) {
		this.rep = rep;
		this.controlPanel = controlPanel;
		setBackground(UIPalette.getBackground());
	}

	public SegmentControlPanel getControlPanel() {
		return controlPanel;
	}

	/**
	 * Shows the wrappers now visible.
	 */
	public void loadWrappers() {
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// For example, 4 visible wrappers give a height of 4 times the cell height.
		return new Dimension(LABEL_WIDTH, rep.getVisibleWrappers().size() * SegmentGraphReprUtil.treeTableCellHeight);
	}

	@Override
	public Dimension getMaximumSize() {
		// The column may stretch in width but keeps its preferred height.
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int rowHeight = SegmentGraphReprUtil.treeTableCellHeight;
		ArrayList<FieldWrapper> visible = rep.getVisibleWrappers();
		g.setFont(UserInterfaceUtil.FONT);
		for (int i = 0; i < visible.size(); i++) {
			// Row i ends at (i+1) * rowHeight. The name sits 5 pixels above that and the separator
			// on it, matching the representation, which paints each tier at (i+1) * rowHeight - 5.
			int y = (i + 1) * rowHeight;
			g.setColor(Color.BLACK);
			g.drawString(visible.get(i).getField().getName(), 5, y - 5);
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(0, y, getWidth(), y);
		}
	}
}
