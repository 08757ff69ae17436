package dk.au.perpos.sensing.android.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import dk.au.perpos.core.Consumer;

/**
 * Scans for WiFi access points at a fixed interval and hands each finished scan to a consumer as
 * one String, a line "BSSID,SSID,level" per access point.
 */
public class WiFiTask {

	/**
	 * In milliseconds, as postDelayed takes it, so a scan is asked for every 5 s.
	 */
	private static final long SCAN_INTERVAL = 5000;

	private final Context context;
	private final Consumer<String> consumer;
	/**
	 * Bound to the main looper, so scanner always runs on the main thread, whatever thread calls
	 * startTask().
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scanner = new Runnable() {
		public void run() {
			// This only asks for a scan. The results come later through scanReceiver, and the
			// re-post keeps scans going until stopTask().
			getWifiManager().startScan();
			handler.postDelayed(this, SCAN_INTERVAL);
		}
	};

	private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			StringBuilder scan = new StringBuilder();
			// One line per access point, e.g. "00:11:22:33:44:55,home,-50\n". No results give "".
			for (ScanResult result : getWifiManager().getScanResults()) {
				scan.append(result.BSSID).append(',').append(result.SSID).append(',')
						.append(result.level).append('\n');
			}
			consumer.consume(scan.toString());
		}
	};

	public WiFiTask(Context context, Consumer<String> consumer) {
		this.context = context;
		this.consumer = consumer;
	}

	/**
	 * Starts scanning now and again every SCAN_INTERVAL milliseconds
	 */
	public void startTask() {
		// Registered before the first scan is asked for, so its results are not missed.
		context.registerReceiver(scanReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		handler.post(scanner);
	}

	/**
	 * Stops scanning
	 */
	public void stopTask() {
		// Callbacks are removed first so no new scan starts. unregisterReceiver throws
		// IllegalArgumentException if the receiver is not registered.
		handler.removeCallbacks(scanner);
		context.unregisterReceiver(scanReceiver);
	}

	private WifiManager getWifiManager() {
		return (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}
}
