/*
 * Lazily filters an Iterable by a predicate: filter only wraps the source, and each iterator()
 * call starts a fresh look-ahead iterator over a new source iterator, so hasNext just reads a
 * flag.
 */
package dk.au.perpos.core.util.programming;

import dk.au.perpos.core.Predicate;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Filter {

	private static class FilteringIterator<T> implements Iterator<T> {

		private final Iterator<T> source;
		private final Predicate<T> predicate;

		private boolean hasNext;
		private T next;

		public FilteringIterator(Iterator<T> iterator, Predicate<T> predicate) {
			this.source = iterator;
			this.predicate = predicate;
			// The first match is fetched here, so constructing the iterator already advances the
			// source.
			findNextElm();
		}

		/**
		 * Pulls elements until one passes or the source runs out, then re-tests the last one, so a
		 * passing element is evaluated twice. With [1, 2, 3] and an even test, 2 is buffered;
		 * after next returns it, 3 fails and hasNext becomes false.
		 */
		private void findNextElm() {
			if (source.hasNext()) {
				T current = source.next();

				while (!predicate.evaluate(current) && source.hasNext()) {
					current = source.next();
				}

				if (predicate.evaluate(current)) {
					this.next = current;
					this.hasNext = true;
				} else
					hasNext = false;
			} else
				hasNext = false;
		}

		public boolean hasNext() {
			return hasNext;
		}

		public T next() {
			if (!hasNext())
				throw new NoSuchElementException();

			T result = next;
			findNextElm();
			return result;
		}

		public void remove() {
		}

	}

	private static class FilteredIterable<T> implements Iterable<T> {

		private final Iterable<T> source;
		private final Predicate<T> predicate;

		public FilteredIterable(Iterable<T> source,
						 Predicate<T> predicate) {
			this.source = source;
			this.predicate = predicate;
		}

		public Iterator<T> iterator() {
			return new FilteringIterator<T>(source.iterator(), predicate);
		}

	}

	private Filter() {
	}

	public static <T> Iterable<T> filter(Iterable<T> source,
			Predicate<T> predicate) {
		return new FilteredIterable<T>(source, predicate);
	}
}
