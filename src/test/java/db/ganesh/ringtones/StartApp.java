/*
 * Launches the app the way a phone's launcher does and waits for the splash's background thread to
 * start the next screen. It then opens that screen and reports what ends up in front. Each screen
 * is built through full setup, and the main looper is idled so work posted during setup has run.
 * Native graphics mode makes drawing the decor view produce real pixels for the saved image.
 */
package db.ganesh.ringtones;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: runs the app as a phone's launcher does, lets the splash
 * hand over, prints the words on the screen in front and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity front = open(launch);
		System.out.println("Launched " + front.getClass().getSimpleName());
		Intent next = null;
		// The loop polls every 100 ms, up to 100 times (about ten seconds). Real time has to pass
		// because the splash hands over from its own thread. If nothing starts, front stays the
		// launch screen.
		for (int waited = 0; next == null && waited < 100; waited++) {
			Thread.sleep(100);
			next = Shadows.shadowOf(front).getNextStartedActivity();
		}
		if (next != null) {
			front = open(next);
		}
		System.out.println("On screen: " + front.getClass().getSimpleName());
		View root = front.getWindow().getDecorView();
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, which setup has already measured.
		// ARGB_8888 keeps full colour for the PNG.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static Activity open(Intent intent) throws Exception {
		// The intent's component names the activity class. asSubclass throws if that class is not
		// an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The intent is passed to the builder so the screen sees the same extras a real launch
		// would give it.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowMainLooper().idle();
		return activity;
	}

	private static void printTexts(View view) {
		// Only shown, non-empty text views are printed, which includes subclasses such as buttons.
		// Children are visited depth-first in layout order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
