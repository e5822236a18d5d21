package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The location of a gloss; it spans its gloss.
 */
public class LocationEntity extends ChainedEventsEntity {

	/**
	 * Set by GlossField.linkDependents for a location on a DLOC or NLOC tier.
	 */
	private GlossChainedEventsEntity refGlossEntity = null;

	public LocationEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, NonManualField field) {
		super(collection, segmentPanel, field);
	}

	/**
	 * The gloss whose times updateTimes copies; until it is set, updateTimes does nothing.
	 */
	public void setRefGlossEntity(GlossChainedEventsEntity refGlossEntity) {
		this.refGlossEntity = refGlossEntity;
	}

	/**
	 * Copies the gloss times, as SignTypeEntity.updateTimes does.
	 */
	public void updateTimes() {
		if (refGlossEntity != null) {
			// setStartTimeInfo and setEndTimeInfo replace the TimeInfo of the chain's first and
			// last events, so those events take the gloss times.
			setStartTimeInfo(refGlossEntity.getStartTimeInfo().cloneTimeInfo());
			setEndTimeInfo(refGlossEntity.getEndTimeInfo().cloneTimeInfo());
		}
	}
}
