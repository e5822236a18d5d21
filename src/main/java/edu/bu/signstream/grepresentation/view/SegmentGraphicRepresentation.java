package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Paints the visible wrappers of a collection, a row each, with the time cursor on top, and
 * turns mouse gestures into calls on the wrapper under the pointer.
 */
public class SegmentGraphicRepresentation extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Blank pixels after the end of the movie.
	 */
	private static final int MARGIN = 100;
	/**
	 * A release after the button was held still longer than this (ms) is a hold.
	 */
	private static final long HOLD_TIME = 600;

	private SignStreamSegmentPanel segmentPanel;
	private FieldWrappersCollection fieldWrappersCollection;
	private boolean overview;
	/**
	 * State kept from a press to its release: the wrapper pressed, the press time, and whether it
	 * was dragged or held.
	 */
	private FieldWrapper pressedWrapper = null;
	private long pressTime = 0;
	private boolean dragged = false;
	private boolean held = false;

	/**
	 * @param overview true for the database view, where a click off every event selects the
	 *            overview.
	 */
	public SegmentGraphicRepresentation(SignStreamSegmentPanel segmentPanel, FieldWrappersCollection collection,
			boolean overview) {
		this.segmentPanel = segmentPanel;
		this.fieldWrappersCollection = collection;
		this.overview = overview;
		setBackground(Color.WHITE);
		// Needed for the tooltip text set while the pointer moves to be shown.
		ToolTipManager.sharedInstance().registerComponent(this);
		MouseAdapter mouseHandler = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				clicked(e);
				SegmentGraphicRepresentation.this.segmentPanel.repaint();
			}

			public void mousePressed(MouseEvent e) {
				// The wrapper is fixed at the press, so a drag that leaves the row still goes to
				// the same wrapper.
				pressedWrapper = getWrapperAt(e.getY());
				pressTime = e.getWhen();
				dragged = false;
				held = false;
				// Alt alone acts on the press; Ctrl+Alt is left to the click.
				if (pressedWrapper != null && e.isAltDown() && !e.isControlDown()) {
					pressedWrapper.mousePressedAlt(e.getPoint(), SegmentGraphicRepresentation.this);
					SegmentGraphicRepresentation.this.segmentPanel.repaint();
				}
			}

			public void mouseDragged(MouseEvent e) {
				dragged = true;
				if (pressedWrapper != null) {
					pressedWrapper.mouseDragged(e.getPoint(), SegmentGraphicRepresentation.this);
					SegmentGraphicRepresentation.this.segmentPanel.repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (pressedWrapper == null) {
					return;
				}
				// A release more than HOLD_TIME after the press, without a drag, is a hold:
				// pressed at 1000 and released at 1700 (700 ms) is a hold, released at 1600 (600
				// ms) is not.
				if (!dragged && e.getWhen() - pressTime > HOLD_TIME) {
					// Makes clicked ignore the click that follows this release.
					held = true;
					selectUnderPointer(pressedWrapper, e.getPoint());
					pressedWrapper.mouseHoldReleased(e.getPoint(), SegmentGraphicRepresentation.this);
				} else {
					pressedWrapper.mouseReleased(e.getPoint(), SegmentGraphicRepresentation.this);
				}
				// Cleared so that a later release without a press on a row does nothing.
				pressedWrapper = null;
				SegmentGraphicRepresentation.this.segmentPanel.repaint();
			}

			public void mouseMoved(MouseEvent e) {
				FieldWrapper wrapper = getWrapperAt(e.getY());
				if (wrapper != null) {
					wrapper.mouseMoved(e.getPoint(), SegmentGraphicRepresentation.this);
				} else {
					// Off every row, the cursor and tooltip go back to the default.
					setCursor(Cursor.getDefaultCursor());
					setToolTipText(null);
				}
			}
		};
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fieldWrappersCollection;
	}

	/**
	 * The wrappers shown, in row order.
	 */
	public ArrayList<FieldWrapper> getVisibleWrappers() {
		ArrayList<FieldWrapper> visible = new ArrayList<FieldWrapper>();
		for (FieldWrapper wrapper : fieldWrappersCollection.getFieldWrappers()) {
			if (wrapper.isVisible()) {
				visible.add(wrapper);
			}
		}
		return visible;
	}

	private FieldWrapper getWrapperAt(int y) {
		for (FieldWrapper wrapper : getVisibleWrappers()) {
			// The first visible wrapper whose row contains y.
			if (wrapper.contains(y)) {
				return wrapper;
			}
		}
		return null;
	}

	private void clicked(MouseEvent e) {
		Point p = e.getPoint();
		FieldWrapper wrapper = getWrapperAt(p.y);
		// Checked before the click count so that a hold never also acts as a click.
		if (held) {
			// the release already handled the hold
			held = false;
			return;
		}
		// A double click comes after a single click event, which has already selected.
		if (e.getClickCount() == 2) {
			if (wrapper == null) {
				return;
			}
			if (SwingUtilities.isRightMouseButton(e)) {
				wrapper.mouseDblRightClicked(p, this);
			} else {
				wrapper.mouseDblLeftClicked(p, this);
			}
		} else if (e.getClickCount() == 1) {
			// Ctrl+Alt is tested before Alt alone, which would match it too.
			if (e.isControlDown() && e.isAltDown()) {
				if (wrapper != null) {
					selectUnderPointer(wrapper, p);
					wrapper.mouseCtrlAltClicked(p, this);
				}
			} else if (e.isAltDown()) {
				if (wrapper != null) {
					wrapper.mouseClickedAlt(p);
				}
			} else {
				select(wrapper, p, SwingUtilities.isRightMouseButton(e));
			}
		}
	}

	/**
	 * Does what a click there does unless the event or entity under the pointer is selected
	 * already, so that a hold or a Ctrl+Alt+click acts on what is under the pointer.
	 */
	private void selectUnderPointer(FieldWrapper wrapper, Point p) {
		Event event = wrapper.getField().getEventAt(p.x);
		EventsEntity entity = wrapper.getField().getEntityAt(p.x);
		// Selecting only when nothing under the pointer is selected keeps a click from toggling
		// the selection away from it.
		if ((event == null || !event.isSelected()) && (entity == null || !entity.isSelected())) {
			select(wrapper, p, false);
		}
	}

	/**
	 * A click selects the event under the pointer; on the selected event it selects its entity,
	 * on a selected entity it goes back to the event.
	 */
	private void select(FieldWrapper wrapper, Point p, boolean right) {
		MediaToolBar toolBar = segmentPanel.getToolBarPanels().getMediaToolBar();
		Field field = wrapper == null ? null : wrapper.getField();
		Event event = field == null ? null : field.getEventAt(p.x);
		// Tested before the null wrapper, so a click below all rows in the overview also selects
		// the overview panel.
		if (overview && event == null) {
			toolBar.selectOverviewPanel();
			return;
		}
		if (wrapper == null) {
			return;
		}
		EventsEntity entity = field.getEntityAt(p.x);
		// A click on a selected entity goes back to its event; one on a selected event selects its
		// entity; anything else starts afresh.
		if (entity != null && entity.selectEventIfEntitySelected()) {
			toolBar.selectEvent(entity.getSelectedEvent(), entity, field);
		} else if (entity != null && event != null && event.isSelected() && entity.selectEntityIfEventSelected()) {
			toolBar.selectEvent(entity, entity, field);
		} else {
			// Everything is unselected before the wrapper handles the click, so one selection
			// exists across all rows.
			fieldWrappersCollection.unselectAll();
			wrapper.mouseClicked(p, this);
			if (right) {
				wrapper.mouseRightClicked(p);
			} else {
				wrapper.mouseLeftClicked(p);
			}
		}
	}

	/**
	 * As wide as the movie plus a margin, a row per visible wrapper.
	 */
	@Override
	public Dimension getPreferredSize() {
		CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
		int width = convertor.convertTimeToCoordinate(segmentPanel.getMultipleMovieController().getMovieDuration());
		// If the movie duration converts to 2000 pixels, the preferred width is 2100.
		return new Dimension(width + MARGIN, getVisibleWrappers().size() * SegmentGraphReprUtil.treeTableCellHeight);
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int rowHeight = SegmentGraphReprUtil.treeTableCellHeight;
		ArrayList<FieldWrapper> visible = getVisibleWrappers();
		for (int i = 0; i < visible.size(); i++) {
			// Row i's text baseline is at (i + 1) * rowHeight - 5, level with its name in
			// LabelView.
			visible.get(i).getField().paint(g2d, (i + 1) * rowHeight - 5, UserInterfaceUtil.FONT);
		}
		// The time cursor is painted last, over all rows, at the full height.
		segmentPanel.getSlider().paint(g2d, getHeight());
	}

	/**
	 * A scroll pane showing the tiers with their names in a column on the left.
	 */
	static JScrollPane createScrollPane(JComponent tiers, JComponent labels) {
		JScrollPane scrollPane = new JScrollPane(tiers);
		scrollPane.setRowHeaderView(labels);
		// One scroll step is a row vertically and ten frames horizontally.
		scrollPane.getVerticalScrollBar().setUnitIncrement(SegmentGraphReprUtil.treeTableCellHeight);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(10 * CoordinateTimeConverter.PIXELS_PER_FRAME);
		return scrollPane;
	}

	/**
	 * Scrolls the pane, when the pixel range is not all shown, so that it starts near the left.
	 */
	static void scrollToRange(JScrollPane scrollPane, int startX, int endX) {
		JViewport viewport = scrollPane.getViewport();
		Rectangle shown = viewport.getViewRect();
		// No scrolling when the whole range is already shown.
		if (startX >= shown.x && endX <= shown.x + shown.width) {
			return;
		}
		int maxX = Math.max(0, viewport.getViewSize().width - shown.width);
		// The range starts 30 pixels from the left edge, clamped to the view: for startX = 500 the
		// view moves to 470; near the end it stops at maxX, and near 0 it stops at 0.
		int x = Math.max(0, Math.min(startX - 30, maxX));
		viewport.setViewPosition(new Point(x, shown.y));
	}
}
