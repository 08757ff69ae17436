/*
 * Static argument checks that throw as soon as a condition fails.
 */
package dk.au.perpos.core.util.programming;

public final class Guard {

	private static final String prefix = "Guard:";

	private Guard() {
	}

	public static void notNull(Object value, String parameterName,
			String message) {
		if (value == null)
			throw new NullPointerException(prefix + " " + parameterName + " "
					+ message);
	}

	public static void notNull(Object value) {
		notNull(value, "value");
	}

	public static void notNull(Object value, String parameterName) {
		notNull(value, parameterName, "cannot be null");
	}

	public static void checkArgument(boolean expression, String message) {
		if (!expression) {
			// Carries only the given message, without the Guard prefix.
			throw new IllegalArgumentException(message);
		}
	}
}
