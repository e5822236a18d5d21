/*
 * Lets the user type a free-text event into a blank spot of a non-manual field. An Alt mouse press
 * there opens a borderless popup holding a text field. When the popup closes, whether by Enter, by
 * focus loss or by clicking away, the typed text becomes a new chained event at the pressed x
 * position. That event and its entity are selected, added to the field and handed to the media
 * toolbar as the current selection.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class NonManualFreeTextFieldWrapper extends NonManualFieldWrapper {

    public NonManualFreeTextFieldWrapper(NonManualField field, SignStreamSegmentPanel segmentPanel) {
        super(field, segmentPanel);
    }

    @Override
    public void mousePressedAlt(Point point, JPanel panel) {
        // Pressing on an existing entity does nothing; only a press where no entity lies opens the
        // editor.
        EventsEntity entityAt = nmField.getEntityAt(point.x);
        if (entityAt != null) return;        //The event can only be set in blank space


        final JPopupMenu popup = new JPopupMenu();

        // These sizes give the text field its preferred size only; the popup's width is replaced
        // further down by the distance to the visible right edge.
        int width = 250;
        int height = 17;

        final JTextField labelTextField = new JTextField();
        labelTextField.setPreferredSize(new Dimension(width, height));
        labelTextField.setBounds(new Rectangle(0, 0, 0, 0));
        labelTextField.setBackground(UIPalette.getBackground());
        labelTextField.setForeground(Color.black);
        labelTextField.setSize(5, 10);

        popup.setBounds(0, 0, 0, 0);

        popup.setBorder(BorderFactory.createEmptyBorder());
        popup.setBackground(UIPalette.getBackground());

        popup.add(labelTextField);

        // Hiding and cancelling both funnel into the same save path, so Enter, focus loss and
        // clicking away all commit whatever text was typed, once: clicking away runs both.
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                onExit();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                onExit();
            }

            public void onExit() {
                handleNewFreeTextEvent(labelTextField.getText(), point);
                labelTextField.setText("");
            }
        });


        // Focus is requested later on the event queue so it runs after popup.show below has made
        // the field displayable; a component that is not yet showing cannot take focus.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                labelTextField.requestFocus();
            }
        });


        // Enter only hides the popup; hiding fires popupMenuWillBecomeInvisible, which performs
        // the save, and the repaint then draws the new event.
        labelTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    popup.setVisible(false);
                    segmentPanel.repaint();
                }
            }
        });

        UtteranceView utteranceView = segmentPanel.getUtteranceView();

        // Right edge of the visible area in panel coordinates: for example, a visible width of 800
        // with the view scrolled to x 100 gives 900.
        int visibleRightEdge = utteranceView.getVisibleWidth() + utteranceView.getVisiblePoint().x;

        // The popup stretches from the press to the visible right edge: a press at x 300 with that
        // edge at 900 gives a width of 600.
        int txtWidth = visibleRightEdge - point.x;

        Dimension d2 = popup.getPreferredSize();

        d2.setSize(txtWidth, d2.getHeight());

        popup.setPreferredSize(d2);

        // Places the popup 11 pixels above the field's top.
        int y = this.field.getY() - 11;

        // The collection is flagged as updated as soon as the editor opens, even if it is then
        // closed with no text.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        popup.show(panel, point.x, y);
        popup.setVisible(true);


        // Added after the popup is shown; losing focus hides the popup, which again routes through
        // the save path.
        labelTextField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {

            }

            public void focusLost(FocusEvent e) {
                popup.setVisible(false);
            }
        });

    }

    /**
     * Whitespace-only or empty text is dropped. Otherwise NewChainedEvent derives start and end
     * times from the x position, and those times go onto a fresh ChainedEvent that becomes the
     * value event of a new collection. The entity is linked to its parent before it is added to
     * the field, then the toolbar is told to select it.
     */
    private void handleNewFreeTextEvent(String text, Point point) {
        if (!text.trim().isEmpty()) {


            NewChainedEvent newChainedEvent = new NewChainedEvent(point.x, segmentPanel);

            ChainedEventsCollection collection = new ChainedEventsCollection();
            ChainedEvent event = new ChainedEvent(segmentPanel);


            event.getStartTimeInfo().setMovieTime(newChainedEvent.getStartTime());
            event.getEndTimeInfo().setMovieTime(newChainedEvent.getEndTime());
            event.setText(text);

            collection.setValueEvent(event);

            event.select();

            ChainedEventsEntity entity = new ChainedEventsEntity(collection, segmentPanel, nmField);
            entity.determineParentEntity();
            entity.select();

            nmField.addChainedEventEntity(entity);

            ToolBarPanels panels = segmentPanel.getToolBarPanels();
            MediaToolBar mediaTb = panels.getMediaToolBar();
            mediaTb.selectEvent(event, entity, nmField);

        }
    }
}
