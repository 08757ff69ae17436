package dk.au.perpos.sensing;

import android.location.Location;

import dk.au.perpos.core.Predicate;
import dk.au.perpos.core.events.Event;
import dk.au.perpos.core.events.EventHandler;
import dk.au.perpos.core.events.ValueEventArgs;
import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.MeasurementProducer;

/**
 * Finds the sensors of the PerPos sensing service and gives access to their measurements.
 */
public interface SensingService {

	/**
	 * @return the first sensor the filter accepts, or null if there is none
	 */
	public Sensor findFirstSensor(Predicate<Sensor> filter);

	/**
	 * @return the sensors the filter accepts
	 */
	public Iterable<Sensor> findSensors(Predicate<Sensor> filter);

	/**
	 * @return a producer delivering the measurements of the sensor, or null if it can not be had
	 */
	public MeasurementProducer<Measurement> getProducer(Sensor sensor);

	public Sensor getSensorFor(Measurement measurement);

	/**
	 * Each handler gets the added sensor as the event's value.
	 */
	public Event<EventHandler<ValueEventArgs<Sensor>>> sensorAdded();

	/**
	 * Each handler gets the removed sensor as the event's value.
	 */
	public Event<EventHandler<ValueEventArgs<Sensor>>> sensorRemoved();

	public void shutdown();

	public void injectLocation(Location location);
}
