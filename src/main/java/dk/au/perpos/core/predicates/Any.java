/*
 * Predicate that accepts every value, including null, without inspecting it.
 */
package dk.au.perpos.core.predicates;

import dk.au.perpos.core.Predicate;

public class Any<T> implements Predicate<T> {
	public boolean evaluate(T value) {
		return true;
	}
}
