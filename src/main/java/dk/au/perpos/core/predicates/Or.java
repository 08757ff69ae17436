/*
 * Predicate that holds when either wrapped predicate holds; b is evaluated only after a fails.
 */
package dk.au.perpos.core.predicates;

import dk.au.perpos.core.Predicate;

public class Or<T> implements Predicate<T> {

	private final Predicate<T> a;
	private final Predicate<T> b;

	public Or(Predicate<T> a, Predicate<T> b) {
		this.a = a;
		this.b = b;
	}

	public boolean evaluate(T value) {
		if (a.evaluate(value) || b.evaluate(value))
			return true;
		return false;
	}
}
