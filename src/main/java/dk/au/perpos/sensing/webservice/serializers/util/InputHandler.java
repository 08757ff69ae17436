package dk.au.perpos.sensing.webservice.serializers.util;

public class InputHandler {
	/*
	 * Replaces null, NaN and infinite values with 0.0 so that the value can
	 * be put into JSON.
	 */
	public static double returnZeroDotZeroIfNaN(Double input) {
		// Finite values pass through unchanged, for example 1.5 stays 1.5 and NaN becomes 0.0.
		if (input == null || input.isNaN() || input.isInfinite()) {
			return 0.0;
		} else {
			return input.doubleValue();
		}
	}
}
