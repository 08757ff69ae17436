/*
 * Stand-in for GeoTools' DefaultGeographicCRS, which no package registry here serves. It holds only
 * what WGS84Position calls: the WGS84 constant and its geodesic distance, computed by GeographicLib.
 */
package org.geotools.referencing.crs;

import net.sf.geographiclib.Geodesic;

public class DefaultGeographicCRS {

	/** The WGS84 ellipsoid, with (longitude, latitude) ordinates in degrees. */
	public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS();

	/**
	 * @return the geodesic distance in metres on the WGS84 ellipsoid between the (longitude,
	 *         latitude) of each array
	 * @throws IllegalArgumentException if an array does not hold exactly two ordinates
	 */
	public Double distance(double[] from, double[] to) {
		if (from.length != 2 || to.length != 2)
			throw new IllegalArgumentException("WGS84 is two-dimensional");
		return Geodesic.WGS84.Inverse(from[1], from[0], to[1], to[0]).s12;
	}
}
