package dk.au.perpos.spatialsupport.position;

import java.util.Arrays;
import java.util.UUID;

/**
 * This is a Implementation of the Position interface. It represents a position
 * defined in Cartesian (right-handed) coordinates. it is immutable.
 */
public class CartesianPosition extends PositionBase {

	/**
	 * All fields are final, so a position never changes after construction.
	 */
	private final double x;
	private final double y;
	private final double z;
	/**
	 * The CRS may be null. Distance and equality methods then throw NullPointerException.
	 */
	private final String crs;

	/**
	 * Constructor assigning a random UUID automatically.
	 * 
	 * @param x
	 *            in the coordinate frame of the Map.
	 * @param y
	 *            in the coordinate frame of the Map.
	 * @param z
	 *            in the coordinate frame of the Map.
	 * @param crs
	 *            is a string describing the frame, e.g., Storecenternord.
	 */
	public CartesianPosition(double x, double y, double z, String crs) {
		super(UUID.randomUUID());
		this.x = x;
		this.y = y;
		this.z = z;
		this.crs = crs;
	}

	/**
	 * Constructor assigning and UUID manually.
	 * 
	 * @param x
	 *            in the coordinate frame of the Map.
	 * @param y
	 *            in the coordinate frame of the Map.
	 * @param z
	 *            in the coordinate frame of the Map.
	 * @param crs
	 *            is a string describing the frame, e.g., Storecenternord.
	 * @param uuid
	 *            is a UUID (useful for deserialization).
	 */
	public CartesianPosition(double x, double y, double z, String crs, UUID uuid) {
		super(uuid);
		this.x = x;
		this.y = y;
		this.z = z;
		this.crs = crs;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * Calculates the 2D distance between two points in the local system. Note:
	 * This method assumes that Storcenter Nord is a flat 2D surface despite the
	 * hight coordinate. If the hight coordinate is in another coordinate
	 * system, this method will produce nonsensical results.
	 * 
	 * @param toPosition
	 *            that is the other position.
	 * @return a double representing the 2D distance in meters.
	 */
	public double distance2D(CartesianPosition toPosition) {
		// Positions in different frames are not comparable, so NaN is returned instead of a
		// misleading distance.
		if (!toPosition.getCRS().equals(this.getCRS()))
			return Double.NaN;

		// Z is ignored. For example, (0,0,5) and (3,4,0) are 5.0 apart.
		double result = Math.sqrt(Math.pow(this.getX() - toPosition.getX(), 2)
				+ Math.pow(this.getY() - toPosition.getY(), 2));
		return result;
	}

	/**
	 * Calculates the 3D distance between two points in the local system.
	 * 
	 * @param toPosition
	 *            that is the other position.
	 * @return a double representing the 3D distance in meters.
	 */
	public double distance3D(CartesianPosition toPosition) {
		// Different frames give NaN, as in distance2D.
		if (!toPosition.getCRS().equals(this.getCRS()))
			return Double.NaN;

		// For example, (0,0,0) and (1,2,2) are 3.0 apart.
		double result = Math.sqrt(Math.pow(this.getX() - toPosition.getX(), 2)
				+ Math.pow(this.getY() - toPosition.getY(), 2)
				+ Math.pow(this.getZ() - toPosition.getZ(), 2));
		return result;
	}

	@Override
	public double[] getPosition() {
		// A new array is returned each call, so callers cannot modify the stored coordinates.
		return new double[] { x, y, z };
	}

	@Override
	public String getCRS() {
		return crs;
	}

	@Override
	public boolean equals(Object that) {
		// Unlike PositionBase.equals, this ignores the UUID. Two positions with equal coordinates
		// and CRS are equal even when their UUIDs differ. A null argument fails the instanceof
		// test here.
		if (!(that instanceof CartesianPosition))
			return false;
		CartesianPosition p = (CartesianPosition) that;
		// Comparison with == treats NaN coordinates as unequal, so a position containing NaN is
		// not equal to itself. The same holds for -0.0 against 0.0, which compare equal here.
		if (that != null && crs.equals(p.crs) && x == p.x && y == p.y
				&& z == p.z) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, which equals compares as equal to it.
		return 31 * crs.hashCode() + Arrays.hashCode(new double[] { x + 0.0, y + 0.0, z + 0.0 });
	}
}
