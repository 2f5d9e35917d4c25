package db.ganesh.ringtones;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a plain GET.
 */
public class HttpHandler {

	private static final String TAG = HttpHandler.class.getSimpleName();

	/**
	 * Returns the whole body as UTF-8 text, or null when the call fails.
	 */
	public String makeServiceCall(String reqUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
			conn.setRequestMethod("GET");
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e);
			return null;
		}
	}
}
