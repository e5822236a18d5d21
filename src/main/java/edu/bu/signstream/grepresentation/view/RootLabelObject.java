package edu.bu.signstream.grepresentation.view;

/**
 * The root of a segment's field tree: the non-manual group and the gloss-and-related group.
 */
public class RootLabelObject extends LabelObject {

	private LabelObject nonManuelLabelObject = new LabelObject();
	private LabelObject glossNRelatedLabelObject = new LabelObject();

	public RootLabelObject() {
		addChild(nonManuelLabelObject);
		addChild(glossNRelatedLabelObject);
	}

	public LabelObject getNonManuelLabelObject() {
		return nonManuelLabelObject;
	}

	public LabelObject getGlossNRelatedLabelObject() {
		return glossNRelatedLabelObject;
	}
}
