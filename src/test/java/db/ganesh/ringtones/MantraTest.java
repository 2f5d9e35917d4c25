/*
 * Tests the two mantra repeat screens through their package-private fields: the buttons, lblCount,
 * mediaPlayer, countMedia, maxcount and playerState. Every clip is given a one-second length, so
 * each one-second idle of the main looper finishes exactly one play. The shared helpers choose a
 * target, start playback and advance time one play at a time. The tests then check the label and
 * the player state after each step. Other tests ring a simulated call, run the full 108 target,
 * and leave the screen to confirm the player is released and call listening is switched off.
 */
package db.ganesh.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The two repeat counters: target, counting, stop and reset, and a ringing call. */
@RunWith(RobolectricTestRunner.class)
public class MantraTest {

	/**
	 * MediaInfo(1000, 0) gives every data source a 1000 ms duration with no preparation delay.
	 * Each 1000 ms idle therefore reaches the end of one play and fires the completion that
	 * advances the count.
	 */
	@Before
	public void giveClipsADuration() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void vakratundRepeatsElevenTimesThenStopsAndResets() {
		Vakratund_Mantra m = Robolectric.buildActivity(Vakratund_Mantra.class).setup().get();
		assertEquals(m.getString(R.string.ganesh_mantra_vakratund_hindi), m.lblMantra.getText().toString());
		// Eleven plays should end with the player stopped, countMedia back at 0 and maxcount back
		// at 1, ready for a new target.
		repeatsElevenTimes(m.btn11, m.btnPlay, m.lblCount, m.mediaPlayer);
		assertFalse(m.mediaPlayer.isPlaying());
		assertEquals(0, m.countMedia);
		assertEquals(1, m.maxcount);
	}

	@Test
	public void vighneswarayRepeatsElevenTimesThenStopsAndResets() {
		Vighneswaray_Mantra m = Robolectric.buildActivity(Vighneswaray_Mantra.class).setup().get();
		assertEquals(m.getString(R.string.ganesh_mangrat_vighneswaray_hindi), m.lblMantra.getText().toString());
		repeatsElevenTimes(m.btn11, m.btnPlay, m.lblCount, m.mediaPlayer);
		assertFalse(m.mediaPlayer.isPlaying());
		assertEquals(0, m.countMedia);
		assertEquals(1, m.maxcount);
	}

	@Test
	public void ringingCallPausesVakratund() {
		Vakratund_Mantra m = Robolectric.buildActivity(Vakratund_Mantra.class).setup().get();
		// Playback has to be running first, so the ringing call has something to pause.
		// playerState is then expected to read true.
		m.btnPlay.performClick();
		assertTrue(m.mediaPlayer.isPlaying());
		ring(m);
		assertFalse(m.mediaPlayer.isPlaying());
		assertTrue(m.playerState);
	}

	@Test
	public void ringingCallPausesVighneswaray() {
		Vighneswaray_Mantra m = Robolectric.buildActivity(Vighneswaray_Mantra.class).setup().get();
		m.btnPlay.performClick();
		ring(m);
		assertFalse(m.mediaPlayer.isPlaying());
		assertTrue(m.playerState);
	}

	@Test
	public void aFullRunOf108EnablesTheLowerTargetsAgain() {
		Vakratund_Mantra a = Robolectric.buildActivity(Vakratund_Mantra.class).setup().get();
		// The 108 target is chosen and run to its end. Afterwards, the 11, 51 and 101 buttons must
		// all be enabled again.
		runs108Times(a.btn108, a.btnPlay);
		assertEquals(1, a.maxcount);
		assertTrue(a.btn11.isEnabled() && a.btn51.isEnabled() && a.btn101.isEnabled());
		Vighneswaray_Mantra b = Robolectric.buildActivity(Vighneswaray_Mantra.class).setup().get();
		runs108Times(b.btn108, b.btnPlay);
		assertEquals(1, b.maxcount);
		assertTrue(b.btn11.isEnabled() && b.btn51.isEnabled() && b.btn101.isEnabled());
	}

	@Test
	public void leavingReleasesThePlayerAndStopsListeningForCalls() {
		ActivityController<Vakratund_Mantra> a = Robolectric.buildActivity(Vakratund_Mantra.class).setup();
		// Playback is started before leaving, so releasing a player that is actually playing is
		// covered. The END state means release() was called.
		leaves(a, a.get().btnPlay);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.get().mediaPlayer).getState());
		ActivityController<Vighneswaray_Mantra> b = Robolectric.buildActivity(Vighneswaray_Mantra.class).setup();
		leaves(b, b.get().btnPlay);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(b.get().mediaPlayer).getState());
	}

	private static void runs108Times(Button btn108, Button btnPlay) {
		btn108.performClick();
		btnPlay.performClick();
		// 108 idles of 1000 ms each play the clip once per pass, which completes the whole target.
		for (int play = 1; play <= 108; play++) {
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
	}

	private static void leaves(ActivityController<? extends Activity> screen, Button btnPlay) {
		btnPlay.performClick();
		screen.get().onBackPressed();
		// The full teardown (pause, stop, destroy) must run before the check. Only then has the
		// activity had every chance to unregister its phone listener, leaving the event flags at
		// LISTEN_NONE.
		screen.pause().stop().destroy();
		TelephonyManager telephony = (TelephonyManager) screen.get().getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
	}

	private static void repeatsElevenTimes(Button btn11, Button btnPlay, TextView lblCount, MediaPlayer player) {
		btn11.performClick();
		// The toast confirms the target was accepted before any play begins.
		assertEquals("Repeat : 11", ShadowToast.getTextOfLatestToast());
		btnPlay.performClick();
		// After each of the first ten plays, the label shows the count so far (1 to 10) and the
		// player is still running for the next play.
		for (int play = 1; play <= 10; play++) {
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			assertEquals("" + play, lblCount.getText().toString());
			assertTrue(player.isPlaying());
		}
		// The eleventh play brings the label to "11". The callers then check that playback stopped
		// there.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("11", lblCount.getText().toString());
	}

	private static void ring(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the shadow's call state notifies the listener the activity registered with
		// TelephonyManager, so no real call is needed.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
	}
}
