package dk.au.perpos.spatialsupport.position;

import java.util.UUID;

import org.geotools.referencing.crs.DefaultGeographicCRS;

/**
 * This is a Implementation of the Position interface. It represents a position
 * on and around the geoid, (and the ellipsoidal approximation). It defined as
 * lat-lon EPSG:4326 using meters for the height. The third argument in the
 * return value is "ellipsoidal height" which is the distance from the
 * ellipsoidal center (if tangent to the surface). It may also be the geoidal
 * distance from the geoid(if tangent to the surface).
 * 
 * Thus a position in the "sky" has a larger ellipsoidal height than a position
 * near sea level.
 * 
 * NaN is returned for the altitude if unmeasurable.
 * 
 * The class may be used in calculations against other WGS84 points. These
 * points may be provided as latitude, longitude which are projected to the
 * ellipsoid before calculations are undertaken. The class supports internal
 * unbiased knowledge of the geoid-Height as well.
 */
public class WGS84Position extends PositionBase {

	/*
	 * TODO: Fix this encoding/decoding mess, add explicit preferences for
	 * assuming geoid height where it's unknown. Add explicit preferences for
	 * who requires geoid info.
	 */

	/*
	 * At latitude: 55 N and longitude: 10 E, near Aarhus, Denmark the geoid
	 * height (which is different for every point) is roughly 42.7 m above the
	 * ellipsoid (reference system WGS84).
	 */
	public final static double GEOID_HEIGHT_AROUND_AARHUS = 42.7;

	/**
	 * Standard selector of how to understand the altitude keyword read from
	 * KML/KMZ formats.
	 */
	public static final AltitudeReference ALTITUDE_REFERENCE_AS_IN_KML = AltitudeReference.ENCODES_ALTITUDE_OVER_GEOID;

	/**
	 * The reference internal longitude is thus in the normal WGS-84 convention.
	 */
	private final double longitude;
	/**
	 * The reference internal latitude is thus in the normal WGS-84 convention.
	 */
	private final double latitude;
	/**
	 * The internal coordinate is the "distance over ellipsoid reference
	 * system".
	 */
	private final double altitude_over_WGS84Ellipsoid;

	/**
	 * The extra knowledge about the geoid height.
	 */
	private final double geoid_height;
	/**
	 * True if the geoid height was given, false if it was assumed.
	 */
	boolean has_measured_geoid_height;

	/**
	 * 
	 * @param latitude
	 *            is in the WGS84 specification (UTM lat). Positive is towards
	 *            north.
	 * @param longitude
	 *            is in the WGS84 specification (UTM lon). Positive is towards
	 *            east.
	 * @param altitude
	 *            is the altitude over the geoid.
	 */
	public WGS84Position(double latitude, double longitude, double altitude) {
		this(latitude, longitude, altitude,
				ALTITUDE_REFERENCE_AS_IN_KML);
	}

