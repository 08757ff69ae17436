package dk.au.perpos.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import dk.au.perpos.communication.PerPosHttp;
import dk.au.perpos.core.Consumer;
import dk.au.perpos.sensing.SensingService;
import dk.au.perpos.sensing.android.AndroidSensingService;
import dk.au.perpos.sensing.android.PerPosHttpConnection;
import dk.au.perpos.sensing.android.wifi.WiFiTask;
import dk.au.perpos.sensing.webservice.PerPosSerializer;
import dk.au.perpos.sensing.webservice.SerializationException;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 
 * 
 * Wrapper for setting up a connection to the PerPos middleware
 */
public class PerPos {

	private static final String TAG = "PerPos";
	private final Context context;
	private final PerPosHttpConnection nmeaGpsConnection;
	private final PerPosHttpConnection wifiConnection;
	private final PerPosHttpConnection gpsConnection;
	private final PerPosHttp http;
	private final WiFiTask wifiTask;
	private final SensingService sensingService;
	private final Collection<PerPosHttpConnection> backgroundOpeningOperations;
	private final Collection<PerPosHttpConnection> backgroundClosingOperations;
	/**
	 * Runs the background opens and closes one at a time, in the order they are asked for, so a
	 * stop followed by a start ends open. Its one thread ends after a minute without work.
	 */
	private final Executor backgroundOperations = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private boolean locationManagerStarted = false;
	private boolean wifiStarted = false;
	public static boolean silent = false;

	/**
	 * Constructor that connects to the server at <i>hostName</i>:<i>port</i>.
	 * 
	 * @param context
	 *            the context to run in
	 * @param hostName
	 * @param port
	 */
	public PerPos(Context context, String hostName, int port) {
		this.context = context;

		// Two sets of connections with an open or a close waiting or running; each set stops a
		// second one being queued for the same connection. Concurrent queues are used because the
		// worker threads remove entries outside the lock.
		backgroundClosingOperations = new ConcurrentLinkedQueue<PerPosHttpConnection>();
		backgroundOpeningOperations = new ConcurrentLinkedQueue<PerPosHttpConnection>();

		nmeaGpsConnection = new PerPosHttpConnection(context, hostName, port,
				PerPosHttpConnection.Type.GPS);
		wifiConnection = new PerPosHttpConnection(context, hostName, port,
				PerPosHttpConnection.Type.WIFI);
		gpsConnection = new PerPosHttpConnection(context, hostName, port,
				PerPosHttpConnection.Type.ANDROIDGPS);
		
		http = new PerPosHttp(hostName, port);
		// The relayer field is already set when this runs, because field initializers run before
		// the constructor body.
		wifiTask = new WiFiTask(context, this.wifiRelayer);
		sensingService = AndroidSensingService.getService(context, hostName, port, http);
	}

	/**
	 * Shut down PerPos, will stop all connections
	 */
	public void shutdown() {
		// The NMEA relay is stopped first; each stop is a no-op when that feed was never started.
		stopRelay();
		stopGPS();
		stopWiFi();
		AndroidSensingService.shutdown();
	}
	
	public SensingService getSensingService(){
		return sensingService;
	}

	/**
	 * Connect to the PerPos webservice and execute the http method
	 * 
	 * @param cmd
	 * @return the result of the webserver request
	 */
	public String get(String cmd) {
		return http.get(cmd);
	}
	
	/**
	 * Start using the local GPS receiver. All new positions will be sent to the PerPos server and they
	 * will be made available to the Sensing Service.
	 */
	public synchronized void startGPS() {
		if (!locationManagerStarted) {
			// The open runs on a background thread, so positions that arrive before it finishes
			// are dropped by relayLocation. A pending close is followed by a new open.
			if (!gpsConnection.isOpen() || backgroundClosingOperations.contains(gpsConnection)){
				openInBackground(gpsConnection);
			}
			// Zero minimum time and distance ask for every fix the GPS provider reports.
			getLocationManager().requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			getLocationManager().addNmeaListener(nmeaRelayer);
			locationManagerStarted = true;
			showToast(context, "Local GPS started");
		}
	}

	/**
	 * Returns at once and never waits for the open. A connection already being opened is skipped
	 * unless a close is pending too, so repeated starts do not stack opens.
	 */
	private synchronized void openInBackground(final PerPosHttpConnection connection) {
		if (!backgroundOpeningOperations.contains(connection) || backgroundClosingOperations.contains(connection)) {
			backgroundOpeningOperations.add(connection);
			backgroundOperations.execute(new Runnable() {
				public void run() {
					connection.open();
					// The entry is removed even if open leaves the connection closed, so a later
					// start can try again.
					backgroundOpeningOperations.remove(connection);
				}
			});
		}
	}

	/**
	 * Close the connection in a background thread, after the opens and closes asked for before.
	 */
	private synchronized void closeInBackground(final PerPosHttpConnection connection) {
		if (!backgroundClosingOperations.contains(connection) || backgroundOpeningOperations.contains(connection)) {
			backgroundClosingOperations.add(connection);
			backgroundOperations.execute(new Runnable() {
				public void run() {
					connection.close();
					backgroundClosingOperations.remove(connection);
				}
			});
		}
	}

