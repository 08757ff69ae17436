/*
 * Holds one process-wide SensingService that finds sensors and measurement producers by sending
 * GET requests through the supplied PerPosHttp client. getService creates the instance on first
 * use, shutdown closes its HTTP client and clears it, and injectLocation forwards only while an
 * instance exists. Sensor discovery reads a line-per-id listing, keeps lines shaped like sensor
 * ids and applies the caller's predicate. Results are logged and shown to the user as toasts.
 */
package dk.au.perpos.sensing.android;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import dk.au.perpos.android.PerPos;
import dk.au.perpos.communication.PerPosHttp;
import dk.au.perpos.core.Predicate;
import dk.au.perpos.core.events.Event;
import dk.au.perpos.core.events.EventHandler;
import dk.au.perpos.core.events.ValueEventArgs;
import dk.au.perpos.sensing.SensingService;
import dk.au.perpos.sensing.Sensor;
import dk.au.perpos.sensing.android.internal.MeasurementProducerClient;
import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.MeasurementProducer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class AndroidSensingService {

  private static class SensingServiceImpl implements SensingService {

    private final Context context;

    private final PerPosHttp http;

    /**
     * A valid id is one or more digits followed by one or more capital letters across the whole
     * line, so 12AB passes while AB12, 12ab and blank lines do not.
     */
    private final Pattern sensorIDPattern = Pattern.compile("^\\d+[A-Z]+$");

    public SensingServiceImpl(Context context, final String hostName,
        final int port, PerPosHttp http) {

      this.context = context;
      this.http = http;
    }

    @Override
    public Sensor findFirstSensor(Predicate<Sensor> filter) {
      // Builds the full filtered list first and takes its head; null means no match or a failed
      // request.
      Iterator<Sensor> iterator = findSensors(filter).iterator();

      if (iterator.hasNext())
        return iterator.next();

      return null;
    }

    @Override
    public Iterable<Sensor> findSensors(final Predicate<Sensor> filter) {
      LinkedList<Sensor> result = new LinkedList<Sensor>();

      final String cmd = "/sensing/findSensors";

      // A null response from PerPosHttp.get is treated as a failed connection.
      String response = http.get(cmd);

      if (response != null) {
        // Trying \r\n before \r or \n keeps Windows line endings from yielding extra empty pieces;
        // any that remain fail the id check.
        String[] lines = response.split("\r\n|\r|\n");

        for (String line : lines) {

          if (isValidId(line)) {
            Sensor s = createSensor(line);
            // Duplicate ids in the response become separate Sensor objects, since nothing removes
            // repeats.
            if (filter.evaluate(s))
              result.add(s);
          }
        }

        String message = "Found " + result.size() + " sensors";
        Log.i(TAG, message);
        PerPos.showToast(context, message);

      }
      else {
        // On failure the caller still receives an empty list rather than null.
        String message = "Could not connect to " + http.buildUri(cmd);
        Log.i(TAG, message);
        PerPos.showToast(context, message);
      }

      return result;
    }

    private boolean isValidId(String s) {
      return sensorIDPattern.matcher(s).matches();
    }

    /**
     * Sensors carry only their id; getMetaData returns null for every key.
     */
    private Sensor createSensor(final String id) {
      return new Sensor() {

        @Override
        public String getId() {
          return id;
        }

        public String getMetaData(String key) {
          return null;
        }

      };
    }

    @Override
    public MeasurementProducer<Measurement> getProducer(
        final Sensor sensor) {

      MeasurementProducer<Measurement> result = null;

      // Ids accepted by findSensors contain only digits and capital letters, so they fit into the
      // query as they are.
      String cmd = "/sensing/getProducer" + "?sensor=" + sensor.getId();
      String response = http.get(cmd);

      if (response != null) {
        // The response body is treated as a server path, both for the displayed URI and when
        // handed to MeasurementProducerClient.
        String message = "Connected to " + http.buildUri(response);
        Log.i(TAG, message);
        PerPos.showUri(context, "Connected to measurement producer",
            http.buildUri(response));
        result = new MeasurementProducerClient(http, response);
      }
      else {
        String message = "Error getting producer from " + http.buildUri(cmd);
        Log.e(TAG, message);
        PerPos.showToast(context, message);
      }

      // Null when the request fails, so callers must check before use.
      return result;
    }

    @Override
    public Sensor getSensorFor(Measurement measurement) {

      notImplemented("getSensorFor(Measurement)");

      return null;
    }

    @Override
    public Event<EventHandler<ValueEventArgs<Sensor>>> sensorAdded() {

      notImplemented("sensorAdded");

      return null;
    }

    @Override
    public Event<EventHandler<ValueEventArgs<Sensor>>> sensorRemoved() {

      notImplemented("sensorRemoved");

      return null;
    }

    @Override
    public void shutdown() {
      http.shutdown();
    }

    @Override
    public void injectLocation(Location location) {
    }

    private void notImplemented(String method) {
      String message = method + " is not implemented";
      Log.i(TAG, message);
      PerPos.showToast(context, message);
    }
  }

  private static final String TAG = AndroidSensingService.class.getName();
  /**
   * Shared singleton; only the synchronized createServiceInstance and shutdown assign it.
   */
  private static SensingServiceImpl serviceInstance = null;

  /**
   * Only the first call's arguments take effect until shutdown; later calls get the existing
   * instance.
   */
  public static SensingService getService(
      final Context context, final String hostName,
      final int port, PerPosHttp http) {

    // Creation runs under the class lock, so concurrent first calls still build just one instance.
    createServiceInstance(context, hostName, port, http);

    return serviceInstance;
  }

  private static synchronized void createServiceInstance(
      final Context context, final String hostName,
      final int port, PerPosHttp http) {

    if (serviceInstance == null)
      serviceInstance = new SensingServiceImpl(context, hostName, port, http);
  }

  private AndroidSensingService() {
  }

  /**
   * Shuts down the sensing service, if it has been created; the next getService creates a new one
   */
  public static synchronized void shutdown() {
    if (serviceInstance != null) {
      serviceInstance.shutdown();
      serviceInstance = null;
    }
  }

  /**
   * Passes a location to the sensing service, if it has been created
   * 
   * @param location
   *          The updated location
   */
  public static void injectLocation(Location location) {
    // Before getService or after shutdown the location is dropped without notice.
    if (serviceInstance != null)
      serviceInstance.injectLocation(location);
  }
}
