/*
 * Holds nine independent boolean flags for a gloss, each read and written only through its own
 * getter and setter with no other logic. A new instance has every flag false. No setter checks or
 * clears another flag, so several sign type flags can be true at the same time.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

/**
 * The properties of a gloss: its sign type flags, whether it is a name sign, and whether its
 * dependent tiers (gloss and phonology, left and right hand) stay aligned with it.
 */
public class GlossEntityProperties {

	/**
	 * The six sign type flags, from here down to number, are separate fields rather than one
	 * choice, and nothing here keeps them mutually exclusive.
	 */
	private boolean fingerspelled;
	private boolean loan;
	private boolean lexical;
	private boolean classifier;
	private boolean gesture;
	private boolean number;
	private boolean nameSign;
	private boolean lockedGlossPhonAlignments;
	private boolean lockedLeftRightAlignments;

	public boolean isFingerspelled() {
		return fingerspelled;
	}

	public void setFingerspelled(boolean fingerspelled) {
		this.fingerspelled = fingerspelled;
	}

	public boolean isLoan() {
		return loan;
	}

	public void setLoan(boolean loan) {
		this.loan = loan;
	}

	public boolean isLexical() {
		return lexical;
	}

	public void setLexical(boolean lexical) {
		this.lexical = lexical;
	}

	public boolean isClassifier() {
		return classifier;
	}

	public void setClassifier(boolean classifier) {
		this.classifier = classifier;
	}

	public boolean isGesture() {
		return gesture;
	}

	public void setGesture(boolean gesture) {
		this.gesture = gesture;
	}

	public boolean isNumber() {
		return number;
	}

	public void setNumber(boolean number) {
		this.number = number;
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}

	public boolean isLockedGlossPhonAlignments() {
		return lockedGlossPhonAlignments;
	}

	public void setLockedGlossPhonAlignments(boolean locked) {
		this.lockedGlossPhonAlignments = locked;
	}

	public boolean isLockedLeftRightAlignments() {
		return lockedLeftRightAlignments;
	}

	public void setLockedLeftRightAlignments(boolean locked) {
		this.lockedLeftRightAlignments = locked;
	}
}