	/**
	 * 
	 * @param latitude
	 *            is in the WGS84 specification (UTM lat). Positive is towards
	 *            north.
	 * @param longitude
	 *            is in the WGS84 specification (UTM lon). Positive is towards
	 *            east.
	 * @param altitude
	 *            is either geoid-altitude or ellipse-altitude depending on the
	 *            specifying variable. This will be transformed into a unified
	 *            quantity for internal transportation.
	 * @param altitude_reference
	 *            is either ENCODES_ALTITUDE_OVER_GEOID or
	 *            ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID.
	 * @param geoid_height
	 *            this is also expressed as "distance from ellipsoid to geoid" being
	 *            a quantity of type "geoid over ellipsoid". If NaN,
	 *            GEOID_HEIGHT_AROUND_AARHUS is used.
	 * @param uuid
	 *            is a UUID (useful for deserialization or keeping UUIDs
	 *            constant). If used directly, a tracking capability is sacrificed.
	 */
	public WGS84Position(double latitude, double longitude, double altitude,
			AltitudeReference altitude_reference, double geoid_height, UUID uuid) {
		super(uuid);
		this.longitude = longitude;
		this.latitude = latitude;
		// NaN marks an unknown geoid height. The Aarhus value is stored in its place, and the flag
		// records that it was assumed.
		if (Double.isNaN(geoid_height)) {
			has_measured_geoid_height = false;
			this.geoid_height = GEOID_HEIGHT_AROUND_AARHUS;
		} else {
			this.geoid_height = geoid_height;
			has_measured_geoid_height = true;
		}

		// We wish to rely on the ellipse altitude within the class. We
		// therefore do the conversion at this point.
		switch (altitude_reference) {
		case ENCODES_ALTITUDE_OVER_GEOID:
			// For example, an altitude of 10 m over the geoid with the default geoid height gives
			// 52.7 m over the ellipsoid.
			this.altitude_over_WGS84Ellipsoid = altitude + this.geoid_height;
			break;
		case ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID:
			this.altitude_over_WGS84Ellipsoid = altitude;
			break;
		case ENCODES_ALTITUDE_OVER_LOCAL_GROUND:
			// Local ground height cannot be related to the ellipsoid, so the altitude is unknown.
			// ECEF results and distances that use it become NaN.
			this.altitude_over_WGS84Ellipsoid = Double.NaN;
			break;
		default:
			this.altitude_over_WGS84Ellipsoid = Double.NaN;
			break;
		}
	}

	/**
	 * 
	 * @param latitude
	 *            is in the WGS84 specification (UTM lat). Positive is towards
	 *            north.
	 * @param longitude
	 *            is in the WGS84 specification (UTM lon). Positive is towards
	 *            east.
	 * @param altitude
	 *            is either geoid-altitude or ellipse-altitude depending on the
	 *            specifying variable. This will be transformed into a unified
	 *            quantity for internal transportation.
	 * @param altitude_reference
	 *            is either ENCODES_ALTITUDE_OVER_GEOID or
	 *            ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID.
	 * @param geoid_height
	 *            this is also expressed as "distance from ellipsoid to geoid" being
	 *            a quantity of type "geoid over ellipsoid". If NaN,
	 *            GEOID_HEIGHT_AROUND_AARHUS is used.
	 */
	public WGS84Position(double latitude, double longitude, double altitude,
			AltitudeReference altitude_reference, double geoid_height) {
		this(latitude, longitude, altitude, altitude_reference, geoid_height,
				UUID.randomUUID());
	}

	/**
	 * 
	 * @param latitude
	 *            is in the WGS84 specification (UTM lat). Positive is towards
	 *            north.
	 * @param longitude
	 *            is in the WGS84 specification (UTM lon). Positive is towards
	 *            east.
	 * @param altitude
	 *            is either geoid-altitude or ellipse-altitude depending on the
	 *            specifying variable. This will be transformed into a unified
	 *            quantity for internal transportation.
	 * @param altitude_reference
	 *            is either ENCODES_ALTITUDE_OVER_GEOID or
	 *            ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID. The geoid height is set
	 *            to GEOID_HEIGHT_AROUND_AARHUS.
	 */
	public WGS84Position(double latitude, double longitude, double altitude,
			AltitudeReference altitude_reference) {
		this(latitude, longitude, altitude, altitude_reference, Double.NaN,
				UUID.randomUUID());
	}

	/**
	 * 
	 * @param latitude
	 *            is in the WGS84 specification (UTM lat). Positive is towards
	 *            north.
	 * @param longitude
	 *            is the WGS84 specification (UTM lon). Positive is towards east.
	 * @param altitude
	 *            is either geoid-altitude or ellipse-altitude depending on the
	 *            specifying variable. This will be transformed into a unified
	 *            quantity for internal transportation.
	 * @param altitude_reference
	 *            is either ENCODES_ALTITUDE_OVER_GEOID or
	 *            ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID. The geoid height is set
	 *            to GEOID_HEIGHT_AROUND_AARHUS.
	 * @param uuid
	 *            is a UUID (useful for deserialization or keeping UUIDs
	 *            constant). If used directly, a tracking capability is sacrificed.
	 */
	public WGS84Position(double latitude, double longitude, double altitude,
			AltitudeReference altitude_reference, UUID uuid) {
		this(latitude, longitude, altitude, altitude_reference, Double.NaN,
				uuid);
	}

