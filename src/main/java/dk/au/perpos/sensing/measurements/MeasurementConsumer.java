package dk.au.perpos.sensing.measurements;

import dk.au.perpos.core.Consumer;

/**
 * A MeasurementConsumer consumes measurements 
 *
 * @param <T> The type of Measurement consumed
 */
public interface MeasurementConsumer<T extends Measurement> extends Consumer<T>{
}
