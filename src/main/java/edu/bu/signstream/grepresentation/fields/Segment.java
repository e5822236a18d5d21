package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.RootLabelObject;

/**
 * The tiers of the open utterance: a wrapper per field, each in a label object under the root's
 * non-manual or gloss-and-related object.
 */
public class Segment {

	private PresentationField parentField;
	private FieldWrappersCollection fieldWrappersCollection = new FieldWrappersCollection();
	/**
	 * Created empty with the segment; addFieldWrapper fills it.
	 */
	private RootLabelObject rootLabelObject = new RootLabelObject();

	public Segment(PresentationField parentField) {
		this.parentField = parentField;
	}

	/**
	 * Fields of the four non-manual groups go under the non-manual object, the others under the
	 * gloss-and-related one.
	 */
	public void addFieldWrapper(FieldWrapper wrapper) {
		fieldWrappersCollection.addFieldWrapper(wrapper);
		// The field id must be in the default coding scheme, or getGroupID throws after the
		// wrapper is already in the collection.
		SS3Field csField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme()
				.getField(wrapper.getField().getFieldID());
		int group = csField.getGroupID();
		// Groups 0 to 3 are head, face, body and grammatical. Any other id, negative ones
		// included, goes under gloss and related.
		if (group >= 0 && group <= 3) {
			rootLabelObject.getNonManualLabelObject().addChild(new LabelObject(wrapper));
		} else {
			rootLabelObject.getGlossNRelatedLabelObject().addChild(new LabelObject(wrapper));
		}
	}

	/**
	 * The field holding only the utterance.
	 */
	public PresentationField getParentField() {
		return parentField;
	}

	public RootLabelObject getRootLabelObject() {
		return rootLabelObject;
	}

	/**
	 * Every wrapper of the segment, hidden ones included.
	 */
	public FieldWrappersCollection getFieldWrappersCollection() {
		return fieldWrappersCollection;
	}
}