	/**
	 * This provides the longitude as typically encoded in WGS84 standards. The
	 * -180 to 180 degrees
	 * 
	 * @return the longitude in the values we interpret and send over-the-air.
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Gets the WGS84 latitude.
	 * 
	 * @return the latitude as wished in KML and other services.
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Gets the altitude.
	 * 
	 * @return the altitude over the WGS84 ellipsoid.
	 */
	public double getAltitude() {
		return getAltitudeOverWGS84Ellipsoid();
	}

	/**
	 * Gets the altitude in a system consisting of the vector difference between
	 * the geoid and "the altitude point": In our case that is the point which
	 * is straight up from the ellipse. Thus the ellipse is "below" our point
	 * and the geoid +- (up to) 100m away from the ellipse.
	 * 
	 * @return the altitude of the point wrt. to the geoid (+- 100m or so).
	 */
	public double getAltitudeOverGeoid() {
		// Both branches give the same result, because geoid_height already holds the Aarhus value
		// whenever the flag is false. For example, 52.7 - 42.7 = 10.0.
		if (has_measured_geoid_height) {
			return altitude_over_WGS84Ellipsoid - geoid_height;
		} else {
			return altitude_over_WGS84Ellipsoid - GEOID_HEIGHT_AROUND_AARHUS;
		}

	}

	/**
	 * Gets the altitude as encoded in WGS84 actual specification.
	 * 
	 * @return the altitude over the WGS84 ellipsoid.
	 */
	public double getAltitudeOverWGS84Ellipsoid() {
		return altitude_over_WGS84Ellipsoid;
	}

	/**
	 * 
	 * @return true if we indeed know the geoid height. Otherwise we have
	 *         assumed it based on Aarhus in general, and thus the position does
	 *         not know the height of the geoid.
	 */
	public boolean isGeoidHeightKnown() {
		return has_measured_geoid_height;
	}

	/**
	 * Defines the geoid height over the ellipse. Important note, the
	 * "true" nature of the geoid is that this varies across the earth.
	 * 
	 * @return geoid height over the ellipse.
	 */
	public double getHeightOfGeoid() {
		return geoid_height;
	}

	/**
	 * Calculates the distance between two points in a flat 2D-world bound to
	 * the ellipse system!!!.
	 * 
	 * @param toPosition
	 *            of the point that we wish to measure the distance to.
	 * @return a double representing the distance in meters.
	 */
	public double distance2D(WGS84Position toPosition) {
		// GeoTools' WGS84 CRS takes longitude first. Swapping the order would put latitude in the
		// longitude slot.
		double[] from = { this.getLongitude(), this.getLatitude() };
		double[] to = { toPosition.getLongitude(), toPosition.getLatitude() };
		return DefaultGeographicCRS.WGS84.distance(from, to).doubleValue();
	}

	/**
	 * Calculates the longitudinal and latitudinal distance between two points
	 * in a flat 2D-world, bound to the ellipsoid. Of course this will become
	 * more inaccurate as the points come closer to the poles.
	 * 
	 * @param toPosition
	 * @return an array with [0] the latitudinal distance and [1] is the
	 *         longitudinal distance.
	 */
	public double[] distance2DSplit(WGS84Position toPosition) {
		// Longitude distance is measured along the equator at latitude 0, not at the points' own
		// latitude. It is therefore the largest such distance, not the local east-west distance.
		double[] from = { this.getLongitude(), 0 };
		double[] to = { toPosition.getLongitude(), 0 };
		double longitudeDistance = DefaultGeographicCRS.WGS84
				.distance(from, to).doubleValue();

		// Latitude distance is measured along the prime meridian, which is independent of
		// longitude.
		from = new double[] { 0, this.getLatitude() };
		to = new double[] { 0, toPosition.getLatitude() };
		double latitudeDistance = DefaultGeographicCRS.WGS84.distance(from, to)
				.doubleValue();
		// The order is latitude first here, which is the reverse of distance3DSplit.
		return (new double[] { latitudeDistance, longitudeDistance });
	}

