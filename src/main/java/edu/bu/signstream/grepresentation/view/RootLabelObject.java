package edu.bu.signstream.grepresentation.view;

/**
 * The root of a segment's field tree: the non-manual group and the gloss-and-related group.
 */
public class RootLabelObject extends LabelObject {

	private LabelObject nonManualLabelObject = new LabelObject();
	private LabelObject glossNRelatedLabelObject = new LabelObject();

	public RootLabelObject() {
		// The non-manual group is added first, so the root's leaves list non-manual fields before
		// gloss and related ones.
		addChild(nonManualLabelObject);
		addChild(glossNRelatedLabelObject);
	}

	public LabelObject getNonManualLabelObject() {
		return nonManualLabelObject;
	}

	public LabelObject getGlossNRelatedLabelObject() {
		return glossNRelatedLabelObject;
	}
}
