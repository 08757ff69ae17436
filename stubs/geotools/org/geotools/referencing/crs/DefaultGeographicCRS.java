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
	 *         latitude) held in the first two ordinates of each array
	 */
	public Double distance(double[] from, double[] to) {
		return Geodesic.WGS84.Inverse(from[1], from[0], to[1], to[0]).s12;
	}
}
