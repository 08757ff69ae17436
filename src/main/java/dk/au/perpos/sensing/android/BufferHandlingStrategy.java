package dk.au.perpos.sensing.android;

import java.util.concurrent.BlockingQueue;

/**
 * Data buffer that is used for temporarily storing data before sending over
 * HTTP. The data structure fills up if the available bandwidth is less than
 * necessary for the data consumer.
 */
public interface BufferHandlingStrategy {

  /**
   * Enqueues data in a buffer for being sent in some future transaction by the
   * data source
   * 
   * @param dataQueue
   *          The buffer to use for storing data
   * @param data
   *          The data that must be enqueued
   * @throws InterruptedException
   */
  public void enqueueData(BlockingQueue<String> dataQueue, String data)
      throws InterruptedException;
}
