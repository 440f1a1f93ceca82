/*
 * Serializable holder of two values with null-safe equality. Two pairs are equal when both members
 * match, and a null member matches only null.
 */
package se.norvetra.datastructures.utilities;

import java.io.Serializable;

public class Pair<T1, T2> implements Serializable {
	public static final long serialVersionUID = 0L;
	public T1 first;
	public T2 second;

	public Pair(T1 f, T2 s) {
		first = f;
		second = s;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Pair) && safeEquals(((Pair<?, ?>) o).first, first) && safeEquals(((Pair<?, ?>) o).second, second);
	}

	private boolean safeEquals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: null members hash as 0, so Pair(null, null) hashes to 0 and Pair(a,
		// b) hashes to 31·hash(a) + hash(b).
		return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
	}

	// Returns a first - second representation of the Pair.
	public String toString() {
		// A null member prints as <null>, so Pair("a", null) prints as "a - <null>".
		return safeToString(first) + " - " + safeToString(second);
	}

	private String safeToString(Object o) {
		if (o == null) {
			return "<null>";
		}
		return o.toString();
	}

	public static <T1, T2> Pair<T1, T2> createPair(T1 a, T2 b) {
		return new Pair<T1, T2>(a, b);
	}
}
