/*
 * Tests values for equality with one stored value, using the tested value's own equals method.
 */
package dk.au.perpos.core.predicates;

import dk.au.perpos.core.Predicate;

public class EqualsPredicate<T> implements Predicate<T> {

	private final T valueToEvaluateAgainst;

	public EqualsPredicate(T value) {
		this.valueToEvaluateAgainst = value;
	}

	public boolean evaluate(T value) {
		// A null value always fails, even when the stored value is also null.
		if (value == null)
			return false;
		else if (value.equals(this.valueToEvaluateAgainst))
			return true;
		return false;
	}

}
