/*
 * Turns mouse gestures on a non-manual field row into edits of chained events. Users can select an
 * event, draw a new event inside a manual parent event, drag the edges of a selected event, and
 * pick an event's value from a popup. mousePressedAlt starts a NewChainedEvent bounded by the
 * neighbouring entities, and mouseDragged stretches it through drawNewEvent. mouseReleased checks
 * the new event's timing against the parent event, turns it into a ChainedEventsEntity and shows
 * the value popup. mouseMoved calls getCursorType, which sets MOVE_DIRECTION; a later drag reads
 * it to decide which edge of the selected event moves. lastPoint carries the last accepted drag
 * point between mouseDragged calls until mouseReleased clears it.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.panels.codingScheme.NewCSValuePanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * NonManualFieldWrapper.java
 * 
 * Wrapper for NonManualField class. Adds SignStream functionality. 
 *
 */
public class NonManualFieldWrapper extends FieldWrapper {
	/**
	 * Same object as the field passed to super, but typed as NonManualField so the chain-specific
	 * methods (entities, new chained event, parent field) can be called.
	 */
	protected final NonManualField nmField;
	/**
	 * Receives Ctrl+Alt clicks, split into whole-entity and single-event cases by
	 * mouseCtrlAltClicked.
	 */
	private MouseDblRightClickedDelegate rDblClickDelegate;
	/**
	 * Last drag point accepted by mouseDragged. It is null before a gesture's first drag and after
	 * mouseReleased, and is used to skip repeated x values and to keep a drag inside one parent
	 * event.
	 */
	private Point lastPoint = null;
	
	/**
	 * Constructor. 
	 * @param nmField NonManualField to be wrapped.
	 * @param segmentPanel SignStreamSegmentPanel that contains panel.
	 */
	public NonManualFieldWrapper(NonManualField nmField, SignStreamSegmentPanel segmentPanel){
		super(nmField, segmentPanel);
		this.nmField = nmField;
		rDblClickDelegate = new MouseDblRightClickedDelegate(nmField);
	}
	
	@Override
	public void highlight(boolean highlight, String refID){
		field.highlight(highlight, refID);
	}
	
	@Override
	public void unselectAll(){
		nmField.unselect();
	}

	@Override
	public boolean contains(int Y){
		return field.contains(Y);
	}
	
	@Override
	public void addEventsEntity(EventsEntity entity) {
		// The cast requires callers to pass a ChainedEventsEntity; any other EventsEntity throws
		// ClassCastException.
		nmField.addChainedEventEntity((ChainedEventsEntity) entity);
	}

	@Override
	public void mouseClicked(Point point, JPanel panel) {
		ToolBarPanels panels = segmentPanel.getToolBarPanels();
		MediaToolBar mediaTb = panels.getMediaToolBar();
		// Entity and event are both looked up by x alone; when no event lies under the pointer,
		// nothing is selected and the toolbar is left as it was.
		EventsEntity entity = nmField.getEntityAt(point.x);
		Event event = nmField.getEventAt(point.x);
		if(event != null) {
			event.select();
			mediaTb.selectEvent(event, entity, nmField);
		}
	}
	
	@Override
	public void mouseRightClicked(Point point) {
		// Nothing to do here
	}
	
	@Override
	public void mouseLeftClicked(Point point) {
		// Nothing to do here
	}


