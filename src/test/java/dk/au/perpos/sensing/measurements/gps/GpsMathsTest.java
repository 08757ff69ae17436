package dk.au.perpos.sensing.measurements.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dk.au.perpos.sensing.measurements.accelerometer.XYZAccelerometerMeasurement;
import dk.au.perpos.sensing.measurements.accelerometer.XYZAccelerometerMeasurementUtil;
import dk.au.perpos.sensing.measurements.compass.CompassMeasurement;
import dk.au.perpos.sensing.measurements.compass.CompassMeasurementUtil;
import dk.au.perpos.spatialsupport.position.WGS84Position;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.junit.Test;

public class GpsMathsTest {

	private final SNRModel openSky = new ConstantSNRModel();

	/** Three satellites at 30 degrees elevation, 120 degrees apart, and one at the zenith. */
	private static SatelliteSNRMeasurement constellation() {
		SatelliteSNRMeasurement m = new SatelliteSNRMeasurement(1L, null);
		m.addSatellite(2, 30, 60, 30);
		m.addSatellite(5, 30, 180, 35);
		m.addSatellite(9, 30, 300, 45);
		m.addSatellite(12, 90, 10, 50);
		return m;
	}

	@Test
	public void snrSums() {
		SatelliteSNRMeasurement m = constellation();
		assertEquals(40, m.computeAverageSNR(), 1e-9);
		assertEquals(160, m.computeSumOfSNRs(), 1e-9);
		assertEquals(95, m.computeSumOfNStrongestSNRs(2), 1e-9);
		assertEquals(160, m.computeSumOfNStrongestSNRs(10), 1e-9);
		assertEquals(47.5, m.computeAverageSNRForNstrongestSatellites(2), 1e-9);
		assertEquals(0, m.computeAverageSNRDrop(openSky), 1e-9);
		assertEquals(-7.5, m.computeAverageSNRDropForNLeastSatellites(2, openSky), 1e-9);
		assertTrue(Double.isNaN(new SatelliteSNRMeasurement(1L, null).computeAverageSNR()));
	}

	@Test
	public void dopOfAKnownConstellation() {
		SatelliteSNRMeasurement m = constellation();
		m.addSatellite(20, 45, 45, 20);
		for (int prn : new int[] { 2, 5, 9 })
			m.setActive(prn, true);
		assertNull("three active satellites", m.computeDopValues());

		m.setActive(12, true);
		// hdop = 2/(sqrt(3) cos e), vdop = 2/(sqrt(3) (1 - sin e)), tdop^2 = (1 + 3 sin^2 e)/(3 (1 - sin e)^2)
		double hdop = 4 / 3.0, vdop = 4 / Math.sqrt(3), tdop = Math.sqrt(7 / 3.0);
		double pdop = Math.hypot(hdop, vdop);
		assertArrayEquals(new double[] { hdop, vdop, pdop, tdop, Math.hypot(pdop, tdop) }, m.computeDopValues(), 1e-9);
	}

	@Test
	public void statsForSnrDeviations() {
		SatelliteSNRMeasurement m = new SatelliteSNRMeasurement(1L, null);
		m.addSatellite(2, 30, 100, 30);
		m.addSatellite(5, 30, 200, 35);
		m.addSatellite(9, 30, 300, 45);
		// deviations from open sky 10, 5, -5: differences 5 and 10; azimuth differences 100 and 100;
		// by azimuth, with the wrap-around: 360 * 15 / 200, 360 * 10 / 100 and 360 * 5 / 100
		Vector<Double> stats = m.computeStatsForSNRDeviations(openSky);
		assertEquals(6, stats.size());
		assertEquals(Arrays.asList(7.5, 2.5, 100.0, 0.0, 27.0), stats.subList(0, 5));
		assertEquals(Math.sqrt(54), stats.get(5), 1e-9);

		Vector<Double> none = new SatelliteSNRMeasurement(1L, null).computeStatsForSNRDeviations(openSky);
		assertEquals(6, none.size());
		for (double value : none)
			assertTrue(Double.isNaN(value));
	}

	@Test
	public void snrModelStoresAndReadsBack() throws Exception {
		DefaultSNRModel model = new DefaultSNRModel();
		model.putValue(7, 0, 31.5);
		model.putValue(7, 90, 48.0);
		File file = File.createTempFile("snrmodel", ".csv");
		try {
			model.storeModel(file.getPath());
			DefaultSNRModel read = DefaultSNRModel.constructFromFile(file.getPath());
			assertEquals(31.5, read.getExpectedOpenSkySNR(7, 0), 0);
			assertEquals(48.0, read.getExpectedOpenSkySNR(7, 90), 0);
			assertThrows(read, 7, 45);
		} finally {
			file.delete();
		}

		@SuppressWarnings("unchecked")
		List<Double>[] byElevation = new List[91];
		byElevation[30] = Arrays.asList(40.0, 42.0, 47.0);
		Map<Integer, List<Double>[]> measurements = new HashMap<Integer, List<Double>[]>();
		measurements.put(4, byElevation);
		DefaultSNRModel averaged = DefaultSNRModel.constructModelFromMeasurements(measurements);
		assertEquals(43, averaged.getExpectedOpenSkySNR(4, 30), 1e-9);
		assertThrows(averaged, 5, 30);
		assertThrows(averaged, 4, 91);
		assertThrows(averaged, 4, 31);
	}

	private static void assertThrows(SNRModel model, int prn, int elevation) {
		try {
			model.getExpectedOpenSkySNR(prn, elevation);
			fail("no value for " + prn + " at " + elevation);
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void degreesAndMinutes() {
		assertEquals(56.241667, GPSMeasurementUtil.fromDegreesAndMinutesToDecimalDegrees(5614.50), 1e-6);
		assertEquals(-56.241667, GPSMeasurementUtil.fromDegreesAndMinutesToDecimalDegrees(-5614.50), 1e-6);
	}

	@Test
	public void pythonRepresentations() {
		GPSMeasurement gps = new GPSMeasurement(1500, new WGS84Position(56.5, 10.25, 100,
				WGS84Position.AltitudeReference.ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID), 9, 7, 1.5, 90, 1.1, 1.7, 4.5,
				6.5, 0.9, 2, 0.3, null);
		assertEquals("{'satellites': {'horizontal_dop': 1.1, 'used_satellites': 7, 'vertical_dop': 1.7, "
				+ "'time': 1.5, 'satellites': 9, 'time_dop': 0.9}, 'position': {'latitude': 56.5, 'altitude': 100.0, "
				+ "'vertical_accuracy': 6.5, 'longitude': 10.25, 'horizontal_accuracy': 4.5}, 'course': {'speed': 1.5, "
				+ "'heading': 90.0, 'heading_accuracy': 2.0, 'speed_accuracy': 0.3}}",
				GPSMeasurementUtil.getPythonRepresentation(gps));
		assertEquals("{'heading': 90.5, 'time': 10}",
				CompassMeasurementUtil.getPythonRepresentation(new CompassMeasurement(10, 90.5)));
		assertEquals("{'data_3': 3.0, 'data_2': 2.0, 'data_1': 1.0, 'time': 5}",
				XYZAccelerometerMeasurementUtil.getPythonRepresentation(
						new XYZAccelerometerMeasurement(5, 1, 2, 3, UUID.randomUUID())));
	}
}
