package edu.bu.signstream.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

/**
 * Sorting of coding-scheme keys.
 */
public class Sorter {

	/**
	 * The keys, which hold whole numbers, in numeric order.
	 */
	public static Object[] sortIntegerSet(Set<String> keys) {
		ArrayList<String> sorted = new ArrayList<String>(keys);
		Collections.sort(sorted, new Comparator<String>() {
			public int compare(String a, String b) {
				// Numeric order puts "9" before "10", where string order would not. Surrounding
				// spaces are ignored, and a key that is not a whole number throws
				// NumberFormatException.
				return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
			}
		});
		return sorted.toArray();
	}
}
