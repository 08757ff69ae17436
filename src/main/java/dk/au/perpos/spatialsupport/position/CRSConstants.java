package dk.au.perpos.spatialsupport.position;

/**
 * This class contains a few often used Coordinate Reference Systems.
 */
public class CRSConstants {
	/**
	 * Storcenter Nord map from 2008 (in local coordinates).
	 * Orientation is such that Y is North. Coordinates are not naturally
	 * represented in a geographic coordinate system.
	 */
	public static final String SCN2008 = "crs://scn-2008";
	/**
	 * Origo for scn-2008, in UTM coordinates (approx).
	 */
	public static final double[] SCN2008ORIGIN = { 573757.62, 6225815.53 };
	/**
	 * An (approximate) Affine transformation matrix for transforming from local
	 * coordinates to UTM.
	 */
	public static final double[][] SCN2008TRANSFORMATIONMATRIX = {
			{ -0.19866157072042, -0.90099959016414 },
			{ 0.898888183421159, -0.195898694893936 } };
	/**
	 * Storcenter Nord map from 2009 (in local coordinates).
	 */
	public static final String SCN2009 = "crs://scn-2009";
	/**
	 * Origo for scn-2009, in UTM coordinates (approx).
	 */
	public static final double[] SCN2009ORIGIN = { 573776.02, 6225785.13 };
	/**
	 * Rotation for the map relative to UTM, in radians.
	 */
	public static final double SCN2009TURN = 4.928;
	/**
	 * An (approximate) Affine transformation matrix for transforming from local
	 * coordinates to UTM.
	 */
	public static final double[][] SCN2009TRANSFORMATIONMATRIX = {
			{ Math.cos(SCN2009TURN), -Math.sin(SCN2009TURN) },
			{ Math.sin(SCN2009TURN), Math.cos(SCN2009TURN) } };
	/**
	 * EPSG:32632. Standard UTM format. Coordinates are given in {x = easting, y =
	 * northing, z = ellipsoidal height}
	 */
	public static final String UTM32V = "crs://EPSG:32632";
	/**
	 * WGS84. Global standard for defining World coordinates. It is not clear
	 * from the spec what the third coordinate is, but our best assumption and
	 * current implementation is to have it as ellipsoidal height. The reference
	 * point for this ellipsoidal height may vary from data-source to
	 * data-source.
	 * 
	 * The WGS84Position class takes care of keeping all the known data about
	 * the altitude and transforming it between well-defined states.
	 */
	public static final String WGS84 = "crs://WGS-84";
	public static final String STORCENTERNORD = "Storcenter Nord";
	public static final String SYSTEMATIC = "Systematic";
	public static final String KATRINEBJERG = "Katrinebjerg";

}
