/*
 * Extends a chained events entity with gloss properties and with links to entities on dependent
 * tiers. The properties are handed in at construction and attached to the stored entity each time
 * getSS3Entity builds it, while the two lock queries read them directly. The dependent links are
 * plain references set from outside, and no method in this class reads them itself.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A gloss chain with its properties and the entities of the tiers that depend on it, linked by
 * GlossField.linkDependents when the utterance is opened; a dependent is null when there is none.
 */
public class GlossChainedEventsEntity extends ChainedEventsEntity {

	/**
	 * Never reassigned after construction; the two lock queries call straight through to it, so it
	 * must not be null for them.
	 */
	private GlossEntityProperties glossEntityProperties;
	private ChainedEventsEntity dependentHandEntity = null;
	private HandShapeEntity dependentHandShapeEntity = null;
	private GlossChainedEventsEntity dependentGlossEntity = null;
	private LocationEntity dependentLocationEntity = null;
	private SignTypeEntity dependentSignTypeEntity = null;

	public GlossChainedEventsEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel,
			NonManualField field, GlossEntityProperties glossEntityProperties) {
		super(collection, segmentPanel, field);
		this.glossEntityProperties = glossEntityProperties;
	}

	public GlossEntityProperties getGlossEntityProperties() {
		return glossEntityProperties;
	}

	public boolean isLockedGlossPhonAlignments() {
		return glossEntityProperties.isLockedGlossPhonAlignments();
	}

	public boolean isLockedLeftRightAlignments() {
		return glossEntityProperties.isLockedLeftRightAlignments();
	}

	/**
	 * The chain as stored, with the gloss properties.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		// The superclass builds the stored form of the chain, and the properties are attached
		// afterwards, so a saved gloss carries its alignment locks with it.
		SS3Entity ss3Entity = super.getSS3Entity();
		ss3Entity.setGlossEntityProperties(glossEntityProperties);
		return ss3Entity;
	}

	/**
	 * Typed as a plain chained entity, unlike the other links, so any chain can be linked as the
	 * hand dependent.
	 */
	public ChainedEventsEntity getDependentHandEntity() {
		return dependentHandEntity;
	}

	public void setDependentHandEntity(ChainedEventsEntity entity) {
		this.dependentHandEntity = entity;
	}

	public HandShapeEntity getDependentHandShapeEntity() {
		return dependentHandShapeEntity;
	}

	public void setDependentHandShapeEntity(HandShapeEntity entity) {
		this.dependentHandShapeEntity = entity;
	}

	/**
	 * The other hand's gloss paired with this one.
	 */
	public GlossChainedEventsEntity getDependentGlossEntity() {
		return dependentGlossEntity;
	}

	/**
	 * Setting this on one gloss does not set the reverse link on the other gloss; each side has to
	 * be linked separately.
	 */
	public void setDependentGlossEntity(GlossChainedEventsEntity entity) {
		this.dependentGlossEntity = entity;
	}

	public LocationEntity getDependentLocationEntity() {
		return dependentLocationEntity;
	}

	public void setDependentLocationEntity(LocationEntity entity) {
		this.dependentLocationEntity = entity;
	}

	public SignTypeEntity getDependentSignTypeEntity() {
		return dependentSignTypeEntity;
	}

	/**
	 * Each setter replaces its link outright, and passing null clears it.
	 */
	public void setDependentSignTypeEntity(SignTypeEntity entity) {
		this.dependentSignTypeEntity = entity;
	}
}