	/**
	 * Stop the local GPS receiver updating the PerPos server
	 */
	public synchronized void stopGPS() {
		if (locationManagerStarted) {
			if (gpsConnection.isOpen() || backgroundOpeningOperations.contains(gpsConnection)){
				closeInBackground(gpsConnection);
			}
			// Listeners are removed whether or not the connection was open, so the started flag
			// always ends up false.
			getLocationManager().removeUpdates(locationListener);
			getLocationManager().removeNmeaListener(nmeaRelayer);
			locationManagerStarted = false;
			showToast(context, "Local GPS stopped");
		}
	}
	
	/**
	 * Start relaying NMEA sentences to the PerPos server
	 */
	public void startRelay() {
		if (!nmeaGpsConnection.isOpen() || backgroundClosingOperations.contains(nmeaGpsConnection)) {
			openInBackground(nmeaGpsConnection);
		}
	}

	/**
	 * Stop relaying NMEA sentences to the PerPos server
	 */
	public void stopRelay() {
		if (nmeaGpsConnection.isOpen() || backgroundOpeningOperations.contains(nmeaGpsConnection)) {
			closeInBackground(nmeaGpsConnection);
		}
	}

	/**
	 * Start using the local WiFi receiver. All scanned WiFis will be sent to the PerPos server.
	 */
	public synchronized void startWiFi() {
		if (!wifiStarted) {
			// Unlike startGPS, the open is requested without checking isOpen.
			openInBackground(wifiConnection);
			wifiTask.startTask();
			wifiStarted = true;
		}
	}

	/**
	 * Stop the local WiFi receiver updating the PerPos server
	 */
	public synchronized void stopWiFi() {
		if (wifiStarted) {
			// The scan task is stopped before the close, so it does not produce scans for a
			// connection that is closing.
			wifiTask.stopTask();
			closeInBackground(wifiConnection);
			wifiStarted = false;
		}
	}

	/**
	 * Shows a toast
	 * Only shows the toast if silent mode is off
	 * Only shows the toast if the context is an Activity
	 * @param context the Activity to show the toast in
	 * @param message the message to show in the toast
	 */
	public static void showToast(Context context, final String message) {
		// Silent is a static flag, so it applies to every instance and to showUri as well.
		if (!silent){
			// Without an Activity there is no UI thread to post to, so the message is dropped
			// without any sign.
			if(context instanceof Activity){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					} 
				});
			}
		}
	}
	
	/**
	 * Sends a location to the Location Service of PerPos
	 * @param location
	 */
	private void relayLocation(Location location) {
		// Fixes are dropped while the connection is closed, with no buffering. Serialization
		// failures are only logged.
		if (gpsConnection.isOpen()) {
			try {
				String data = PerPosSerializer.serialize(location);
				gpsConnection.send(data);
			} catch (SerializationException e) {
				Log.e(TAG, e.toString());
			}

		}

	}

	private OnNmeaMessageListener nmeaRelayer = new OnNmeaMessageListener() {
		@Override
		public void onNmeaMessage(String nmea, long timestamp) {
			Log.i(TAG, "NMEA: " + nmea);
			// Only GPRMC and GPGGA sentences are forwarded. Every sentence is logged, even ones
			// that are not sent.
			if (nmeaGpsConnection.isOpen() && isGood(nmea)) {
				nmeaGpsConnection.send(nmea);
			}
		}

		private boolean isGood(String nmea) {
			if (nmea.startsWith("$GPRMC") || nmea.startsWith("$GPGGA"))
				return true;

			return false;
		}

	};

	private Consumer<String> wifiRelayer = new Consumer<String>() {
		public void consume(String data) {
			Log.i("WiFiScan", data);
			if (wifiConnection.isOpen()) {
				wifiConnection.send(data);
			}
		}
	};

	private LocationManager getLocationManager() {
		return (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}


	
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onLocationChanged(Location location) {
			relayLocation(location);
			// The sensing service is fed even when the server connection is closed.
			AndroidSensingService.injectLocation(location);
		}
	};

	/**
	 * Shows a notification with the message and will start a browser with the
	 * provided uri when clicked. Is only shown if silent mode is turned off
	 * 
	 * @param context
	 *            The context to show the notification in
	 * @param message
	 *            The message of the notification
	 * @param uri
	 *            The uri to open when notification is clicked.
	 */
	public static void showUri(Context context, final String message,
			final String uri) {
		if (!silent) {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_notify_sync;
			notification.tickerText = message;
			notification.when = System.currentTimeMillis();

			Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setData(Uri.parse(uri));
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification = Notification.Builder.recoverBuilder(context.getApplicationContext(),
					notification).setContentTitle(message).setContentText(uri)
					.setContentIntent(contentIntent).build();
			// A fixed id, so each call replaces the notification from the previous call instead of
			// adding a new one.
			nm.notify(42, notification);
		}
	}

}
