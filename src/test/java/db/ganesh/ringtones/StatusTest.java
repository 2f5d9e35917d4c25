package db.ganesh.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The status viewer, fed by the feed stand-in's own file served where sms_url points. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {

	private HttpServer server;
	/**
	 * The statuses are read from the "status" field of each object in the GaneshStatus array, in
	 * feed order.
	 */
	private final List<String> statuses = new ArrayList<>();

	@Before
	public void serveFeed() throws Exception {
		byte[] feed = Files.readAllBytes(Paths.get("stubs/status/status.json"));
		JSONArray list = new JSONObject(new String(feed, "UTF-8")).getJSONArray("GaneshStatus");
		for (int i = 0; i < list.length(); i++) {
			statuses.add(list.getJSONObject(i).getString("status"));
		}
		// The port is fixed. If another process holds it, create throws and every test fails at
		// setup. @After frees it for the next test.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/status.json", exchange -> {
			// The Content-Length is the file's byte count. The try block closes the body, which
			// completes the response.
			exchange.sendResponseHeaders(200, feed.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(feed);
			}
		});
		server.start();
	}

	@After
	public void stopFeed() {
		server.stop(0);
	}

	private SMSDisplayNew openLoaded() {
		List<Runnable> queued = new ArrayList<>();
		// The executor only queues the work instead of starting a thread, so the fetch happens at
		// a point the test controls.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		SMSDisplayNew screen = Robolectric.buildActivity(SMSDisplayNew.class).setup().get();
		// Iterating over a copy avoids ConcurrentModificationException if a running task queues
		// more work.
		for (Runnable task : new ArrayList<>(queued)) {
			task.run();
		}
		shadowMainLooper().idle();
		return screen;
	}

	@Test
	public void showsFirstStatusOnceLoaded() {
		SMSDisplayNew screen = openLoaded();
		assertEquals(statuses.get(0), screen.lblDetails.getText().toString());
		// Once loading completes, the progress dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nextAndBackWrapAround() {
		SMSDisplayNew screen = openLoaded();
		screen.btnBack.performClick();
		// Back from the first status wraps to the last one, and Next from there returns to the
		// first.
		assertEquals(statuses.get(statuses.size() - 1), screen.lblDetails.getText().toString());
		screen.btnNext.performClick();
		assertEquals(statuses.get(0), screen.lblDetails.getText().toString());
		screen.btnNext.performClick();
		assertEquals(statuses.get(1), screen.lblDetails.getText().toString());
	}

	@Test
	public void shareSendsLinkAndStatus() {
		SMSDisplayNew screen = openLoaded();
		screen.btnShare.performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text starts with the app's fixed share prefix and ends with the status on
		// screen.
		assertTrue(text.startsWith("http://share.example/app"));
		assertTrue(text.endsWith(statuses.get(0)));
	}

	@Test
	public void failedLoadClosesTheProgressDialogAndButtonsStaySafe() {
		// Stopping the server before opening the screen makes the connection fail. The screen must
		// still close its dialog, and its buttons must not change the empty label.
		server.stop(0);
		SMSDisplayNew screen = openLoaded();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		screen.btnNext.performClick();
		screen.btnBack.performClick();
		screen.btnShare.performClick();
		assertEquals("", screen.lblDetails.getText().toString());
	}

	@Test
	public void serviceCallGivesNullWhenNothingListens() {
		server.stop(0);
		// With nothing listening, makeServiceCall catches the connection failure and returns null.
		assertNull(new HttpHandler().makeServiceCall("http://localhost:8765/status.json"));
	}
}