	/**
	 * Calculates the distance between two points in space (in the reference
	 * ellipsoided frame).
	 * 
	 * @param toPosition
	 *            of the point that we witch to measure the distance to.
	 * @return a double representing the distance in meters.
	 */
	public double distance3D(WGS84Position toPosition) {
		// Straight-line distance through space, not along the surface. A NaN altitude on either
		// point gives NaN.
		double[] our_xyz = this.getECEFxyz();
		double[] to_xyz = toPosition.getECEFxyz();
		return Math.sqrt((our_xyz[0] - to_xyz[0]) * (our_xyz[0] - to_xyz[0])
				+ (our_xyz[1] - to_xyz[1]) * (our_xyz[1] - to_xyz[1])
				+ (our_xyz[2] - to_xyz[2]) * (our_xyz[2] - to_xyz[2]));
	}

	/**
	 * Calculates the distance between two points in a flat 2D-frame, yet keeps
	 * our altitude to produce geocentric calculations.
	 * 
	 * @param toPosition
	 *            of the point that we witch to measure the distance to.
	 * @return a double representing the distance in meters.
	 */
	public double distance2DPerECEF(WGS84Position toPosition) {
		double[] our_xyz = this.getECEFxyz();
		// The target is lifted to this point's altitude, so the height difference drops out and
		// only horizontal separation remains.
		WGS84Position to2DPosition = new WGS84Position(
				toPosition.getLatitude(), toPosition.getLongitude(),
				this.getAltitudeOverWGS84Ellipsoid(),
				AltitudeReference.ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID);
		double[] to_xyz = to2DPosition.getECEFxyz();
		return Math.sqrt((our_xyz[0] - to_xyz[0]) * (our_xyz[0] - to_xyz[0])
				+ (our_xyz[1] - to_xyz[1]) * (our_xyz[1] - to_xyz[1])
				+ (our_xyz[2] - to_xyz[2]) * (our_xyz[2] - to_xyz[2]));
	}

	/**
	 * Calculates longitude, latitude and altitude difference between two
	 * points.
	 * 
	 * @param toPosition
	 * @return longitude, latitude and altitude difference distance.
	 */
	public double[] distance3DSplit(WGS84Position toPosition) {
		double[] from = { this.getLongitude(), 0 };
		double[] to = { toPosition.getLongitude(), 0 };
		double longitudeDistance = DefaultGeographicCRS.WGS84
				.distance(from, to).doubleValue();

		from = new double[] { 0, this.getLatitude() };
		to = new double[] { 0, toPosition.getLatitude() };
		double latitudeDistance = DefaultGeographicCRS.WGS84.distance(from, to)
				.doubleValue();

		// The two-dimensional geographic CRS measures no height, so the altitude part is the
		// difference of the two ellipsoid altitudes.
		double altitudeDistance = Math.abs(this.getAltitudeOverWGS84Ellipsoid()
				- toPosition.getAltitudeOverWGS84Ellipsoid());
		// The order is longitude, latitude, altitude, which differs from distance2DSplit.
		return (new double[] { longitudeDistance, latitudeDistance,
				altitudeDistance });
	}

	@Override
	public String getCRS() {
		// TODO Enum with these or at least strongly define their actual
		// meaning...
		return CRSConstants.WGS84;
	}