	@Override
	public void mouseClickedAlt(Point point) {
		// nothing to do here
	}

	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
		// New non-manual events are anchored to the manual event in the parent presentation field
		// at the same x.
		PresentationField parentField = nmField.getParentField();
		Event parentEvent = parentField.getEventAt(point.x);
		if(parentEvent == null){
			//Non-manual events can only be added within manual events
			return;
		}
		// The new event starts at the press position; its end is set later by drawNewEvent during
		// the drag.
		NewChainedEvent newEvent = new NewChainedEvent(point.x, segmentPanel);
		int numberOfEntities = nmField.getEntities().size();
		if(numberOfEntities == 0){
			nmField.setNewChainedEvent(newEvent);
		} else {
			EventsEntity nextEntity = nmField.getNextEntity(point.x);
			EventsEntity prevEntity = nmField.getPreviousEntity(point.x);
			// A press before the end of the previous chain means x lies inside that chain.
			// Example: the previous entity ends at 120 and the press is at 100, so an overlap
			// error is shown and nothing is created.
			if(prevEntity != null  && prevEntity.getEndTimeCoordinate() > point.x){
				ErrorMessages errorMessages = SS3Singleton.getErrorMessages();
				errorMessages.showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
				return;
			}
			// Neighbours are stored on the new event so drawNewEvent can clamp the dragged end
			// between them.
			newEvent.setNextEntity(nextEntity);
			newEvent.setPreviousEntity(prevEntity);
			nmField.setNewChainedEvent(newEvent);
		}		
		// Moves the movie to the start of the new event so the user sees the frame being
		// annotated.
		segmentPanel.getMultipleMovieController().goToPacketTimeStamp(newEvent.getStartTime());
	}
	
	@Override
	public void mouseDblLeftClicked(Point point, final JPanel panel) {
		// Prefers the event already selected in the media toolbar; only when none is selected does
		// it select the event under the pointer, or give up if there is none.
		Event event = SS3Singleton.getMediaToolBar(null).getSelectedEvent();
		if ( event == null ){
			MediaToolBar mediaTb = SS3Singleton.getMediaToolBar(null);
			EventsEntity entity = nmField.getEntityAt(point.x);
			event = nmField.getEventAt(point.x);
			if (event == null) {
				return;
			}
			event.select();
			mediaTb.selectEvent(event, entity, nmField);
		}
		// The value popup is built only when isEntitySelected is false, meaning a single event is
		// the target.
		if (!isEntitySelected()) {	
			final String fieldID = field.getFieldID();
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			// This local field shadows the inherited field from here to the end of the block;
			// fieldID was read from the inherited one just above.
			SS3Field field = cs.getField(fieldID);
			ArrayList<SS3FieldValue> values  = field.getValuesAsList();

			final JPopupMenu popup = new JPopupMenu();
			final ChainedEvent cEvent = (ChainedEvent)event;
			
			ChainedEventsEntity entity = (ChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
			// The popup is shown only when the event is the value event of the toolbar's selected
			// entity; otherwise the method returns with no popup.
			if (!cEvent.equals(entity.getValue())) {
				return;
			}
			// One label per coding-scheme value. Clicking a label writes that value's id into the
			// event, marks the loaded collection as changed, repaints, and hides the popup.
			for (int i = 0; i < values.size(); i++){
				final SS3FieldValue value = values.get(i);
				final JLabel label = new JLabel(value.getName());
				label.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {			
						if ( cEvent != null) {
							// -----set the new value-----
							String id = value.getId();
							cEvent.setID(id);
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
							panel.repaint();
						}
						popup.setVisible( false );	
	
					}			
	
					public void mouseEntered(MouseEvent e) {

						label.setForeground( Color.RED );

					}

					public void mouseExited(MouseEvent e) {

						label.setForeground( Color.BLACK);

					}			
	
				});
				popup.add(label);
			}
			// Hides this popup and opens a second one holding a NewCSValuePanel, centred on the
			// click. Example: click at x 300 with a panel width of 200 places it at x 200.
			final JLabel addNew = new JLabel("Add new value");
			addNew.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {			
					if ( cEvent != null) {
						popup.setVisible(false);
						JPopupMenu popup = new JPopupMenu();
						NewCSValuePanel valuePanel = new NewCSValuePanel(fieldID, cEvent, nmField.getSignStreamSegmentPanel(), popup);						
						popup.add(valuePanel);
						Dimension d = popup.getPreferredSize();
						int width = (int) d.getWidth();
						int x = (int)point.getX() - width/2;
						int y = (int)point.getY();
						popup.show( panel,x, y );
						popup.setVisible( true);	
						
						SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
						panel.repaint();
					}							
				}			

				public void mouseEntered(MouseEvent e) {

					addNew.setForeground( Color.RED );

				}

				public void mouseExited(MouseEvent e) {

					addNew.setForeground( Color.BLACK);

				}			

			});
			popup.add(addNew);
			// Fixes the preferred size at the size computed from the labels added so far.
			popup.setPreferredSize(popup.getPreferredSize());
			popup.show( panel,(int)point.getX(), (int)point.getY() );
			popup.setVisible( true);
			
			// Registers the popup so the application hides it when the window loses focus.
			SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
		}
		
	}	
	
	
	@Override
	public void mouseDblRightClicked(Point point, JPanel panel) {
		// nothing to do here
	}
	
	/**
	 * Both delegate calls receive the same chained entity found at x. The event under the pointer
	 * is passed only when no entity selection is active.
	 */
	public void mouseCtrlAltClicked(Point point, JPanel panel) {
		EventsEntity ent = nmField.getEntityAt(point.x);
		if(ent == null){
			//Wasn't a right-click-able entity.. Likely an empty event
			return;
		}
		ChainedEventsEntity entity = (ChainedEventsEntity) ent;

		if (isEntitySelected()) {
			rDblClickDelegate.entityDblClick(entity, point, panel);
		} else {
			Event event = nmField.getEventAt(point.x);
			ChainedEvent cEvent = (ChainedEvent)event;
			rDblClickDelegate.dblClick(cEvent, entity, point, panel);
		}
	}
	
	@Override
	public void mouseMoved(Point point, JPanel panel) {
		// The cursor is set before the tooltip; getCursorType also updates MOVE_DIRECTION, which
		// the next drag relies on.
		panel.setCursor(new Cursor(getCursorType(point)));		
        Event event = nmField.getEventAt(point.x);
		if(event != null) {
			panel.setToolTipText(event.getToolTipText());
		} else {
			panel.setToolTipText("");
		}
	}
	
	/**
	 * Based on the location of the mouse, and what events
	 * are present get the type of the cursor.
	 * @param point Point mouse clicked.
	 * @return Cursor type.
	 */
	public int getCursorType(Point point){
		// Only the field's selected event offers resize handles; with none selected, the default
		// cursor is always returned.
		Event event = nmField.getSelectedEvent();
		if (event != null){
		    int startCoord = event.getStartTimeCoordinate();
		    int endCoord = event.getEndTimeCoordinate();
		    if(startCoord == endCoord){
		    	// A zero-length event uses one-sided windows so its two handles don't overlap.
		    	// Example: start = end = 50, so x 47–49 grabs the start (1), x 51–53 grabs the end
		    	// (2), and x 50 gets the default cursor.
		    	if(startCoord - 3 <= point.x && point.x <= startCoord -1){
					MOVE_DIRECTION = 1;
					return Cursor.E_RESIZE_CURSOR;
				}	else if (startCoord + 1 <= point.x && point.x <= startCoord + 3){
					MOVE_DIRECTION = 2;
					return Cursor.E_RESIZE_CURSOR;
				}	else {
					return Cursor.DEFAULT_CURSOR;
				}
		    } else {
		    	// Open windows of ±3 around each edge. Example: start 50 and end 100 give x 48–52
		    	// for the start and x 98–102 for the end. The start is tested first, so it wins
		    	// where the windows overlap on events shorter than 6.
		    	if ((startCoord - 3 < point.x) && (point.x < startCoord + 3)) {
			        MOVE_DIRECTION = 1;
			        return Cursor.E_RESIZE_CURSOR;
			    }
			    else if ((endCoord - 3 < point.x) && (point.x < endCoord + 3)) {
			        MOVE_DIRECTION = 2;
			        return Cursor.E_RESIZE_CURSOR;
			    }
			    else {
			    	return Cursor.DEFAULT_CURSOR;
			    }
		    }
		}
	    else {
	    	return Cursor.DEFAULT_CURSOR;   
	    }
	}

	/**
	 * Draws and updates edges of new event.
	 * @param point Point where mouse is dragged.
	 * @param panel Panel where event is place.
	 * @return If new event drawn.
	 */
	private boolean drawNewEvent(Point point, JPanel panel){
		// Returns false when no new event is being drawn, which tells mouseDragged to resize the
		// selected entity instead.
		NewChainedEvent newEvent = nmField.getNewChainedEvent();
		if (newEvent != null) {
			int coord = point.x;
			EventsEntity nextEntity = newEvent.getNextEntity();
			EventsEntity prevEntity = newEvent.getPreviousEntity();
			// Clamps the dragged end between the previous chain's end and the next chain's start.
			// Example: previous ends at 120 and next starts at 200; a drag to 250 becomes 200 and
			// a drag to 90 becomes 120.
			if(prevEntity != null){
				int startCoord = prevEntity.getEndTimeCoordinate();
				if(startCoord > coord){
					//Overrides input
					coord = startCoord;
				}
			}
			if(nextEntity != null){
				int endCoord = nextEntity.getStartTimeCoordinate();
				if(endCoord < coord){
					//Overrides input
					coord = endCoord;
				}
			}
			newEvent.setEndTimeCoordinate(coord);
			// The movie and slider follow the end time so the user sees the frame under the moving
			// edge.
			setMovieTime(newEvent.getEndTime());
			return true;
		}
		return false;
	}
	
	@Override
	public void mouseDragged(Point point, JPanel panel) {
		//doesn't do anything on same point drag
		if ( (lastPoint != null) && (lastPoint.x == point.x)) {
			return;
		}
		
		PresentationField parentField = nmField.getParentField();
		Event parentEvent = parentField.getEventAt(point.x);
		// Dragging over a gap between manual events is ignored entirely.
		if(parentEvent == null){
			return;
		}
		
		//Shouldn't allow movement in timing into the other segments.
		if(lastPoint != null){
			Event lastParentEvent = parentField.getEventAt(lastPoint.x);
			if(lastParentEvent != null
					&& lastParentEvent != parentEvent){
				return;
			}
		}
		// Recorded only after the checks pass, so rejected points never become the reference for
		// the next drag.
		lastPoint = point;
		boolean drawNewEvent = drawNewEvent(point, panel);
		if(!drawNewEvent){
			ChainedEventsEntity entity = (ChainedEventsEntity) nmField.getSelectedEntity();
			if (entity != null) {
				CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
				// Snaps the pointer to a frame boundary: x becomes an adjusted movie time, then a
				// frame number, then that frame's movie time.
				int frameNumber = convertor.getFrameNumber(convertor.getAdjustedMovieTime(point.x));
				int movieTime   = convertor.getCorrespondingMovieTime(frameNumber);		
				// Parent edges are converted to frame numbers the same way, so the bounds checks
				// compare frames with frames.
				int utteranceStartFrameNumber = convertor.getFrameNumber(convertor.getAdjustedMovieTime(parentEvent.getStartTimeCoordinate()));
				int utteranceEndFrameNumber   = convertor.getFrameNumber(convertor.getAdjustedMovieTime(parentEvent.getEndTimeCoordinate()));
				// Direction 1 moves the start edge. It is refused before the parent's first frame,
				// and the entity's setter returns an error message or null.
				if ( MOVE_DIRECTION == 1) {	
					if(utteranceStartFrameNumber > frameNumber){
						SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
						return;
					}
					String resp = entity.setSelectedEventStartMovieTime(movieTime);
					if(resp != null){
						SS3Singleton.getErrorMessages().showErrorMessage(resp);
						return;
					}					
				}
				// Direction 2 moves the end edge, refused past the parent's last frame, with the
				// same error handling as the start.
				if ( MOVE_DIRECTION == 2) {
					if(utteranceEndFrameNumber < frameNumber){
						SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
						return;
					}					
					String resp = entity.setSelectedEventEndMovieTime(movieTime);
					if(resp != null){
						SS3Singleton.getErrorMessages().showErrorMessage(resp);
						return;
					}
				}						
			}		
		}
	}
	
	
	/**
	 * Helper method to set the movieTime. 
	 * @param movieTime Time to set.
	 */
	private void setMovieTime(int movieTime) {
		// Moves the movie and the slider together so they stay in step.
		segmentPanel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
		segmentPanel.getSlider().setSliderPositionTime(movieTime);   
	}
	
	@Override
	public void mouseReleased(Point point, JPanel panel) {
		// Cleared first, so the next drag gesture starts with no reference point whether or not an
		// event is created.
		lastPoint = null;
		NewChainedEvent newEvent = nmField.getNewChainedEvent();
		if (newEvent != null){			
			// The collection is marked updated before validation, so it stays marked even if the
			// new event is discarded below.
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			
			int startTime = newEvent.getStartTime();
			int endTime = newEvent.getEndTime();
			// Dragging left of the press point leaves the end before the start. Example: start
			// 5000 and end 4200 become 4200..5000.
			if(endTime < startTime){
				//Swap them if the endTime < startTime
				int temp = endTime;
				endTime = startTime;
				startTime = temp;
			}
			boolean invalidEventTiming = false;
			// Equal times mean a press with no drag; such an event is discarded.
			if(startTime == endTime){
				invalidEventTiming = true;
			}
			
			PresentationField parentField = nmField.getParentField();
			Event parentEvent = parentField.getEventAt(point.x);

			if(parentEvent != null){
				int parentEventStartTime = parentEvent.getStartTimeInfo().getMovieTime();
				int parentEventEndTime = parentEvent.getEndTimeInfo().getMovieTime();
				
				// Allows one packet duration of slack past each parent edge. Example: parent
				// 1000–3000 with packet 33 accepts a start of 970 but rejects 960.
				long packetDuration = SS3Singleton.getVideoControlManager().getMultipleMovieController().getPacketDuration();

				if(startTime < parentEventStartTime - packetDuration){
					invalidEventTiming = true;
				}
				if(endTime > parentEventEndTime + packetDuration){
					invalidEventTiming = true;
				}
			} else {
				// Releasing outside any manual event also discards the new event.
				invalidEventTiming = true;
			}
			if(invalidEventTiming){
				// Clearing the in-progress event stops later drags from extending it.
				nmField.setNewChainedEvent(null);
				return;
			}
			
			// The event is wrapped in a collection and then an entity; its value id is set
			// afterwards through the popup.
			ChainedEventsCollection collection = new ChainedEventsCollection();
			final ChainedEvent event = new ChainedEvent(segmentPanel);					
			event.getStartTimeInfo().setMovieTime(startTime);
			event.getEndTimeInfo().setMovieTime(endTime);

			final String fieldID = field.getFieldID();
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field field = cs.getField(fieldID);
			ArrayList<SS3FieldValue> values  = field.getValuesAsList();

			final JPopupMenu popup = new JPopupMenu();
			// Same value list and behaviour as the double-click popup, but the target is the event
			// just created.
			for (final SS3FieldValue value : values){
				final JLabel label = new JLabel(value.getName());
				popup.add(label);
				label.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {			
						if ( event != null ) {
							// -----set the new value-----
							String id = value.getId();
							event.setID(id);
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
							panel.repaint();
						}
						popup.setVisible( false );	

					}			

					public void mouseEntered(MouseEvent e) {

						label.setForeground( Color.RED );

					}

					public void mouseExited(MouseEvent e) {

						label.setForeground( Color.BLACK);

					}			

				});
			}

			final JLabel addNew = new JLabel("Add new value");
			addNew.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {			
					if ( event != null ) {
						popup.setVisible(false);
						// This inner popup shadows the outer one; the outer popup is hidden before
						// the new panel opens.
						JPopupMenu popup = new JPopupMenu();
						NewCSValuePanel valuePanel = new NewCSValuePanel(fieldID, event, nmField.getSignStreamSegmentPanel(), popup);						
						popup.add(valuePanel);
						Dimension d = popup.getPreferredSize();
						int width = (int) d.getWidth();
						int x = (int)point.getX() - width/2;
						int y = (int)point.getY();
						popup.show( panel,x, y );
						popup.setVisible( true);						
						SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
						SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
						panel.repaint();
					}							
				}			

				public void mouseEntered(MouseEvent e) {

					addNew.setForeground( Color.RED );

				}

				public void mouseExited(MouseEvent e) {

					addNew.setForeground( Color.BLACK);

				}			

			});
			popup.add(addNew);
			popup.setPreferredSize(popup.getPreferredSize());
			popup.show( panel,(int)point.getX(), (int)point.getY() );
			popup.setVisible( true);
			
			SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);

			// The entity is added to the field right away, before any value is chosen, and the
			// in-progress event is cleared.
			collection.setValueEvent(event);
			event.select();
			final ChainedEventsEntity entity = new ChainedEventsEntity(collection, segmentPanel, nmField);
			
			// Links the new entity to its parent entity before it is added to the field.
			entity.determineParentEntity();
			nmField.addChainedEventEntity(entity);
			nmField.setNewChainedEvent(null);
			
			// Added after the popup is shown. deleteEmptyEntities runs whenever the popup is
			// cancelled or hidden, including the hide that follows a label click.
			popup.addPopupMenuListener(new PopupMenuListener(){

				@Override
				public void popupMenuCanceled(PopupMenuEvent arg0) {
					nmField.deleteEmptyEntities();
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
					nmField.deleteEmptyEntities();					
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
				}		
			});		
			// Makes the new event the toolbar's selection, so a later double-click or hold reopens
			// the popup for it.
			SS3Singleton.getMediaToolBar(null).selectEvent(event, entity, nmField);
		}		
	}
	
	@Override
	public void mouseHoldReleased(Point point, JPanel panel) {
		// Follows the same selection fallback and value popup as mouseDblLeftClicked. Here the Add
		// new value panel is also hidden on window focus loss.
		Event event = SS3Singleton.getMediaToolBar(null).getSelectedEvent();
		if ( event == null ){
			MediaToolBar mediaTb = SS3Singleton.getMediaToolBar(null);
			EventsEntity entity = this.nmField.getEntityAt(point.x);
			event = this.nmField.getEventAt(point.x);
			if (event == null) {
				return;
			}
			event.select();
			mediaTb.selectEvent(event, entity, this.nmField);
		}
		if (!isEntitySelected()) {	
			final String fieldID = this.field.getFieldID();
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field field = cs.getField(fieldID);
			ArrayList<SS3FieldValue> values  = field.getValuesAsList();

			final JPopupMenu popup = new JPopupMenu();
			final ChainedEvent cEvent = (ChainedEvent)event;
			
			ChainedEventsEntity entity = (ChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
			// As in the double-click handler, the popup appears only for the value event of the
			// selected entity.
			if (!cEvent.equals(entity.getValue())) {
				return;
			}
			for (int i = 0; i < values.size(); i++){
				final SS3FieldValue value = values.get(i);
				final JLabel label = new JLabel(value.getName());
				label.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {			
						if ( cEvent != null) {
							// -----set the new value-----
							String id = value.getId();
							cEvent.setID(id);
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
							panel.repaint();
						}
						popup.setVisible( false );	
	
					}			
	
					public void mouseEntered(MouseEvent e) {

						label.setForeground( Color.RED );

					}

					public void mouseExited(MouseEvent e) {

						label.setForeground( Color.BLACK);

					}			
	
				});
				popup.add(label);
			}
			final JLabel addNew = new JLabel("Add new value");
			addNew.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {			
					if ( cEvent != null) {
						popup.setVisible(false);
						JPopupMenu popup = new JPopupMenu();
						// Uses the qualified outer reference to reach nmField from inside the
						// anonymous listener.
						NewCSValuePanel valuePanel = new NewCSValuePanel(fieldID, cEvent, NonManualFieldWrapper.this.nmField.getSignStreamSegmentPanel(), popup);						
						popup.add(valuePanel);
						Dimension d = popup.getPreferredSize();
						int width = (int) d.getWidth();
						int x = (int)point.getX() - width/2;
						int y = (int)point.getY();
						popup.show( panel,x, y );
						popup.setVisible( true);	
						
						SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);						
						SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
						panel.repaint();
					}							
				}			

				public void mouseEntered(MouseEvent e) {

					addNew.setForeground( Color.RED );

				}

				public void mouseExited(MouseEvent e) {

					addNew.setForeground( Color.BLACK);

				}			

			});
			popup.add(addNew);
			popup.setPreferredSize(popup.getPreferredSize());
			popup.show( panel,(int)point.getX(), (int)point.getY() );
			popup.setVisible( true);
			
			SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);			
		}
	}	

}
