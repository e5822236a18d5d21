/*
 * Turns stored gloss entities into gloss chains and then ties each gloss to the entities on other
 * tiers that point at it. createEntity wraps each stored entity in a GlossChainedEventsEntity
 * along with its gloss properties. The static linkDependents then walks every GLS, DGLS or NGLS
 * field. For each gloss it looks in every non-manual or sign-type field for the entity whose ref
 * ID equals the gloss ID, and wires the two according to that field's coding-scheme type.
 * linkDependents reads each field's entities, so it runs once those entities exist.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignType;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

/**
 * A gloss tier (also the legacy gloss and the hand tiers built from a plain track): its chains
 * are GlossChainedEventsEntity objects.
 */
public class GlossField extends NonManualField {

	/**
	 * The track is an SS3Track.
	 */
	public GlossField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// Any other Track subclass fails this cast with a ClassCastException.
		super((SS3Track) track, segmentPanel, parentField);
	}

	/**
	 * A gloss without stored properties gets default ones.
	 */
	@Override
	protected ChainedEventsEntity createEntity(SS3Entity ss3Entity) {
		GlossEntityProperties properties = ss3Entity.getGlossEntityProperties();
		// A gloss stored without properties still gets a properties object, so later reads such as
		// isNameSign in linkDependents have one to use.
		if (properties == null) {
			properties = new GlossEntityProperties();
		}
		return new GlossChainedEventsEntity(createCollection(ss3Entity), segmentPanel, this, properties);
	}

	/**
	 * Links each gloss of the main and non-dominant gloss tiers to the entities that refer to it:
	 * hand, hand shape, location, sign type, and the other hand's gloss (both ways).
	 */
	public static void linkDependents(ArrayList<Field> fields) {
		for (Field field : fields) {
			// The instanceof test keeps the cast below valid, and isType restricts the loop to the
			// three gloss codes.
			if (field instanceof GlossField && isType(field, "GLS", "DGLS", "NGLS")) {
				for (ChainedEventsEntity entity : ((GlossField) field).getEntities()) {
					if (entity instanceof GlossChainedEventsEntity) {
						linkDependents((GlossChainedEventsEntity) entity, fields);
					}
				}
			}
		}
	}

	/**
	 * Each gloss scans every field, and each field gives at most the one entity that
	 * getEntityWithRefID returns.
	 */
	private static void linkDependents(GlossChainedEventsEntity gloss, ArrayList<Field> fields) {
		for (Field field : fields) {
			// Only non-manual and sign-type fields are searched for dependents; every other field
			// is skipped.
			if (!(field instanceof NonManualField) && !(field instanceof SignTypeField)) {
				continue;
			}
			EventsEntity entity = field.getEntityWithRefID(gloss.getID());
			if (entity == null) {
				continue;
			}
			// Glosses of two gloss tiers are linked both ways, so each hand's gloss reaches the
			// other's.
			if (entity instanceof GlossChainedEventsEntity && isType(field, "GLS", "DGLS", "NGLS")) {
				GlossChainedEventsEntity other = (GlossChainedEventsEntity) entity;
				gloss.setDependentGlossEntity(other);
				other.setDependentGlossEntity(gloss);
			} else if (isType(field, "DHND", "NHND")) {
				gloss.setDependentHandEntity((ChainedEventsEntity) entity);
			} else if (entity instanceof HandShapeEntity && isType(field, "DHSH", "NHSH")) {
				gloss.setDependentHandShapeEntity((HandShapeEntity) entity);
			} else if (entity instanceof LocationEntity && isType(field, "DLOC", "NLOC")) {
				LocationEntity location = (LocationEntity) entity;
				// The back link lets LocationEntity.updateTimes copy this gloss's times.
				location.setRefGlossEntity(gloss);
				gloss.setDependentLocationEntity(location);
			} else if (entity instanceof SignTypeEntity) {
				SignTypeEntity signType = (SignTypeEntity) entity;
				signType.setRefGlossEntity(gloss);
				// The sign type is derived from the gloss, and the name-sign flag is copied from
				// the gloss properties.
				signType.getEvent().setSignType(SignType.getSignTypeFromGloss(gloss));
				signType.getEvent().setNameSign(gloss.getGlossEntityProperties().isNameSign());
				gloss.setDependentSignTypeEntity(signType);
			}
		}
	}

	/**
	 * True when the field's type in the default coding scheme is one of the codes.
	 */
	private static boolean isType(Field field, String... types) {
		// A field missing from the default coding scheme gets a null csField and is never matched.
		SS3Field csField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(field.getFieldID());
		if (csField != null) {
			for (String type : types) {
				// The comparison ignores case, so a scheme type of "gls" matches "GLS".
				if (type.equalsIgnoreCase(csField.getType())) {
					return true;
				}
			}
		}
		return false;
	}
}
