package dk.au.perpos.sensing.measurements.power;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * This class represents a measurement parameter containing data for computing the power usage in a device.
 */
public class PowerMeasurement implements Measurement {

	//The amount of volts going to the device
	private double voltage;
	
	//The amount of amperes going to the device
	private double ampere;
	
	//The time of the measurement
	private long timeOfMeasurement;
	
	//This is the id of the measurement
	private UUID id;
	
	/**
	 * Constructs the power measurement
	 * @param timeOfMeasurement The timestamp of the measurement
	 * @param voltage Number of volts
	 * @param ampere The number of amperes
	 */
	public PowerMeasurement(long timeOfMeasurement, double voltage, double ampere) {
		this.timeOfMeasurement = timeOfMeasurement;
		this.voltage = voltage;
		this.ampere = ampere;
		// A fresh random id is drawn per instance; use the other constructor to keep an existing
		// id.
		id = UUID.randomUUID();
	}
	
	/**
	 * Constructs the power measurement
	 * @param timeOfMeasurement The timestamp of the measurement
	 * @param voltage Number of volts
	 * @param ampere The number of amperes
	 * @param id The id of the measurement
	 */
	public PowerMeasurement(long timeOfMeasurement, double voltage, double ampere, UUID id) {
		this.timeOfMeasurement = timeOfMeasurement;
		this.voltage = voltage;
		this.ampere = ampere;
		// The id is taken as given and may be null; getID() then returns null.
		this.id = id;
	}
	
	/**
	 * Returns the number of volts
	 * @return The number of volts the device is using
	 */
	public double getVoltage() {
		return voltage;
	}
	
	/**
	 * Returns the number of amperes being used
	 * @return The number of amperes used by the device
	 */
	public double getAmpere() {
		return ampere;
	}
	
	/**
	 * Returns the number of watts, which is simply volt times ampere, being used
	 * @return The number of watt being used by the device
	 */
	public double getWatt() {
		// Derived on each call, never stored; for example 5.0 volts times 0.5 amperes gives 2.5
		// watts.
		return (voltage * ampere);
	}
	
	/**
	 * Returns the raw data of the measurement as an Object[] with the following indexes:
	 * 
	 * 0 - Time of measurement (Long)
	 * 1 - Voltage (Double) 
	 * 2 - Ampere (Double)
	 */
	@Override
	public Object getData() {
		// The primitives are boxed, so index 0 is a Long and indexes 1 and 2 are Doubles; the id
		// is not part of the array.
		return new Object[]{timeOfMeasurement, voltage,ampere};
	}

	@Override
	public UUID getID() {
		return id;
	}

	@Override
	public long getTimeOfMeasurement() {
		return timeOfMeasurement;
	}

}
