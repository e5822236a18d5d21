/*
 * Builds location tier chains as LocationEntity objects, so that GlossField.linkDependents can
 * recognise them and give each its gloss.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A location tier (also the hand-shape location tier); its chains are LocationEntity objects.
 */
public class LocationField extends NonManualField {

	public LocationField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}

	@Override
	protected ChainedEventsEntity createEntity(SS3Entity ss3Entity) {
		// The events come from the inherited createCollection; only the entity class differs from
		// a plain chain.
		return new LocationEntity(createCollection(ss3Entity), segmentPanel, this);
	}
}
