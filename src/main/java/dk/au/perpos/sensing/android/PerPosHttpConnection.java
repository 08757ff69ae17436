package dk.au.perpos.sensing.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import dk.au.perpos.android.PerPos;
import dk.au.perpos.communication.PerPosHttp;
import dk.au.perpos.sensing.android.internal.DefaultBufferHandlingStrategy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Connection that handles communication with a PerPos server back-end. Use this
 * class for posting data to the PerPos data collection service.
 */
public class PerPosHttpConnection {

  /**
   * The type name is appended to the device id and also sent as the type parameter.
   */
  public enum Type {
    GPS, WIFI, ANDROIDGPS
  }

  private final static String TAG = PerPosHttpConnection.class.getSimpleName();

  /**
   * Size of the buffer that holds measurements before transmission
   */
  private static final int TRANSMISSION_BUFFER_SIZE = 20;

  private PerPosHttp http;
  private final Context context;
  private final Type type;
  private String destination = null;
  private Thread transmissionThread = null;

  private final BufferHandlingStrategy bufferHandlingStrategy;

  /**
   * Constructs a connection that handles overflow from data sources according
   * to the specified strategy
   * 
   * @param context
   *          A valid android context. Cannot be null.
   * @param hostName
   *          The hostname of the server to connect to. Cannot be null.
   * @param port
   *          The port on which to connect to the server
   * @param type
   *          The data type being enqueued
   * @param bufferHandlingStrategy
   *          Specifies the actions to perform when the data queue is full.
   *          Cannot be null.
   */
  public PerPosHttpConnection(Context context, String hostName, int port,
      Type type, BufferHandlingStrategy bufferHandlingStrategy) {

    this.context = context;
    this.bufferHandlingStrategy = bufferHandlingStrategy;
    this.http = new PerPosHttp(hostName, port);

    this.type = type;
  }

  /**
   * Constructs a connection with the default data queue / buffer overflow
   * handling strategy
   * 
   * @param context
   *          A valid android context. Cannot be null.
   * @param hostName
   *          The hostname of the server to connect to. Cannot be null.
   * @param port
   *          The port on which to connect to the server
   * @param type
   *          The data type being enqueued
   */
  public PerPosHttpConnection(Context context, String hostName, int port,
      Type type) {
    this(context, hostName, port, type, new DefaultBufferHandlingStrategy());
  }

  /**
   * Does nothing when already open, so a second call does not register again.
   */
  public void open() {

    if (!isOpen())
      registerDevice();
  }

  /**
   * Closes the current connection w/ the PerPos data collection service.
   */
  public void close() {

    if (isOpen())
      unregisterDevice();
  }

  /**
   * Holds at most TRANSMISSION_BUFFER_SIZE (20) items; the strategy decides what happens when it
   * is full.
   */
  private BlockingQueue<String> dataQueue = new ArrayBlockingQueue<String>(
      TRANSMISSION_BUFFER_SIZE);

  /**
   * Enqueues data for delayed transmission to the PerPos server
   * 
   * @param data
   *          The data to be enqueued for sending. Cannot be null.
   */
  public synchronized void send(String data) {

    // Data sent while closed is dropped with a warning, not queued.
    if (isOpen()) {

      try {
        bufferHandlingStrategy.enqueueData(dataQueue, data);
      }
      catch (InterruptedException e) {
      }
    }

    else {
      String message = "Connection not opened before sending data";
      Log.w(TAG, message);
      PerPos.showToast(context, message);
    }
  }

  /**
   * A non-null destination returned by the server is what counts as an open connection.
   */
  public boolean isOpen() {
    if (destination != null)
      return true;

    return false;
  }

  private synchronized void registerDevice() {
    TelephonyManager tm = (TelephonyManager) this.context
        .getSystemService(Context.TELEPHONY_SERVICE);

    // The device id plus type name, for example a device id followed by "GPS", identifies this
    // connection on the server.
    String id = tm.getDeviceId();

    id += type.toString();

    String cmd = "/devices/new" + "?id=" + id + "&type=" + type.toString();
    String response = this.http.get(cmd);

    if (response != null) {
      // The destination must be set before starting the thread, since the thread loop runs only
      // while it is non-null.
      destination = response;
      String message = "Connected to " + http.buildUri(destination);
      Log.i(TAG, message);
      PerPos.showToast(context, message);

      startDataTransmissionThread();
    }

    else {
      Log.e(TAG, "Unable to register device");
      PerPos.showToast(context, "Could not connect to " + http.buildUri(cmd));
    }
  }

  private synchronized void unregisterDevice() {

    TelephonyManager tm = (TelephonyManager) this.context
        .getSystemService(Context.TELEPHONY_SERVICE);

    String id = tm.getDeviceId();

    id += type.toString();

    String cmd = "/devices/delete" + "?id=" + id + "&type=" + type.toString();
    this.http.get(cmd);

    // Clearing destination and interrupting the transmission thread make it leave its loop after
    // its current item, even while it waits for data.
    destination = null;
    transmissionThread.interrupt();
    dataQueue.clear();

    String message = "Disconnected " + this.http.buildUri(cmd);
    Log.i(TAG, message);
    PerPos.showToast(context, message);
  }

  private void startDataTransmissionThread() {

    transmissionThread = new Thread(new Runnable() {
      public void run() {

        // Each queued item goes out as one GET to the destination with the trimmed data
        // URL-encoded as UTF-8.
        while (destination != null) {
          try {
            // Blocks until data arrives or close interrupts the thread.
            String data = dataQueue.take();

            String cmd = destination + "?data="
                + URLEncoder.encode(data.trim(), "UTF-8");

            http.get(cmd);
          }
          catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
          }
          catch (InterruptedException e) {
            Log.i(TAG, "Stopped data transmission queue");
            return;
          }
        }
      }
    });
    transmissionThread.start();
  }
}
