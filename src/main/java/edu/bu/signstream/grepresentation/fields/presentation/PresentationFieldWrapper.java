/*
 * Handles mouse and keyboard input on a presentation tier of the timeline and turns it into edits
 * of that tier's events. Press, drag and release create a new event held between its neighbours,
 * dragging an edge of the selected event resizes it, a long press opens an inline label editor,
 * and a ctrl-alt click offers a delete menu. Each new entity is cloned into every registered
 * segment wrapper, and later resizes and label edits are copied to those clones. State is shared
 * across calls: the field's pending new event is set on press, updated on drag and consumed on
 * release, and MOVE_DIRECTION is set while the mouse moves and read while it drags.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.DeletePresentationEntityActionListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PresentationFieldWrapper extends FieldWrapper
{
	/**
	 * Scratch counter for building unique labels; mouseReleased resets it to the field size plus
	 * one on every creation, so no value carries over between events.
	 */
	private int counter = 1;
	
	/**
	 * The same object the superclass keeps as field, held under its presentation type so
	 * presentation-only calls need no cast.
	 */
	protected PresentationField prField  = null;
	/**
	 * Segment tiers tied to this presentation tier: each receives a clone of every entity created
	 * here, and double clicks are forwarded to the default one.
	 */
	private ArrayList<SegmentFieldWrapper> segmentsFieldWrapper = new ArrayList<SegmentFieldWrapper>();

	public PresentationFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel)
	{
		super(field, segmentPanel);
		this.prField = field;
	}
	
	
	public ArrayList<SegmentFieldWrapper> getSegmentsFieldWrappers() 
	{
		return this.segmentsFieldWrapper;
	}
	public void removeAllEntities()
	{
		this.prField.removeAllEntities();
	}
	
	public void addSegmentFieldWrapper(SegmentFieldWrapper wrapper)
	{
		this.segmentsFieldWrapper.add(wrapper);
	}
	public SignStreamSegmentPanel getSegmentPanel()
	{
		return this.segmentPanel;
	}
	public void highlight(boolean highlight, String refID)
	{
		field.highlight( highlight,  refID );
	}
	public boolean contains(int Y)
	{
		return field.contains( Y );
	}
	public void addEventsEntity( EventsEntity entity )
	{
		this.prField.addEventsEntity( entity );
	}
	public void mouseClicked(Point point, JPanel panel)
	{
	}
	public void mouseClickedAlt(Point point) {
	}


	/**
	 * Always moves the playhead to the pressed time, but starts a new event only when nothing is
	 * selected, no event lies under the pointer and the time is before the movie's end. The new
	 * event's neighbours become its drag limits. Where there is no real neighbour, a synthetic
	 * entity ending at 0 or starting at the movie duration is used. With an empty tier and a 10000
	 * ms movie, the new event can therefore span 0 to 10000.
	 */
	public void mousePressedAlt(Point point, JPanel panel)
	{
		int movieTime = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime( point.x );
		segmentPanel.getMultipleMovieController().setCurrentTime( movieTime );
		
		Event sEvent = this.field.getEventAt (point.x);
		if( isEntitySelected() || sEvent != null ) return;
		
		// An event may not start at or after the movie's end.
		if( movieTime >= segmentPanel.getMultipleMovieController().getMovieDuration() ) return;
		
		NewEvent event = new NewEvent(point.x, this.segmentPanel );
		if( this.prField.getNextEntity( event.getStartTime() ) != null )
			event.setNextEntity( this.prField.getNextEntity( event.getStartTime() ) );
		else
		{
			// The bound entities are only attached to the new event and are never added to the
			// field.
			PresentationEvent  endBound = new PresentationEvent( this.segmentPanel );
			endBound.getStartTimeInfo().setMovieTime( segmentPanel.getMultipleMovieController().getMovieDuration() );
			event.setNextEntity( new PresentationEventsEntity ( endBound, this.segmentPanel, this.field ) );
		}
		
		if( this.prField.getPreviousEntity( event.getStartTime() ) != null )
			event.setPreviousEntity( this.prField.getPreviousEntity( event.getStartTime() ) );
		else
		{
			PresentationEvent startBound = new PresentationEvent( this.segmentPanel );
			startBound.getEndTimeInfo().setMovieTime( 0 );
			event.setPreviousEntity( new PresentationEventsEntity ( startBound, this.segmentPanel, this.field ) );
		}
		
		this.prField.setNewEvent( event );
	}
	

	public void mouseRightClicked(Point point) {}

	public void mouseLeftClicked(Point point) {}

	/**
	 * Builds a Delete/Cancel menu for the currently selected entity; the deletion itself is done
	 * by the listener. Cancel has no listener, so choosing it only dismisses the menu.
	 */
	public void mouseCtrlAltClicked(Point point, JPanel panel)
	{
		SegmentGraphicRepresentation repPanel = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		EventsEntity entity = this.prField.getSelectedEntity();

		JPopupMenu popup = new JPopupMenu ();
		JMenuItem delete = new JMenuItem("Delete");
		UserInterfaceUtil.setMenuItemLNF(delete);
		delete.addActionListener( new DeletePresentationEntityActionListener( entity, this.prField, this, repPanel));
		popup.add (delete);
		JMenuItem cancel = new JMenuItem("Cancel");
		UserInterfaceUtil.setMenuItemLNF(cancel);
		popup.add (cancel);
		
		popup.show( repPanel, point.x, point.y );
		popup.setPreferredSize( popup.getPreferredSize() );
		popup.setVisible(true);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);	
	}


	/**
	 * Selects the event under the pointer, then, if the tier has a temporal partition, passes the
	 * double click to every segment wrapper whose field name equals the partition's default
	 * segment label. Without a partition or label, selection is the only effect.
	 */
	public void mouseDblLeftClicked(Point point, JPanel panel)
	{
		Event event = this.field.selectEvent(point.x);
		SS3SignStreamApplication.logger.log(Level.INFO, "Selected event "+event );
		if (event == null)
		{
			return;
		}
		PresentationField pField = (PresentationField)this.field;
		String defaultSegmentTierLabel = null;
		if( pField.getTemporalPartition() != null )
			defaultSegmentTierLabel = pField.getTemporalPartition().getDefaultSegment().getLabel();
		if( defaultSegmentTierLabel != null )
		{
			// open up only the default segment tier for this utterance
			Iterator<SegmentFieldWrapper> it = segmentsFieldWrapper.iterator();
			while( it.hasNext() )
			{
				SegmentFieldWrapper segmentFieldWrapper = it.next();
				String segmentTierLabel = segmentFieldWrapper.getField().getName();
				if( defaultSegmentTierLabel.equals( segmentTierLabel ) )
				{
					segmentFieldWrapper.mouseDblLeftClicked(point, panel);
				}
			}
		}
	}
	public void mouseDblRightClicked(Point point, JPanel panel)
	{
	}

	/**
	 * Moving the mouse is what arms a resize: getCursorType sets the cursor and, as a side effect,
	 * MOVE_DIRECTION, which the next drag reads.
	 */
	public void mouseMoved(Point point, JPanel panel)
	{
		if( panel == null ) return;

		panel.setCursor(new Cursor(getCursorType(point)));
		
		Event event = prField.getEventAt( point.x );
		if( event != null)
			panel.setToolTipText( event.getToolTipText() );
		else
			panel.setToolTipText( "" );
	}
	
	
	/**
	 * Works in one of two modes. While a new event is pending, only its end follows the pointer,
	 * clamped between the previous entity's end and the next entity's start. Otherwise it resizes
	 * one edge of the selected event, but only when the cursor shows an edge grab. For example,
	 * with a previous end of 2000, a next start of 5000 and a pointer at 6000, the end becomes
	 * 5000 and the movie jumps there. The start is never touched, so the end may fall before it;
	 * mouseReleased swaps them.
	 */
	public void mouseDragged(Point point, JPanel panel)
	{
		
		int x1 = point.x;
		int movieTime = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime( x1 );

		NewChainedEvent newEvent = prField.getNewEvent();
		if( newEvent != null )
		{
			PresentationEventsEntity nextPresEntity = (PresentationEventsEntity)newEvent.getNextEntity();
			PresentationEventsEntity prevPresEntity = (PresentationEventsEntity)newEvent.getPreviousEntity();
			
			int maxNewEventTime = nextPresEntity.getStartTime();
			int minNewEventTime = prevPresEntity.getEndTime();
			if( movieTime > maxNewEventTime )
			{
				newEvent.getEndTimeInfo().setMovieTime( maxNewEventTime );
				segmentPanel.getMultipleMovieController().goToPacketTimeStamp( maxNewEventTime );
			}
			else if( movieTime < minNewEventTime )
			{
				newEvent.getEndTimeInfo().setMovieTime( minNewEventTime );
				segmentPanel.getMultipleMovieController().goToPacketTimeStamp( minNewEventTime );
			}
			else
			{
				newEvent.getEndTimeInfo().setMovieTime( movieTime );
				segmentPanel.getMultipleMovieController().goToPacketTimeStamp( movieTime );
			}
			Slider slider = this.segmentPanel.getSlider();
			// Moves the slider by coordinate without the panel side effects of
			// setSliderPositionCoord, which the resize path uses instead.
			slider.setSliderPositionCoordNoPanel( point.x );
			
			// This local shadows the field of the same name and comes from the application
			// singleton.
			SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
			segmentPanel.getDatabaseView().keepUtteranceVisible( point.x );
			return;
		}

		// Only drags that begin on an edge chosen by getCursorType resize, and MOVE_DIRECTION tells
		// which edge.
		if (panel.getCursor().getType() != Cursor.E_RESIZE_CURSOR)
			return;
		
		Event sEvent = this.prField.getSelectedEvent();
		
		// Start edge. If the pointer reaches or passes the end coordinate, the start snaps to one
		// frame before the end time and a warning is shown instead of applying the drag.
		if (MOVE_DIRECTION == 1)
		{
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );

			int seStartCoord = sEvent.getStartTimeCoordinate();
			if( seStartCoord < x1 && x1 >= sEvent.getEndTimeCoordinate() )
			{
				long maxPossibleStartTime = segmentPanel.getMultipleMovieController().frameBackward(sEvent.getEndTimeInfo().getMovieTime());
				this.prField.getSelectedEvent().getStartTimeInfo().setMovieTime((int)maxPossibleStartTime);
				String msg[] =new String[4]; 
				msg[0] = "Warning: The event's start time ";
				msg[1] = "cannot exceed  event's end time. ";
				msg[2] = "You must manually adjust that ";
				msg[3] = "end time and then try again. ";
				this.cantAutomaticallyAdjustObjectsTime( msg );		
			    return;
			}
			
			// Moving left checks for collisions with unselected entities whose events are also
			// unselected. The drag is refused, leaving the start unchanged, when the pointer is at
			// or before an entity's end and that entity ends at or before the current start. For
			// example, with the start at x=200 and a neighbour ending at x=150, a pointer at 140
			// is refused and one at 160 is accepted.
			if( seStartCoord > x1 )
			{

				ArrayList<?> entities = prField.getEntities();
				for( int i = 0; i < entities.size(); i++ )
				{			
					PresentationEventsEntity ent = (PresentationEventsEntity)entities.get( i );
					if( !ent.isSelected() && !ent.getEvent().isSelected() )
					{
						if( x1 <= ent.getEndTimeCoordinate() )
						{
							if( ent.getEndTimeCoordinate() <= seStartCoord )
							{
								String msg[] =new String[4]; 
								msg[0] = "Warning: The field's preceding object's end time";
								msg[1] = "setting cannot be automatically adjusted to accommodate";
								msg[2] = "the requested start time. You must manually adjust that";
								msg[3] = "end time and then try again.";
								this.cantAutomaticallyAdjustObjectsTime( msg );	
								return;
							}
						}
					}
				}
			}
			sEvent.setStartTimeCoordinate( x1 );
			segmentPanel.getMultipleMovieController().goToPacketTimeStamp( movieTime );
		}
		// End edge, mirroring the start edge. Crossing the start pins the end one frame after the
		// start time.
		if( MOVE_DIRECTION == 2 )
		{	
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
			int seEndCoord = sEvent.getEndTimeCoordinate();
			if( seEndCoord > x1 && x1 <= sEvent.getStartTimeCoordinate() )
			{
				long minPossibleEndTime = segmentPanel.getMultipleMovieController().frameForward( sEvent.getStartTimeInfo().getMovieTime() );
				this.prField.getSelectedEvent().getEndTimeInfo().setMovieTime((int)minPossibleEndTime);
				String msg[] = new String[4]; 
				msg[0] = "Warning: The event's start time ";
				msg[1] = "cannot exceed  event's end time. ";
				msg[2] = "You must manually adjust that ";
				msg[3] = "end time and then try again. ";
				this.cantAutomaticallyAdjustObjectsTime( msg );
			    return;
			}
			

			// Moving right is checked against following entities. Unlike the start edge, a
			// collision snaps the end to the neighbour's start and moves the movie there before
			// warning.
			if( seEndCoord < x1 )
			{
				ArrayList<?> entities = prField.getEntities();
				for( int i = 0; i < entities.size(); i++ )
				{			
					PresentationEventsEntity ent = (PresentationEventsEntity)entities.get( i );
					if( !ent.isSelected() && !ent.getEvent().isSelected() )
					{
						if( x1 >= ent.getStartTimeCoordinate() )
						{
							if( ent.getStartTimeCoordinate() >= seEndCoord )
							{
								this.prField.getSelectedEvent().setEndTimeCoordinate( ent.getStartTimeCoordinate() );
								segmentPanel.getMultipleMovieController().goToPacketTimeStamp( ent.getStartTimeInfo().getMovieTime() );
								
								String msg[] =new String[4]; 
								msg[0] = "Warning: The field's following object's start time";
								msg[1] = "setting cannot be automatically adjusted to accommodate";
								msg[2] = "the requested end time. You must manually adjust that";
								msg[3] = "end time and then try again.";
								this.cantAutomaticallyAdjustObjectsTime( msg );	
								return;
							}
						}
					}
				}
			}
			this.prField.getSelectedEvent().setEndTimeCoordinate( x1 );
			segmentPanel.getMultipleMovieController().goToPacketTimeStamp( movieTime );
		}
		
		// Times are read back from the event after the coordinate edit, so the clones get exactly
		// what the event now holds.
		int updatedStartMovieTime = sEvent.getStartTimeInfo().getMovieTime();
		int updatedEndMovieTime = sEvent.getEndTimeInfo().getMovieTime();
		
		// update the entity
		PresentationEventsEntity selectedEntity = (PresentationEventsEntity)this.field.getSelectedEntity();
		// Dependent entities are the segment-tier clones attached in mouseReleased. Copying both
		// times to them keeps the segment tiers aligned with this tier.
		ArrayList<PresentationEventsEntity> dependentEntities = selectedEntity.getDependentEntities();
		for (PresentationEventsEntity segmentEntity : dependentEntities) 
		{
			segmentEntity.getStartTimeInfo().setMovieTime( updatedStartMovieTime );
			segmentEntity.getEndTimeInfo().setMovieTime( updatedEndMovieTime );
		}
		
		
		Slider slider = this.segmentPanel.getSlider();
		slider.setSliderPositionCoord( x1 );
	}

	/**
	 * Turns a pending new event into a real entity. Without a pending event, a release only
	 * refreshes the toolbar's end-time text.
	 */
	public void mouseReleased( Point point, JPanel panel)
	{
		NewEvent newEvent = prField.getNewEvent();
		if( newEvent != null )
		{
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
			
			ArrayList<?> entities = prField.getEntities();
			int newEventStartCoord = newEvent.getStartTimeCoordinate();
			int newEventEndCoord = newEvent.getEndTimeCoordinate();
			// A leftward drag leaves the end before the start, so the two coordinates are swapped
			// before conversion to times.
			if( newEventEndCoord < newEventStartCoord )
			{
				newEvent.setStartTimeCoordinate( newEventEndCoord );
				newEvent.setEndTimeCoordinate( newEventStartCoord );
				newEventStartCoord = newEvent.getStartTimeCoordinate();
				newEventEndCoord = newEvent.getEndTimeCoordinate();
			}

			// Clears highlight and selection on every entity so that only the new entity ends up
			// selected.
			for( int i = 0; i < entities.size(); i++ )
			{			
				PresentationEventsEntity ent = (PresentationEventsEntity)entities.get( i );
				ent.unhighlight();
				ent.unselect();
				ent.getEvent().unhighlight();
				ent.getEvent().unselect();
			}
			SS3GlossWindowItem item = new SS3GlossWindowItem ("", "");
			item.setId( Util.getUniqueNumber() );
			PresentationEvent event = new PresentationEvent( item, this.segmentPanel );
			int movieStartTime = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime( newEvent.getStartTimeCoordinate() );
			int movieEndTime = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime( newEvent.getEndTimeCoordinate() );

			TimeInfo startMovieTimeInfo = new TimeInfo();
			startMovieTimeInfo.setMovieTime( movieStartTime );
			TimeInfo endMovieTimeInfo = new TimeInfo();
			endMovieTimeInfo.setMovieTime( movieEndTime );
			
			event.setStartTimeInfo( startMovieTimeInfo );
			event.setEndTimeInfo(   endMovieTimeInfo );
			event.setStartTimeCoordinate( newEvent.getStartTimeCoordinate() );
			event.setEndTimeCoordinate( newEvent.getEndTimeCoordinate() );			

			item.setEvent( event );
			event.select();
			PresentationEventsEntity nextPresEntity = (PresentationEventsEntity)newEvent.getNextEntity();
			PresentationEventsEntity prevPresEntity = (PresentationEventsEntity)newEvent.getPreviousEntity();
			// The clamps run in order: start no earlier than the previous end, end at least five
			// frames after start, then end no later than the next start. The last clamp therefore
			// wins over the minimum. With a frame of 40 ms, start 1000 and end 1100, the end
			// becomes 1200; if the next entity starts at 1150, it ends at 1150.
			if( event.getStartTimeInfo().getMovieTime() < prevPresEntity.getEndTime() )
				event.getStartTimeInfo().setMovieTime( prevPresEntity.getEndTime() );
			
			// Assure that the smallest duration for a token is 5 frames.
			int frameDuration = segmentPanel.getZoomer().getCoordinateTimeConvertor().getMovieFrameDuration();
			int startMovieTime = event.getStartTimeInfo().getMovieTime();
			int mEndMovieTime = startMovieTime + (5 * frameDuration);
			if( event.getEndTimeInfo().getMovieTime() < mEndMovieTime )
				event.getEndTimeInfo().setMovieTime( mEndMovieTime );
			
			if( event.getEndTimeInfo().getMovieTime() > nextPresEntity.getStartTime() )
				event.getEndTimeInfo().setMovieTime( nextPresEntity.getStartTime() );
			
			
			// Tries "U" plus a number, starting at the field size plus one and counting up until
			// the label is unused. If U1, U2 and U4 exist, the count starts at 4, U4 is taken, and
			// U5 is chosen.
			boolean isUnique = false;
			counter = prField.getFieldSize() + 1;
			
			String label = "";
			while( !isUnique )
			{
				label = "U" + counter;
				isUnique = this.prField.isEventLabelUnique( label );
				counter++;          
			}
			
			event.setText( label );
			PresentationEventsEntity entity = new PresentationEventsEntity( event, this.segmentPanel, this.prField );
			this.prField.addEventsEntity( entity );
			
			item.setStartTimeInfo( event.getStartTimeInfo() );
			item.setEndTimeInfo( event.getEndTimeInfo() );
			item.setLabel( event.getText() );
			// The item's id is replaced by the event's id; the unique number given to the item
			// above does not survive.
			item.setId( event.getID() );

			this.prField.getSS3GlossWindowSegment().addSS3GlossWindowItem( item );

			// For each segment tier, a clone of the entity is made and its start and end time
			// infos are registered as dependents of the original's. The clone is then added to the
			// tier with its own gloss item, which takes the parent item's times and label. That
			// child item is linked to both the parent item and the dependent field's segment.
			for( int j = 0 ; j < this.segmentsFieldWrapper.size(); j++ )
			{
				SegmentFieldWrapper wrapper = this.segmentsFieldWrapper.get( j );
				PresentationEventsEntity clonedEntity = entity.clone();
				entity.getStartTimeInfo().addDependentMovieTime(clonedEntity.getStartTimeInfo());
				entity.getEndTimeInfo().addDependentMovieTime(clonedEntity.getEndTimeInfo());
				entity.addDependentEntity(clonedEntity);
				wrapper.addEventsEntity( clonedEntity );
				
				SS3GlossWindowItem pItem = new SS3GlossWindowItem( wrapper.getPartitionLabel(), wrapper.getSegmentLabel() );
				pItem.setId( Util.getUniqueNumber() );
				pItem.setStartTimeInfo( item.getStartTimeInfo() );
				pItem.setEndTimeInfo( item.getEndTimeInfo() );
				pItem.setLabel( event.getText() );
				
				PresentationEvent pEvent = clonedEntity.getEvent();
				pEvent.setSS3GlossWindowItem( pItem );
				pItem.setEvent( pEvent );
				item.addSS3GlossWindowItem( pItem );
				PresentationField dependentPresentationField = (PresentationField)wrapper.getField();
				dependentPresentationField.getSS3GlossWindowSegment().addSS3GlossWindowItem( pItem );
			}
			
			// The new entity is selected and passed to the media toolbar together with its event.
			entity.select();
			
 			MediaToolBar tb = segmentPanel.getToolBarPanels().getMediaToolBar();
			tb.selectEvent(event, entity, prField);
			
			// Clearing the pending event ends creation mode, so later drags take the resize path.
			prField.setNewEvent( null );
		}
		else
		{
 			MediaToolBar tb = segmentPanel.getToolBarPanels().getMediaToolBar();
			tb.updateEndTimeText();
		}
		segmentPanel.repaint();	
	}

	/**
	 * Edge zones extend 3 px either side of the selected event's start and end, with the limits
	 * excluded. The end test runs second, so in an event narrower than 6 px it wins: with start
	 * 100, end 104 and x=102, MOVE_DIRECTION becomes 2. Outside the zones, MOVE_DIRECTION keeps
	 * its last value and only the cursor resets.
	 */
	private int getCursorType( Point point )
	{
		int cursorType = Cursor.DEFAULT_CURSOR;
		
		Event event = this.prField.getSelectedEvent();
		if( event != null )
		{
			int startCoord = event.getStartTimeCoordinate();
			int endCoord = event.getEndTimeCoordinate();
	
			if (((startCoord - 3) < point.x) && (point.x < (startCoord + 3)))
			{
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = 1;
			}
			if (((endCoord - 3) < point.x) && (point.x < (endCoord + 3)))
			{
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = 2;
			}
		}
		return cursorType;
	}
	public void unselectAll()
	{
		field.unselect();
	}
	public int getStartTime()
	{
		return field.getStartTime();
	}

	public int getEndTime()
	{
		return field.getEndTime();
	}

	/**
	 * A negative view line number counts as unset and falls back to the field ID parsed as an
	 * integer, which throws NumberFormatException if the ID is not numeric.
	 */
	public int getViewLineNumber()
	{
		if (this.viewLineNumber >= 0) return this.viewLineNumber;
		return Integer.parseInt(field.getFieldID());
	}

	public Event getSelectedEvent()
	{
		return this.field.getSelectedEvent();
	}
	
	/**
	 * Shows a four-line warning next to the playhead; msg must have at least four entries, since
	 * indexes 0 to 3 are read.
	 */
	private void cantAutomaticallyAdjustObjectsTime( String msg[] )
	{
		final JPopupMenu popup = new JPopupMenu ();
		
		JLabel msgLabel1 = new JLabel( msg[ 0 ] );
		JLabel msgLabel2 = new JLabel( msg[ 1 ] );
		JLabel msgLabel3 = new JLabel( msg[ 2 ] );		
		JLabel msgLabel4 = new JLabel( msg[ 3 ] );
		UserInterfaceUtil.setLabelLNF( msgLabel1 );
		UserInterfaceUtil.setLabelLNF( msgLabel2 );
		UserInterfaceUtil.setLabelLNF( msgLabel3 );
		UserInterfaceUtil.setLabelLNF( msgLabel4 );
		
		
		
		final  JButton okBtn = new JButton("OK");
		
		JPanel msgPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		msgPanel.setLayout(new GridBagLayout());

		// The four text rows span three columns and are followed by a blank spacer row. The OK
		// button sits alone in column 2 of the last row, anchored east.
		gbc.anchor  = GridBagConstraints.WEST;
		gbc.gridwidth = 3;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		msgPanel.add( msgLabel1,gbc);
		gbc.gridy = 1;
		
		gbc.gridx = 0;
		msgPanel.add( msgLabel2,gbc );
		
		gbc.gridy = 2;
		gbc.gridx = 0;
		msgPanel.add( msgLabel3,gbc );

		
		gbc.gridy = 3;
		gbc.gridx = 0;
		msgPanel.add( msgLabel4,gbc );

		gbc.gridy = 4;
		gbc.gridx = 0;
		msgPanel.add( new JLabel(" "),gbc );
		
		
		
		gbc.gridwidth = 1;
		gbc.anchor  = GridBagConstraints.EAST;
		gbc.gridy = 5;
		gbc.gridx = 0;
		msgPanel.add( new JLabel(" "),gbc );

		gbc.gridx = 2;
		msgPanel.add( okBtn,gbc );
		
		okBtn.addActionListener(new ActionListener ()
		  {
		    public void actionPerformed (ActionEvent e)
		    {
		    	popup.setVisible(false);
		    }
		  });
		
		// The focus request is deferred to the event queue so it runs after the popup below has
		// been shown.
		SwingUtilities.invokeLater( new Runnable()
        {
           public void run()
           {
        	   okBtn.requestFocus();
           }
        });
		
		// The popup is 30 px wider and 20 px taller than the panel's preferred size. It is placed
		// at the playhead's x and below the field by half that height plus 50.
		Dimension d = new Dimension();
		int width = msgPanel.getPreferredSize().width + 30;
		int height = msgPanel.getPreferredSize().height + 20;
		d.setSize( width, height);
		
		CoordinateTimeConverter convertor = this.segmentPanel.getZoomer().getCoordinateTimeConvertor();
		int currentTime = this.segmentPanel.getMultipleMovieController().getCurrentTime();
		int x = convertor.convertTimeToCoordinate( currentTime );
		int y = this.field.getY() + (height/2) + 50  ;

		popup.add( msgPanel ); 
		popup.setPopupSize( d );
	
		popup.show( this.field.getSignStreamSegmentPanel().getDatabaseView(), x, y );
		popup.setVisible( true );
		
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus( popup );
		
	}
		
	/**
	 * Opens a borderless text field over the selected event, two pixels wider than the event and
	 * 17 px high, placed 11 px above the field at the event's start. Does nothing when no event is
	 * selected.
	 */
	public void mouseHoldReleased(Point point, JPanel panel)
	{

		Event event = this.field.getSelectedEvent();
		if (event == null)
		{
			return;
		}
		final PresentationEvent pEvent = (PresentationEvent)event;
		
		final SegmentGraphicRepresentation repPanel = this.segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		final JPopupMenu popup = new JPopupMenu ();
		
		
		int startCoord = pEvent.getStartTimeCoordinate();
		int width = ( event.getEndTimeCoordinate() - startCoord ) + 2;
				
		final JTextField labelTextField = new JTextField();
		labelTextField.setText( pEvent.getText() );
		labelTextField.setPreferredSize( new Dimension( width, 17 ) );
		labelTextField.setBounds( new Rectangle( 0, 0, 0, 0 ) );
		labelTextField.setBackground( UIPalette.getBackground() );
		labelTextField.setForeground(Color.black);
		labelTextField.setSize( 5, 10 );
	
		popup.setBounds(0, 0, 0, 0);
		popup.setBorder(BorderFactory.createEmptyBorder());
		popup.setBackground( UIPalette.getBackground() );
		popup.add( labelTextField );
 		 
 		 
		 SwingUtilities.invokeLater( new Runnable()
         {
            public void run()
            {
               labelTextField.requestFocus();
            }
         });
		 
		labelTextField.addKeyListener( new KeyAdapter()
		{
			public void keyTyped(KeyEvent e) {} 
			public void keyPressed(KeyEvent e) {} 
			// Every key release writes the current text to the event and to each dependent clone
			// and marks the collection updated. Labels therefore change as the user types, not
			// only on Enter.
			public void keyReleased(KeyEvent e)
			{
				int kcode = e.getKeyCode();
				JTextField textField = (JTextField)e.getSource();
				String text = textField.getText();
				
				// set the parent token
				pEvent.setText( text );
				
				// update the entity
				PresentationEventsEntity selectedEntity = (PresentationEventsEntity)field.getSelectedEntity();
				ArrayList<PresentationEventsEntity> entities = selectedEntity.getDependentEntities();
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
				
				for (PresentationEventsEntity entity : entities)
				{
					entity.getEvent().setText(text);
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
				}
				
				// Enter only closes the editor and repaints, since the text is already applied.
				if (kcode == KeyEvent.VK_ENTER)
				{
					popup.setVisible(false);
					repPanel.repaint();
					
				}
				
			}
		});
		popup.setPreferredSize( popup.getPreferredSize() );
		int y = this.field.getY() - 11;
		popup.show( repPanel, startCoord, y );
		popup.setVisible(true);
		
		labelTextField.addFocusListener( new FocusListener()
		{
			public void focusGained(FocusEvent e) {}
			// Losing focus also closes the editor; text already typed stays applied.
			public void focusLost(FocusEvent e) { popup.setVisible(false); }	
		});	
	}

}
