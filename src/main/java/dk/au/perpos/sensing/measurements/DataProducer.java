/*
 * Narrows Producer to producers of plain data and adds no members.
 */
package dk.au.perpos.sensing.measurements;

import dk.au.perpos.core.Producer;

public interface DataProducer<T> extends Producer<T>{

}
