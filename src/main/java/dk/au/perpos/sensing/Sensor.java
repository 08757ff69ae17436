package dk.au.perpos.sensing;

/**
 * A sensor known to the sensing service.
 */
public interface Sensor {

	/**
	 * @return the id the sensing service knows the sensor by
	 */
	public String getId();
}
