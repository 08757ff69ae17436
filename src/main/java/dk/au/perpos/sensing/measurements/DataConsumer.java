package dk.au.perpos.sensing.measurements;

import dk.au.perpos.core.Consumer;

/**
 * A DataConsumer consumes data 
 *
 * @param <U> The type of data consumed
 */
public interface DataConsumer<U> extends Consumer<U>{
}
