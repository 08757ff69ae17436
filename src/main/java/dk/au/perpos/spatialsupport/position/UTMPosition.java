package dk.au.perpos.spatialsupport.position;

import java.util.UUID;

/**
 * This is a Implementation of the Position interface. It represents a position
 * defined in UTM. The crs of the constructions is the standard UTM specifier.
 * {x = easting, y = northing}
 * 
 * The class provides methods for calculations based on the UTM position and is
 * immutable.
 */
public class UTMPosition extends PositionBase {

	/**
	 * Fields are final, so instances are immutable.
	 */
	private final double easting; // aka "x"
	private final double northing; // aka "y"
	/**
	 * The CRS string is stored as given without validation. Null makes distance2D throw.
	 */
	private final String crsEPSG; 

	/**
	 * Constructor assigning a random UUID automatically.
	 * 
	 * @param easting
	 * @param northing
	 * @param crsEPSG
	 */
	public UTMPosition(double easting, double northing, String crsEPSG) {
		// Every instance built this way gets its own UUID, so equality with other instances rests
		// on the CRS and coordinates.
		super(UUID.randomUUID());
		this.easting = easting;
		this.northing = northing;
		this.crsEPSG = crsEPSG;
	}

	/**
	 * Constructor assigning and UUID manually.
	 * 
	 * @param easting
	 * @param northing
	 * @param crsEPSG
	 * @param uuid is a UUID (useful for deserialization).
	 */
	public UTMPosition(double easting, double northing, String crsEPSG, UUID uuid) {
		super(uuid);
		this.easting = easting;
		this.northing = northing;
		this.crsEPSG = crsEPSG;
	}

	public double getEasting() {
		return easting;
	}

	public double getNorthing() {
		return northing;
	}

	/**
	 * Calculates the distance between two points in a flat world.
	 * 
	 * @param toPosition
	 * @return a double representing the distance in meters. NaN is returned if
	 * the EPSGs disagree.
	 */
	public double distance2D(UTMPosition toPosition) {
		// Points in different UTM zones share no plane, so NaN is returned.
		if (!toPosition.getCRS().equals(this.getCRS()))
			return Double.NaN;

		// This is planar Euclidean distance. For example, offsets of 3 m north and 4 m east give
		// 5.0.
		double result = Math.sqrt(Math.pow(this.getNorthing()
				- toPosition.getNorthing(), 2)
				+ Math.pow(this.getEasting() - toPosition.getEasting(), 2));
		return result;
	}

	@Override
	public String getCRS() {
		return crsEPSG;
	}

	@Override
	public double[] getPosition() {
		// Only two values are returned, with no height.
		return new double[] { easting, northing };
	}

}
