package dk.au.perpos.sensing.android.internal;

import android.util.Log;

import dk.au.perpos.communication.PerPosHttp;
import dk.au.perpos.core.Consumer;
import dk.au.perpos.core.util.ConsumerManager;
import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.MeasurementProducer;
import dk.au.perpos.sensing.webservice.PerPosSerializer;
import dk.au.perpos.sensing.webservice.SerializationException;

public class MeasurementProducerClient implements Runnable, MeasurementProducer<Measurement> {

	private final PerPosHttp http;
	private final String sourcePath;

	private final ConsumerManager<Measurement> consumers;

	// Current state
	private volatile Measurement value;

	private final static String TAG = MeasurementProducerClient.class.getName();

	public MeasurementProducerClient(PerPosHttp http, String sourcePath){
		this.http = http;
		this.sourcePath = sourcePath;

		this.consumers = new ConsumerManager<Measurement>();

		// Start worker
		new Thread(this).start();
	}

	/**
	 * Runs on the worker thread, so consumers are called from that thread; the field is volatile,
	 * so getValue sees the latest value from any thread.
	 */
	private void updateState(Measurement m) {
		value = m;
		consumers.consume(value);
	}

	@Override
	public void addConsumer(Consumer<Measurement> consumer) {
		consumers.add(consumer);
	}

	@Override
	public Measurement getValue() {
		return value;
	}

	@Override
	public void removeConsumer(Consumer<Measurement> consumer) {
		consumers.remove(consumer);
	}

	@Override
	public void run() {
		for(;;){
			// The loop never ends, so each instance keeps one thread polling the source path for
			// good; a null response is skipped and retried at once.
			String data = this.http.get(this.sourcePath);

			if(data != null){
				// Split into lines, one serialized measurement per line
				String[] lines = data.split("\r\n|\r|\n");

				for(String measurement : lines){
					// Convert from internal presentation
					try {
						Measurement o = (Measurement) PerPosSerializer.deserialize(measurement);
						this.updateState(o);
					} catch (SerializationException e) {
						e.printStackTrace();
						Log.e(TAG, "Could not deserialize data ["+measurement+"]");
					}
				}
			}
		}
	}
}
