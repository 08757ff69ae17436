/*
 * Accepts values whose runtime class is the given class or a subtype of it; a null value throws
 * from getClass.
 */
package dk.au.perpos.core.predicates;

import dk.au.perpos.core.Predicate;

public class TypePredicate<T> implements Predicate<T> {

	private final Class<?> clazz;
	
	public TypePredicate(Class<?> clazz) {
		this.clazz = clazz;
	}

	public boolean evaluate(T value) {
		return clazz.isAssignableFrom(value.getClass());
	}

}
