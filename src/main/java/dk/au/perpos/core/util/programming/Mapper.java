/*
 * Lazily mapped view of an Iterable; every iterator() call wraps a fresh source iterator in an
 * IteratorMapper using the same function.
 */
package dk.au.perpos.core.util.programming;

import java.util.Iterator;

public class Mapper<F, T> implements Iterable<T> {

	private final Iterable<F> source;
	private final Function<F, T> map;

	public Mapper(Iterable<F> source, Function<F, T> map) {
		this.source = source;
		this.map = map;
	}

	public Iterator<T> iterator() {
		return new IteratorMapper<F, T>(source.iterator(),
				map);
	}
}
