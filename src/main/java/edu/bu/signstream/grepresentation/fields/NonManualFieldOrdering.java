package edu.bu.signstream.grepresentation.fields;

/**
 * A database's own order of the non-manual fields.
 */
public class NonManualFieldOrdering {
}
