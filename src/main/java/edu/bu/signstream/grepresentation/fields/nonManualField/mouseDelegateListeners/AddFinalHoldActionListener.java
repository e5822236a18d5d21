/*
 * Adds a final hold after the chained entity handed over through setSelectedEntity, which must be
 * called before the action fires. The listener first checks that the hold stays within the parent
 * utterance and clear of the next chain and of locked hand chains. It then lets the entity build
 * the hold, selects that hold and moves the slider and movie to its end. For a gloss entity it
 * also stretches locked dependent hand and hand-shape entities, adds a matching hold to a
 * left/right-locked paired gloss, and refreshes location and sign-type times. Each refusal shows
 * an error message and returns.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddFinalHoldActionListener implements ActionListener {


	/**
	 * Stays null until setSelectedEntity is called; actionPerformed dereferences it straight away.
	 */
	private ChainedEventsEntity selectedEntity = null;
	
	public void setSelectedEntity( ChainedEventsEntity entity ){
		this.selectedEntity = entity;
	}
	   
	@Override
	public void actionPerformed(ActionEvent e) {

		SS3Singleton.getMediaToolBar(null);
		
	    // The parent utterance's end time bounds how far the hold may reach.
	    Event utterance = selectedEntity.getParentEntity().getEvent();
		
		
		SignStreamSegmentPanel ssSegmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		
		/*
		 * Set the time for the Hold intersting in the right...
		 */
		int time = selectedEntity.getEndTimeInfo().getMovieTime();  

		// Without an offset, the hold would run to the frame after the chain's end. For example, a
		// chain ending at 1000 whose next frame is at 1033 is refused when the utterance ends at
		// 1020.
		int followingFrameTime = ssSegmentPanel.getMultipleMovieController().getFollowingFrameTime(time); 
		int packetDuration = (int) ssSegmentPanel.getMultipleMovieController().getPacketDuration(); 
		
		// With an offset present this check is skipped, because the hold end is then taken as the
		// current end time (see holdEndTime below).
		if(( selectedEntity.getOffset() == null )&&( followingFrameTime > utterance.getEndTimeInfo().getMovieTime() )){
			SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE );	
			return;
		}
		
		
		if( selectedEntity.getOffset() == null ){
			
			ChainedEventsEntity nextEntity = selectedEntity.getNextEntity();
			
			if( nextEntity != null ){
				
				int nextEntityStartTime = nextEntity.getStartTimeInfo().getMovieTime(); 
				
				// A gap of at least one packet must remain before the next chain. With the next
				// chain starting at 2000 and a packet of 33, the selected chain may end no later
				// than 1967.
				int maxOffsetTime = nextEntityStartTime - packetDuration;

				if( selectedEntity.getEndTimeInfo().getMovieTime() > maxOffsetTime ){
					SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
					return;
				}
			}
		}
			
		
		
		// A locked gloss stretches its hand chains to the hold's end (the offset's end, or a frame
		// after the chain): refuse before anything changes when a hand chain after them starts
		// before then.
		if(( selectedEntity instanceof GlossChainedEventsEntity )&&( selectedEntity.getFinalHold() == null )){
			
			GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) selectedEntity;
			int holdEndTime = ( selectedEntity.getOffset() != null ) ? time : followingFrameTime;
			// The paired gloss counts only under left/right locking and only while it has no final
			// hold, which matches the cases in which it later gets its own hold.
			GlossChainedEventsEntity depGlsEntity = glsEntity.isLockedLeftRightAlignments() ? glsEntity.getDependentGlossEntity() : null;
			
			if( isHandChainInTheWay( glsEntity, holdEndTime )
					|| (( depGlsEntity != null )&&( depGlsEntity.getFinalHold() == null )&&( isHandChainInTheWay( depGlsEntity, holdEndTime ) ))){
				SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
				return;
			}
		}
		
		// A non-null result is a message explaining why no hold was added; nothing else has
		// changed at that point.
		String warningMessage = selectedEntity.addFinalHoldEvent();
		
		if( warningMessage != null ){
			SS3Singleton.getErrorMessages().showErrorMessage( warningMessage );	
			return;
		}

		Event selectedEvent = selectedEntity.getFinalHold();
		
		
		// The value or text-value event is deselected so that the new hold is the only selected
		// event.
		selectedEntity.getValueOrTextValueEvent().unselect();

		selectedEvent.select();
		
		MediaToolBar mToolBar = SS3Singleton.getMediaToolBar( ssSegmentPanel );

		mToolBar.setSelectedEvent( selectedEvent );

		// The slider and the movie controller are moved together so that the view and playback
		// agree on the hold's end.
		int currentTime = selectedEvent.getEndTimeInfo().getMovieTime(); 
		
		ssSegmentPanel.getSlider().setSliderPositionTime( currentTime );
		ssSegmentPanel.getMultipleMovieController().setCurrentTime( currentTime );	
		
		if( selectedEntity instanceof GlossChainedEventsEntity ){
			
			GlossChainedEventsEntity glsSelectedEntity = (GlossChainedEventsEntity) selectedEntity;
			
			boolean isLockedGlossAlignments = glsSelectedEntity.isLockedGlossPhonAlignments(); 
			boolean isLockedLeftRightAlignments = glsSelectedEntity.isLockedLeftRightAlignments(); 
		
			
			// Re-read from the new hold, replacing the chain end read earlier; the dependent
			// entities below are stretched to this time.
			time = selectedEvent.getEndTimeInfo().getMovieTime(); 
		
			/*
			 * In the event that the signs are aligned...
			 */
			if( isLockedGlossAlignments ){
				
				ChainedEventsEntity handEntity = glsSelectedEntity.getDependentHandEntity();
				
				HandShapeEntity handShapeEntity = glsSelectedEntity.getDependentHandShapeEntity();
				
				if( handEntity != null ){
					ChainedEventsEntity nextHndEntity  = handEntity.getNextEntity();

					// With no later hand chain, the hand chain's text-value end is simply moved.
					if( nextHndEntity == null ){
						
						handEntity.getTextValue().getEndTimeInfo().setMovieTime( time );
						
					} else {
						
						// A later hand chain starting before the new end would be overlapped, so
						// the rest of the propagation stops here.
						if( nextHndEntity.getStartTimeInfo().getMovieTime() < time ){
							SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
							return;
						}
						
						handEntity.getTextValue().getEndTimeInfo().setMovieTime( time );
					}
					

					if( handShapeEntity != null ){

						// For any count other than one, the entity end and the start of its last
						// hand-shape event move to the hold's end. A single event is treated as a
						// placeholder and made to span from the gloss's start to that end.
						if( handShapeEntity .getEvents().size() != 1 ){
							handShapeEntity.getEndTimeInfo().setMovieTime( time );

							handShapeEntity.getLastHandShapeEvent().getStartTimeInfo().setMovieTime( time );		
						}  else {
							
							// it's a place holder... 
							handShapeEntity.getFirstHandShapeEvent().getStartTimeInfo().setMovieTime( selectedEntity.getStartTimeInfo().getMovieTime() );
							handShapeEntity.getFirstHandShapeEvent().getEndTimeInfo().setMovieTime( time );
							
						}

					}
				}
			
			}

			// sign LOR alignments....
			if( isLockedLeftRightAlignments ){
							
				GlossChainedEventsEntity depGlsEntity = glsSelectedEntity.getDependentGlossEntity();
				
				if( depGlsEntity != null ){
					
					// The paired gloss gets its own hold only if it has none yet.
					if( depGlsEntity.getFinalHold() == null ){
						
						ChainedEventsEntity nextDepGlsEntity = depGlsEntity.getNextEntity();
						
						if(( depGlsEntity.getOffset() == null )&&(  nextDepGlsEntity != null )){
							
							// The same one-packet gap rule as above, applied to the paired gloss
							// and its next chain.
							int maxEndMovieTime = nextDepGlsEntity.getStartTimeInfo().getMovieTime() - packetDuration;
							
							int depGlsEntityEndMovieTime = depGlsEntity.getEndTimeInfo().getMovieTime();
							
							if( depGlsEntityEndMovieTime > maxEndMovieTime ){
								
								SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
								return;
								
							}
							
						}
							
						// The paired gloss builds its own final hold; its message, if any, stops
						// the propagation.
						String depWarningMessage = depGlsEntity.addFinalHoldEvent();
							
						if( depWarningMessage != null ){
							SS3Singleton.getErrorMessages().showErrorMessage( depWarningMessage );	
							return;
						}
						
						
						if( depGlsEntity.isLockedGlossPhonAlignments() ){
							
							ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
							
							HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
							
							if( depHandEntity != null ){
								ChainedEventsEntity nextHndEntity  = depHandEntity.getNextEntity();

								if( nextHndEntity == null ){
									
									depHandEntity.getTextValue().getEndTimeInfo().setMovieTime( time );
									
								} else {
									
									if( nextHndEntity.getStartTimeInfo().getMovieTime() < time ){
										SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
										return;
									}
									
									depHandEntity.getTextValue().getEndTimeInfo().setMovieTime( time );
								}
								

								if( depHandShapeEntity != null ){
									
									if( depHandShapeEntity .getEvents().size() != 1 ){
										depHandShapeEntity.getEndTimeInfo().setMovieTime( time );
										depHandShapeEntity.getLastHandShapeEvent().getStartTimeInfo().setMovieTime( time );			
									} else {
										// it's a place holder... 
										depHandShapeEntity.getFirstHandShapeEvent().getStartTimeInfo().setMovieTime( selectedEntity.getStartTimeInfo().getMovieTime() );
										depHandShapeEntity.getFirstHandShapeEvent().getEndTimeInfo().setMovieTime( time );
									}
								}
							}
						}
					}
				}		
			}
			
			// Location and sign-type times are refreshed for every gloss entity, whether or not
			// any alignment is locked.
			LocationEntity depLocEntity = glsSelectedEntity.getDependentLocationEntity();
			
			if( depLocEntity != null ){
				
				depLocEntity.updateTimes();
				
			}
			
			SignTypeEntity depSignTypeEnt = glsSelectedEntity.getDependentSignTypeEntity();
			if( depSignTypeEnt != null ){
				depSignTypeEnt.updateTimes();
			}
		}
		
		ssSegmentPanel.repaint();
	
	}

	// True when the gloss's locked hand chain would end at time while the hand chain after it
	// starts before then.
	private boolean isHandChainInTheWay( GlossChainedEventsEntity glsEntity, int time ){
		if( !glsEntity.isLockedGlossPhonAlignments() || glsEntity.getDependentHandEntity() == null )
			return false;
		ChainedEventsEntity nextHndEntity = glsEntity.getDependentHandEntity().getNextEntity();
		return ( nextHndEntity != null )&&( nextHndEntity.getStartTimeInfo().getMovieTime() < time );
	}

}
