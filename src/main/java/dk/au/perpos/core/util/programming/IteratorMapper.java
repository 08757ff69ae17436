/*
 * Iterator adapter that applies the function to each source element lazily, once per next call,
 * with no caching of results.
 */
package dk.au.perpos.core.util.programming;

import java.util.Iterator;

public class IteratorMapper<F, T> implements Iterator<T> {

    private final Iterator<F> iterator;
    private final Function<F, T> map;

    public IteratorMapper(Iterator<F> iterator,
            Function<F, T> map) {
        this.iterator = iterator;
        this.map = map;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public T next() {
        return map.apply(iterator.next());
    }

    public void remove() {
        // Removal goes straight to the source iterator, so that iterator's own rules apply.
        iterator.remove();
    }
}
