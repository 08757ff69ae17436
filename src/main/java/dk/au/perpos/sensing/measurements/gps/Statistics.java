package dk.au.perpos.sensing.measurements.gps;

import java.util.List;

/**
 * Simple statistics over lists of values.
 */
public class Statistics {

	/**
	 * @throws IllegalArgumentException
	 *             if values is empty
	 */
	public static double avg(List<Double> values) {
		if (values.isEmpty())
			throw new IllegalArgumentException("No values to average");
		double sum = 0.0;
		for (double value : values)
			sum += value;
		// For example, [1, 2, 3] gives 6 / 3 = 2.0. A null element throws NullPointerException on
		// unboxing.
		return sum / values.size();
	}

	/**
	 * The population standard deviation.
	 * 
	 * @throws IllegalArgumentException
	 *             if values is empty
	 */
	public static double stdDev(List<Double> values) {
		double avg = avg(values);
		double sum = 0.0;
		for (double value : values)
			sum += (value - avg) * (value - avg);
		// Divides by n, not n - 1. For example, [1, 3] has avg 2 and sum 2, giving sqrt(1) = 1.0.
		return Math.sqrt(sum / values.size());
	}
}
