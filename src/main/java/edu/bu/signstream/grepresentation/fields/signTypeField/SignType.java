/*
 * Lists the sign types a gloss can be marked with, each with the short label drawn in the sign
 * type track, and picks one type from a gloss's property flags.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

public enum SignType {

	/** Fingerspelled */
	FINGERSPELLED("fs"),
	LOAN("loan"),
	LEXICAL("lex"),
	CLASSIFIER("cl"),
	GESTURE("ges"),
	NUMBER("num"),
	/** No sign type; has no label */
	NONE;
	
	private String label;

	private SignType(String label) {
		this.label = label;
	}
	
	/**
	 * NONE is built with this constructor, so its label is null and getLabel returns null for it.
	 */
	private SignType() {
	}
	
	public String getLabel() {
		return label;
	}

	/**
	 * Checks the flags in a fixed order and returns the first one that is set, so a gloss marked
	 * both fingerspelled and lexical gives FINGERSPELLED; with no flag set it returns NONE.
	 */
	public static SignType getSignTypeFromGloss(GlossChainedEventsEntity glossEntity) {
		
		GlossEntityProperties glossProperties = glossEntity.getGlossEntityProperties();

		if (glossProperties.isFingerspelled())
			return FINGERSPELLED;

		if (glossProperties.isLoan())
			return LOAN;

		if (glossProperties.isLexical())
			return LEXICAL;

		if (glossProperties.isClassifier())
			return CLASSIFIER;

		if (glossProperties.isGesture())
			return GESTURE;

		if (glossProperties.isNumber())
			return NUMBER;

		return NONE;
	}
	
}
