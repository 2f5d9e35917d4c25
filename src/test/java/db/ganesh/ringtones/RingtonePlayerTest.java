/*
 * Tests MainActivity through its package-private fields: currenttrack, songnameview, iv, mp and
 * the play, back, next and options buttons. Before each test, every clip gets a one-second length
 * and the activity is taken through setup, which leaves it resumed and visible. The helpers cover
 * three jobs. showsTrack checks the index, name and picture together, swipe fakes a horizontal
 * fling, and chooseOption picks an entry from the Options list. Tracks are indexed 0 to 8 and wrap
 * at both ends. The lifecycle tests drive the kept controller to pause, resume or destroy the
 * screen and then inspect the released or recreated player.
 */
package db.ganesh.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The ringtone player: open, play/pause, track changes, wallpaper, ringtone, pause/resume. */
@RunWith(RobolectricTestRunner.class)
public class RingtonePlayerTest {

	/**
	 * The controller is kept so tests can drive pause, resume and destroy after setup has already
	 * resumed the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity player;

	@Before
	public void open() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		player = controller.get();
	}

	private void showsTrack(int track, String name, int image) {
		assertEquals(track, player.currenttrack);
		assertEquals(name, player.songnameview.getText().toString());
		// getCreatedFromResId reveals which drawable resource the picture was loaded from, so the
		// image can be matched to its track.
		assertEquals(image, shadowOf(player.iv.getDrawable()).getCreatedFromResId());
	}

	private AlertDialog latestDialog() {
		// The shadow returns the dialog shown most recently. That is the usage dialog right after
		// opening, then the Options list, then any confirmation dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void opensOnFirstTrackWithUsageDialogAndAsksForStorage() {
		showsTrack(0, "Shree Ganeshay Namah", R.drawable.img1);
		AlertDialog usage = latestDialog();
		assertEquals(player.getString(R.string.app_name), shadowOf(usage).getTitle().toString());
		assertTrue(shadowOf(usage).getMessage().toString().contains("Next and Back"));
		// Idling after the click runs any work it queued, so isShowing is checked after the
		// dismissal has taken effect.
		usage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowMainLooper().idle();
		assertFalse(usage.isShowing());
		assertTrue(Arrays.asList(shadowOf(player).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	@Test
	public void playTogglesPlayAndPause() {
		player.play.performClick();
		assertTrue(player.mp.isPlaying());
		assertTrue(player.mp.isLooping());
		assertEquals(R.drawable.pause, shadowOf(player.play.getBackground()).getCreatedFromResId());
		player.play.performClick();
		assertFalse(player.mp.isPlaying());
		assertEquals(R.drawable.play, shadowOf(player.play.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backAndNextWrapAndSwipesChangeTrack() {
		// Back from track 0 wraps to the last track, 8, and changing the track starts playback.
		// Next from 8 wraps to 0.
		player.back.performClick();
		showsTrack(8, "Deva O Deva", R.drawable.img9);
		assertTrue(player.mp.isPlaying());
		player.next.performClick();
		showsTrack(0, "Shree Ganeshay Namah", R.drawable.img1);
		View screen = player.findViewById(R.id.mainlayout);
		// A swipe from x=300 to x=100 moves left and goes to the next track (0 to 1). Two
		// rightward swipes go back, 1 to 0 and then 0 to 8.
		swipe(screen, 300, 100);
		showsTrack(1, "Vakratund Mahakay", R.drawable.img2);
		swipe(screen, 100, 300);
		swipe(screen, 100, 300);
		showsTrack(8, "Deva O Deva", R.drawable.img9);
		assertTrue(player.mp.isPlaying());
	}

	/**
	 * Both events share y=100 and arrive 10 ms apart. Only the 200 px horizontal distance decides
	 * the direction.
	 */
	private static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private void chooseOption(int item) {
		player.options.performClick();
		// Item 0 sets the wallpaper and item 1 sets the ringtone. The idle lets the chosen action
		// finish before anything is checked.
		shadowOf(latestDialog()).clickOnItem(item);
		shadowMainLooper().idle();
	}

	@Test
	public void setAsWallpaperUsesPictureAtDisplaySize() {
		chooseOption(0);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(player)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The stored wallpaper has exactly the display's width and height, so the picture has been
		// scaled to the screen.
		assertEquals(player.getWindowManager().getDefaultDisplay().getWidth(), wallpaper.getWidth());
		assertEquals(player.getWindowManager().getDefaultDisplay().getHeight(), wallpaper.getHeight());
		assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsRingtoneWithoutGrantOpensSystemSettings() {
		AppOpsManager appOps = (AppOpsManager) player.getSystemService(Context.APP_OPS_SERVICE);
		// Denying the WRITE_SETTINGS app-op means the app may not write system settings. Setting
		// the ringtone must then go through a confirmation dialog.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(),
				AppOpsManager.MODE_ERRORED);
		chooseOption(1);
		// Earlier intents are cleared so that the next one read is the one sent by the dialog's
		// positive button.
		shadowOf(player).clearNextStartedActivities();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowMainLooper().idle();
		Intent settings = shadowOf(player).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
		assertEquals(Uri.parse("package:db.ganesh.ringtones"), settings.getData());
	}

	@Test
	public void setAsRingtoneStoresCurrentTrackAsDefault() throws Exception {
		// Next moves to track 1, whose sound is the db2 raw resource. The stored ringtone must
		// hold the same bytes.
		player.next.performClick();
		chooseOption(1);
		assertEquals("Ringtone Set", ShadowToast.getTextOfLatestToast());
		Uri ringtone = Uri.parse(Settings.System.getString(player.getContentResolver(), Settings.System.RINGTONE));
		assertArrayEquals(readAll(player.getResources().openRawResource(R.raw.db2)),
				readAll(player.getContentResolver().openInputStream(ringtone)));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		// try (in) closes the stream even if reading fails.
		try (in) {
			return in.readAllBytes();
		}
	}

	@Test
	public void changingTrackAfterPauseAndLeavingReleaseThePlayer() {
		player.play.performClick();
		// The second click pauses playback. Changing track afterwards must still release the
		// paused player (END state) before a new one is made.
		player.play.performClick();
		MediaPlayer paused = player.mp;
		player.next.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		player.onBackPressed();
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mp).getState());
	}

	@Test
	public void leavingAndComingBackResumesPlayingTrack() {
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// The shadow AudioManager is made to report music as active before the screen is paused.
		shadowOf(audio).setIsMusicActive(true);
		player.next.performClick();
		// 400 ms of playback moves the position past 0, so the resumed player can be compared with
		// a non-zero saved position.
		shadowMainLooper().idleFor(Duration.ofMillis(400));
		MediaPlayer before = player.mp;
		controller.pause();
		assertFalse(before.isPlaying());
		controller.resume();
		shadowMainLooper().idle();
		// Resuming builds a new player on the same track (1), seeks it to the saved
		// currentposition and plays it.
		assertNotSame(before, player.mp);
		assertTrue(player.mp.isPlaying());
		assertEquals(1, player.currenttrack);
		assertEquals(player.currentposition, player.mp.getCurrentPosition());
		assertTrue(player.currentposition > 0);
	}
}
