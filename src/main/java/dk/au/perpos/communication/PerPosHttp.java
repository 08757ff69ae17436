package dk.au.perpos.communication;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends HTTP GET requests to the PerPos server at <i>hostName</i>:<i>port</i>.
 */
public class PerPosHttp {

	private static final String TAG = PerPosHttp.class.getSimpleName();
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	private final String hostName;
	private final int port;
	/**
	 * Volatile so that a shutdown() on another thread is seen by get() without a lock. A request
	 * already past the check still runs to its end.
	 */
	private volatile boolean shutdown = false;

	public PerPosHttp(String hostName, int port) {
		this.hostName = hostName;
		this.port = port;
	}

	/**
	 * @param cmd
	 *            the path and query of the request, starting with "/"
	 * @return the uri of cmd on the server
	 */
	public String buildUri(String cmd) {
		return "http://" + hostName + ":" + port + cmd;
	}

	/**
	 * Sends a GET request for cmd.
	 * 
	 * @param cmd
	 * @return the body of the answer, or null if the server could not be reached, did not answer
	 *         in time or answered other than 200, or if this is shut down
	 */
	public String get(String cmd) {
		if (shutdown)
			return null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(buildUri(cmd)).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// A non-200 answer returns null without reading the body. The finally block still
			// disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
				body.write(buffer, 0, n);
			in.close();
			// The body is always decoded as UTF-8, whatever charset the answer names.
			return body.toString("UTF-8");
		} catch (IOException e) {
			// Connect and read timeouts and a malformed URL all end up here as IOExceptions, so
			// each gives null.
			Log.w(TAG, "GET " + buildUri(cmd) + " failed: " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Closes this; later requests return null without being sent.
	 */
	public void shutdown() {
		shutdown = true;
	}
}
