package dk.au.perpos.spatialsupport.position;

import java.util.UUID;

/**
 * This is the basic interface for all Position classes. A particular position
 * is expected to have a particular representation. The coordinate frame of the
 * position as well as the array type returned from the getPosition() method is
 * specific to each Position class.
 * 
 * This solution provides great flexibility and expressiveness, with the
 * trade-off of severely limiting automagic operations on Positions.
 */
public interface Position {

	/**
	 * Get the position as an array of doubles.
	 * @return an array of doubles defining the position.
	 */
	public double[] getPosition();

	/**
	 * Get the coordinate reference system of the Position.
	 * @return A string defining the coordinate reference system and its
	 * interpretation.
	 */
	public String getCRS();

	/**
	 * This method provides a means of tracking back to the source that 
	 * initialized the creation of a particular position. Additionally this 
	 * enables the ability to reverse engineer positions back to measured 
	 * values.
	 * @return the UUID that initialized the creation of this particular
	 * position object. This is set to be a random UUID, unless otherwise 
	 * specified, upon object creation. 
	 */
	public UUID getSourceUUID();

}
