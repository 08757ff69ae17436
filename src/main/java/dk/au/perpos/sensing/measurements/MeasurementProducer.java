package dk.au.perpos.sensing.measurements;

import dk.au.perpos.core.Producer;

/**
 * Any class implementing this interface must deliver Measurement objects to all 
 * consumers registered.
 * 
 * Generics is used to indicate measurement type. This is the type delivered.
 * 
 *
 * @param <T> Represents the type of Measurement to be delivered
 */
public interface MeasurementProducer<T extends Measurement> extends Producer<T> {
}
