/*
 * Set algebra on collections. Each method copies setA into a new HashSet, so the inputs are never
 * modified, duplicates collapse and membership follows equals and hashCode.
 */
package de.galmeto.tools;

import java.util.Collection;
import java.util.HashSet;

public class SetOperation {
	static public <T> Collection<T> union(Collection<T> setA, Collection<T> setB) {
		Collection<T> set = new HashSet<T>(setA);
		set.addAll(setB);
		return set;
	}

	static public <T> Collection<T> intersect(Collection<T> setA, Collection<T> setB) {
	    Collection<T> set = new HashSet<T>(setA);
		set.retainAll(setB);
		return set;
	}

	static public <T> Collection<T> minus(Collection<T> setA, Collection<T> setB) {
		Collection<T> set = new HashSet<T>(setA);
		set.removeAll(setB);
		return set;
	}

	/**
	 * Symmetric difference: the elements found in exactly one input, so {1,2} and {2,3} give
	 * {1,3}.
	 */
	static public <T> Collection<T> complement(Collection<T> setA, Collection<T> setB) {
		return minus(union(setA, setB), intersect(setA, setB));
	}

}
