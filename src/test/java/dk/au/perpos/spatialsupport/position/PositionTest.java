package dk.au.perpos.spatialsupport.position;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dk.au.perpos.spatialsupport.position.WGS84Position.AltitudeReference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Test;

public class PositionTest {

	private static WGS84Position overEllipsoid(double latitude, double longitude, double altitude) {
		return new WGS84Position(latitude, longitude, altitude, AltitudeReference.ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID);
	}

	@Test
	public void wgs84DistancesOnTheEllipsoid() {
		WGS84Position origin = overEllipsoid(0, 0, 10);
		WGS84Position away = overEllipsoid(1, 2, 110);

		// one degree of latitude from the equator, and two degrees of longitude along it
		assertEquals(110574.4, origin.distance2D(overEllipsoid(1, 0, 10)), 0.1);
		assertArrayEquals(new double[] { 110574.4, 222639.0 }, origin.distance2DSplit(away), 0.1);
		assertArrayEquals(new double[] { 222639.0, 110574.4, 100 }, origin.distance3DSplit(away), 0.1);

		assertArrayEquals(new double[] { 6378147, 0, 0 }, origin.getECEFxyz(), 1e-6);
		WGS84Position above = overEllipsoid(0, 0, 110);
		assertEquals(100, origin.distance3D(above), 1e-6);
		assertEquals(0, origin.distance2DPerECEF(above), 1e-6);
		assertEquals(origin.distance3D(overEllipsoid(1, 0, 10)), origin.distance2DPerECEF(overEllipsoid(1, 0, 500)), 1e-6);
	}

	@Test
	public void wgs84InterpolationInsideItsTimeRangeOnly() {
		WGS84Position earlier = overEllipsoid(0, 0, 0);
		WGS84Position later = overEllipsoid(2, 4, 20);
		assertArrayEquals(new double[] { 1, 2, 10 }, later.getInterpolatedPosition(earlier, 10, 20, 15).getPosition(), 1e-9);
		assertArrayEquals(earlier.getPosition(), later.getInterpolatedPosition(earlier, 10, 10, 10).getPosition(), 0);
		assertNull(later.getInterpolatedPosition(earlier, 10, 20, 21));
		assertNull(later.getInterpolatedPosition(earlier, 10, 20, 9));
	}

	@Test
	public void wgs84AltitudeReferences() {
		WGS84Position overGeoid = new WGS84Position(56, 10, 10);
		assertEquals(10 + WGS84Position.GEOID_HEIGHT_AROUND_AARHUS, overGeoid.getAltitudeOverWGS84Ellipsoid(), 1e-9);
		assertEquals(10, overGeoid.getAltitudeOverGeoid(), 1e-9);
		assertFalse(overGeoid.isGeoidHeightKnown());

		WGS84Position measured = new WGS84Position(56, 10, 100, AltitudeReference.ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID, 40);
		assertEquals(100, measured.getAltitude(), 1e-9);
		assertEquals(60, measured.getAltitudeOverGeoid(), 1e-9);
		assertTrue(measured.isGeoidHeightKnown());

		WGS84Position onGround = new WGS84Position(56, 10, 2, AltitudeReference.ENCODES_ALTITUDE_OVER_LOCAL_GROUND);
		assertTrue(Double.isNaN(onGround.getAltitudeOverWGS84Ellipsoid()));
		assertTrue(Double.isNaN(onGround.distance3D(measured)));
	}

	@Test
	public void utmAndCartesianDistances() {
		UTMPosition utm = new UTMPosition(100, 200, CRSConstants.UTM32V);
		assertEquals(5, utm.distance2D(new UTMPosition(104, 203, CRSConstants.UTM32V)), 1e-9);
		assertTrue(Double.isNaN(utm.distance2D(new UTMPosition(104, 203, "crs://EPSG:32633"))));

		CartesianPosition c = new CartesianPosition(0, 0, 5, CRSConstants.SCN2009);
		assertEquals(5, c.distance2D(new CartesianPosition(3, 4, 0, CRSConstants.SCN2009)), 1e-9);
		assertEquals(3, new CartesianPosition(0, 0, 0, "m").distance3D(new CartesianPosition(1, 2, 2, "m")), 1e-9);
		assertTrue(Double.isNaN(c.distance3D(new CartesianPosition(3, 4, 0, CRSConstants.SCN2008))));
	}

	@Test
	public void equalityAndToString() {
		UUID id = UUID.randomUUID();
		UTMPosition utm = new UTMPosition(100, 200, CRSConstants.UTM32V, id);
		assertEquals(utm, new UTMPosition(100, 200, CRSConstants.UTM32V));
		assertEquals(utm, new UTMPosition(1, 2, CRSConstants.UTM32V, id));
		assertFalse(utm.equals(new UTMPosition(100, 201, CRSConstants.UTM32V)));
		assertFalse(utm.equals(new UTMPosition(100, 200, CRSConstants.WGS84)));

		CartesianPosition c = new CartesianPosition(1, 2, 3, "m", id);
		assertEquals(c, new CartesianPosition(1, 2, 3, "m"));
		assertFalse(c.equals(new CartesianPosition(4, 5, 6, "m", id)));
		assertFalse(c.equals(utm));
		assertEquals(1, new HashSet<Position>(Arrays.asList(new UTMPosition(100, 200, CRSConstants.UTM32V),
				new UTMPosition(100, 200, CRSConstants.UTM32V))).size());
		assertEquals(1, new HashSet<Position>(Arrays.asList(new CartesianPosition(1, 2, -0.0, "m"),
				new CartesianPosition(1, 2, 0, "m"))).size());

		assertEquals("crs://EPSG:32632:([100.0, 200.0])", utm.toString());
		assertEquals("crs://WGS-84:([56.5, 10.25, 3.0])", overEllipsoid(56.5, 10.25, 3).toString());
	}
}
