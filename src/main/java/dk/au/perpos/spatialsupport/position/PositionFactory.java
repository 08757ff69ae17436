package dk.au.perpos.spatialsupport.position;

/**
 * To enable passing down methods and applying different position calculations
 * depending on the running platform, a {@code PositionFactory} object can be
 * exchanged with fellow-peers of the bundle, and then calls can be made to this
 * object to construct positions.
 * 
 * When a call is done to the position factory, the logic in the factory can
 * decide which implementation of a position to return to the caller. It can
 * also provide logic such that the correct transformations are done on the
 * underlying position corresponding to the requested coordinate reference
 * system.
 */
public interface PositionFactory {

	/**
	 * Provide the UTM position that most closely resembles the actual
	 * location in space of the referenced position within the reference
	 * coordinate system. The factory decides what EPSG the given position is
	 * logged against in the new UTMPosition.
	 * 
	 * @param pos
	 *            that is the position to be converted.
	 * @param from_crs
	 *            in case that the position does not have a coordinate reference
	 *            system.
	 * @return a UTMPosition that describes the same 3D location as the
	 *         referenced position, or NULL if no position is determinable.
	 */
	public UTMPosition constructUTM(Position pos, String from_crs);

	/**
	 * Provide the WGS84 position that most closely resembles the actual
	 * location in space of the referenced position within the reference
	 * coordinate system. When we have referenced, and thus implicitly know the
	 * altitude, this will be maintained in the WGS84Position as long as
	 * possible.
	 * 
	 * @param pos
	 *            that is the referenced position to be converted.
	 * @return a WGS84Position that describes the same 3D location as the
	 *         referenced position, or NULL if no position is determinable.
	 */
	public WGS84Position constructWGS84(Position pos);

	/**
	 * Provide the Cartesian position that most closely resembles the actual
	 * location in space of the referenced position within the reference
	 * coordinate system. When we have referenced, and thus implicitly know the
	 * altitude, this will be maintained in the CartesianPosition as long as
	 * possible.
	 * 
	 * @param pos
	 *            that is the position to be converted.
	 * @param from_crs
	 *            in case that the position does not have a coordinate reference
	 *            system.
	 * @return a CartesianPosition that describes the same 3D location as the
	 *         referenced position, or NULL if no position is determinable.
	 */
	public CartesianPosition constructCartesian(Position pos, String from_crs);

}
