package dk.au.perpos.core.util.programming;

/**
 * Single-method transform from an F input to a T result.
 */
public interface Function<F, T> {
	T apply(F input);
}