	/**
	 * Geodetic to Cartesian (ECEF) conversion.
	 * 
	 * Warning, the altitude for the return value may be ill-defined. In this
	 * framework, we base it on the ellipsoid-height.
	 **/
	public double[] getECEFxyz() {
		// Degrees are converted to radians for the trigonometric functions.
		double latitude_radians = (this.latitude / 180) * Math.PI;
		double longitude_radians = (this.longitude / 180) * Math.PI;

		// These are the WGS84 ellipsoid semi-axes in meters. The flattening works out to about
		// 1/298.257.
		double semi_major = 6378137;
		double semi_minor = 6356752.314;
		double flattening = (semi_major - semi_minor) / semi_major;
		// eccentricity squared
		double eccentricity2 = 2 * flattening - flattening * flattening;

		// Standard geodetic to ECEF conversion with N the prime vertical radius: x =
		// (N+h)cosφcosλ, y = (N+h)cosφsinλ, z = (N(1-e²)+h)sinφ. At latitude 0 and longitude 0
		// with h = 0 this gives (6378137, 0, 0).
		return new double[] {
				(radius_curvature(latitude_radians, semi_major, eccentricity2) + this.getAltitudeOverWGS84Ellipsoid())
						* Math.cos(latitude_radians)
						* Math.cos(longitude_radians),
				(radius_curvature(latitude_radians, semi_major, eccentricity2) + this.getAltitudeOverWGS84Ellipsoid())
						* Math.cos(latitude_radians)
						* Math.sin(longitude_radians),
				(radius_curvature(latitude_radians, semi_major, eccentricity2)
						* (1 - eccentricity2) + this.getAltitudeOverWGS84Ellipsoid())
						* Math.sin(latitude_radians) };
	}

	/**
	 * The position is returned as a lat-lon-ellipsoid-height.
	 */
	@Override
	public double[] getPosition() {
		// The order is latitude, longitude, which is the reverse of the arrays passed to GeoTools
		// above.
		return new double[] { latitude, longitude, altitude_over_WGS84Ellipsoid };
	}

	/**
	 * Radius of curvature in the prime vertical.
	 */
	private static double radius_curvature(double phi, double a, double ecc2) {
		// At latitude 0 this equals the semi-major axis. It grows toward the poles.
		return a / (Math.sqrt(1 - ecc2 * Math.sin(phi) * Math.sin(phi)));
	}

	/**
	 * Returns a linear interpolation between this point and a given and time
	 * stamps.
	 * 
	 * @param resultTime
	 *            the time wrt we seek the position.
	 * @param earlierPos
	 *            the WGS84Position of the earliest reference for this lin. int.
	 * @param earlierTime
	 *            the time of the position recorded at the earliest reference.
	 * @param laterTime
	 *            the time of the reference later than the input position.
	 * @return a WGS84Position or null if resultTime < earlierTime || resultTime
	 *         > laterTime
	 */
	public WGS84Position getInterpolatedPosition(WGS84Position earlierPos,
			long earlierTime, long laterTime, long resultTime) {
		// The bounds are inclusive. A time outside them yields null rather than extrapolating.
		if (resultTime <= laterTime && resultTime >= earlierTime) {
			// We are linear here simply using the distance measure provided by
			// the earliest Position;
			double time_ratio;
			
			// Equal times would divide by zero, so the earlier position is returned in that case.
			if (laterTime == earlierTime)
				time_ratio = 0;
			else
				time_ratio = (double) (resultTime - earlierTime)
					/ (laterTime - earlierTime);
			
			// Interpolation works on raw degrees, so a path crossing ±180° longitude passes the
			// long way around. The result gets a new UUID and the default geoid height, and its
			// measured-geoid flag is lost.
			WGS84Position resultPos = new WGS84Position(earlierPos.latitude
					+ time_ratio * (this.latitude - earlierPos.latitude),
					earlierPos.longitude
							+ time_ratio
							* (this.longitude - earlierPos.longitude),
					earlierPos.altitude_over_WGS84Ellipsoid
							+ time_ratio
							* (this.altitude_over_WGS84Ellipsoid - earlierPos.altitude_over_WGS84Ellipsoid),
					AltitudeReference.ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID);
			return resultPos;
		} else {
			return null;
		}

	}

	/**
	 * The enum tells the constructors how to read an altitude argument. LOCAL_GROUND leaves the
	 * ellipsoid altitude as NaN.
	 */
	public static enum AltitudeReference {
		ENCODES_ALTITUDE_OVER_GEOID, ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID, ENCODES_ALTITUDE_OVER_LOCAL_GROUND
	}
}
