/*
 * Checks the intents that move between screens: the splash's background handover, each home button
 * and each mantra menu button. After each action the shadow's next started activity is read.
 * Because every read consumes one intent, each click is checked before the next click is made.
 */
package db.ganesh.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launch, the home screen and the mantra menu: each screen opens the next ones. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void splashOpensHomePageAfterItsWaitAndFinishes() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// join blocks until the splash thread has finished its wait and sent its intent. Without
		// it, the check could run before HomePage is started.
		splash.thread.join();
		assertStarted(splash, HomePage.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homePageButtonsOpenTheirScreens() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.btnRingtones.performClick();
		assertStarted(home, MainActivity.class);
		home.btnMantras.performClick();
		assertStarted(home, MantraSelection.class);
		home.btnStatus.performClick();
		assertStarted(home, SMSDisplayNew.class);
	}

	@Test
	public void mantraMenuButtonsOpenEachMantra() {
		MantraSelection menu = Robolectric.buildActivity(MantraSelection.class).setup().get();
		assertEquals(menu.getString(R.string.ganesh_mantra_vakratund_title), menu.btnMantra1.getText().toString());
		menu.btnMantra1.performClick();
		assertStarted(menu, Vakratund_Mantra.class);
		menu.btnMantra2.performClick();
		assertStarted(menu, Vighneswaray_Mantra.class);
	}

	/**
	 * The component class name is compared as a string. If nothing was started, the intent is null
	 * and the test fails on it.
	 */
	static void assertStarted(Activity from, Class<?> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}
}
