/*
 * Adds an initial hold before the chained entity handed over through setSelectedEntity, which must
 * be set before the action fires. The listener checks that the hold starts inside the parent
 * utterance, keeps a one-packet gap after the previous chain and does not cut into locked hand
 * chains. It then lets the entity build the hold, selects it and moves the slider and movie to its
 * start. For a gloss entity it moves locked dependent hand and hand-shape starts, adds a matching
 * hold to a left/right-locked paired gloss, and refreshes location and sign-type times. Each
 * refusal shows an error message and returns.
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

public class AddInitialHoldActionListener implements ActionListener {


	/**
	 * Stays null until setSelectedEntity is called; actionPerformed dereferences it at once.
	 */
	private ChainedEventsEntity selectedEntity = null;
	
	public void setSelectedEntity( ChainedEventsEntity entity ){
		this.selectedEntity = entity;
	}
	   
	public void actionPerformed(ActionEvent e) {

		SS3Singleton.getMediaToolBar(null);
		
	    Event utterance = selectedEntity.getParentEntity().getEvent();
		
		
		SignStreamSegmentPanel ssSegmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		
		/*
		 * Set the time for the Hold intersting in the right...
		 */
		int packetDuration = (int) ssSegmentPanel.getMultipleMovieController().getPacketDuration(); 		
		int time = selectedEntity.getStartTimeInfo().getMovieTime();  
		// Without an onset, the hold would begin one frame before the chain. For example, a chain
		// starting at 1000 whose previous frame is at 967 is refused when the utterance starts at
		// 980.
		int minEntityStartTime = ssSegmentPanel.getMultipleMovieController().getPrecedingFrameTime(time); 

		// Having an onset waives the check, since the hold start is then the chain's current start
		// (see holdStartTime below).
		if( minEntityStartTime < utterance.getStartTimeInfo().getMovieTime() ){			
			if( selectedEntity.getOnset() == null){
				SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE );	
				return;
			}
		}
		
		
		ChainedEventsEntity prevEntity = selectedEntity.getPreviousEntity();
		
		if(( selectedEntity.getOnset() == null )&&( prevEntity != null )){

			
			// The chain must start at least one packet after the previous chain ends. A previous
			// end of 900 with a packet of 33 requires a start of 933 or later.
			int minHoldMovieTime = prevEntity.getEndTimeInfo().getMovieTime() + packetDuration;
			
			int selectedEntityStartMovieTime = selectedEntity.getStartTimeInfo().getMovieTime();
			
			if( selectedEntityStartMovieTime < minHoldMovieTime ){
				
				SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
				return;
				
			}
			
		}
		
		// A locked gloss moves its hand chains to the hold's start (the onset's start, or a frame
		// before the chain): refuse before anything changes when a hand chain before them still
		// runs then.
		if(( selectedEntity instanceof GlossChainedEventsEntity )&&( selectedEntity.getInitialHold() == null )){
			
			GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) selectedEntity;
			int holdStartTime = ( selectedEntity.getOnset() != null ) ? time : minEntityStartTime;
			GlossChainedEventsEntity depGlsEntity = glsEntity.isLockedLeftRightAlignments() ? glsEntity.getDependentGlossEntity() : null;
			
			if( isHandChainInTheWay( glsEntity, holdStartTime )
					|| (( depGlsEntity != null )&&( depGlsEntity.getInitialHold() == null )&&( isHandChainInTheWay( depGlsEntity, holdStartTime ) ))){
				SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
				return;
			}
		}
		
		// A non-null result explains why no hold was added; nothing has been changed before this
		// point.
		String warningMessage = selectedEntity.addInitialHoldEvent();
		
		if( warningMessage != null ){
			SS3Singleton.getErrorMessages().showErrorMessage( warningMessage );	
			return;
		}

		Event selectedEvent = selectedEntity.getInitialHold();
				
		// The value or text-value event is deselected so that only the new hold stays selected.
		selectedEntity.getValueOrTextValueEvent().unselect();
		
		selectedEvent.select();
		
		MediaToolBar mToolBar = SS3Singleton.getMediaToolBar( ssSegmentPanel );

		mToolBar.setSelectedEvent( selectedEvent );

		// The slider and the movie controller both jump to the hold's start.
		int currentTime = selectedEvent.getStartTimeInfo().getMovieTime(); 
		
		ssSegmentPanel.getSlider().setSliderPositionTime( currentTime );
		ssSegmentPanel.getMultipleMovieController().setCurrentTime( currentTime );	
		
		if( selectedEntity instanceof GlossChainedEventsEntity ){
			
			GlossChainedEventsEntity glsSelectedEntity = (GlossChainedEventsEntity) selectedEntity;
			
			boolean isLockedGlossAlignments = glsSelectedEntity.isLockedGlossPhonAlignments(); 
			boolean isLockedLeftRightAlignments = glsSelectedEntity.isLockedLeftRightAlignments(); 
		
			
			// Re-read from the new hold; the dependent hand chain and hand shape are moved to this
			// start.
			time = selectedEvent.getStartTimeInfo().getMovieTime(); 
		
			/*
			 * In the event that the signs are aligned...
			 */
			if( isLockedGlossAlignments ){
				
				ChainedEventsEntity handEntity = glsSelectedEntity.getDependentHandEntity();
				
				HandShapeEntity handShapeEntity = glsSelectedEntity.getDependentHandShapeEntity();
				
				if( handEntity != null ){
					ChainedEventsEntity prvHndEntity  = handEntity.getPreviousEntity();

					// With no earlier hand chain, the start of the value or text-value event is
					// moved.
					if( prvHndEntity == null ){
						
						handEntity.getTextValue();
						
						handEntity.getValue();
						
						handEntity.getValueOrTextValueEvent();
						
						handEntity.getValueOrTextValueEvent().getStartTimeInfo().setMovieTime(time);
						
					} else {
						
						// A previous hand chain still running at the new start would be
						// overlapped, so propagation stops.
						if( prvHndEntity.getEndTimeInfo().getMovieTime() > time ){
							SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
							return;
						}
						
						handEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
						
					}
					

					if( handShapeEntity != null ){
						// Only the hand-shape entity's start moves here; individual hand-shape
						// events are left as they are.
						handShapeEntity.getStartTimeInfo().setMovieTime( time );
					}
				}
			
			}

			// sign LOR alignments....
			if( isLockedLeftRightAlignments ){
							
				GlossChainedEventsEntity depGlsEntity = glsSelectedEntity.getDependentGlossEntity();
				
				if( depGlsEntity != null ){
					
					// The paired gloss gets its own initial hold only if it has none yet.
					if( depGlsEntity.getInitialHold() == null ){
						
						ChainedEventsEntity prevDepGlsEntity = depGlsEntity.getPreviousEntity();
						
						if(( depGlsEntity.getOnset() == null )&&(  prevDepGlsEntity != null )){
							
							// The same one-packet gap rule as above, applied to the paired gloss
							// and its previous chain.
							int minHoldMovieTime = prevDepGlsEntity.getEndTimeInfo().getMovieTime() + packetDuration;
							
							int depGlsEntityStartMovieTime = depGlsEntity.getStartTimeInfo().getMovieTime();
							
							if( depGlsEntityStartMovieTime < minHoldMovieTime ){
								
								SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
								return;
								
							}
							
						}
							
						
						// The paired gloss builds its own initial hold; its message, if any, stops
						// the propagation.
						String depWarningMessage = depGlsEntity.addInitialHoldEvent();
							
						if( depWarningMessage != null ){
							SS3Singleton.getErrorMessages().showErrorMessage( depWarningMessage );	
							return;
						}
						
						if( depGlsEntity.isLockedGlossPhonAlignments() ){
							
							ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
							
							HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
							
							if( depHandEntity != null ){
								ChainedEventsEntity prvHndEntity  = depHandEntity.getPreviousEntity();

								if( prvHndEntity == null ){
									
									depHandEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
									
								} else {
									
									if( prvHndEntity.getEndTimeInfo().getMovieTime() > time ){
										SS3Singleton.getErrorMessages().showErrorMessage( ErrorMessages.CHAINS_CANNOT_OVERLAP );	
										return;
									}
									
									depHandEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
									
								}
								

								if( depHandShapeEntity != null ){
									depHandShapeEntity.getStartTimeInfo().setMovieTime( time );
								}
								
							}
						}

					}
					
				}
			}
			
			// Location and sign-type times are refreshed for every gloss entity, locked or not.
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

	// True when the gloss's locked hand chain would start at time while the hand chain before it
	// still runs.
	private boolean isHandChainInTheWay( GlossChainedEventsEntity glsEntity, int time ){
		// False when gloss/phonology alignment is unlocked or there is no hand entity. Otherwise
		// true when the previous hand chain ends after time; for example, an end of 1050 against a
		// time of 1000 returns true.
		if( !glsEntity.isLockedGlossPhonAlignments() || glsEntity.getDependentHandEntity() == null )
			return false;
		ChainedEventsEntity prvHndEntity = glsEntity.getDependentHandEntity().getPreviousEntity();
		return ( prvHndEntity != null )&&( prvHndEntity.getEndTimeInfo().getMovieTime() > time );
	}

}
