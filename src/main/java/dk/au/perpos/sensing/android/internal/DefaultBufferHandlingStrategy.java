package dk.au.perpos.sensing.android.internal;

import dk.au.perpos.sensing.android.BufferHandlingStrategy;

import java.util.concurrent.BlockingQueue;

/**
 * This strategy will append, if buffer size is not reached, otherwise take out the oldest sample, so that only the newest samples are in the buffer
 *
 */
public class DefaultBufferHandlingStrategy implements BufferHandlingStrategy {

	@Override
	public void enqueueData(BlockingQueue<String> queue, String s) throws InterruptedException {
		// Try to enqueue
		if(queue.offer(s) == false){
			// Queue is full - get oldest object out and then enqueue
			queue.poll();
			// If another producer fills the freed slot first, put blocks until space frees, so
			// this call can wait; at most one old sample is dropped.
			queue.put(s);
		}
	}
}
