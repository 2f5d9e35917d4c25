/*
 * Shows the splash layout, waits four seconds on a worker thread, then opens HomePage and finishes
 * itself.
 */
package db.ganesh.ringtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {
	Thread thread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		thread = new Thread(new Runnable() {

			public void run() {

				try {
					Thread.sleep(4000);
					startActivity(new Intent(Splash.this, HomePage.class));
					finish();
				} catch (Exception e) {
				}
			}
		});
		thread.start();

	}

	@Override
	public void onBackPressed() {
		// Interrupting makes sleep throw; the empty catch swallows it, so HomePage is not opened
		// after Back.
		thread.interrupt();
		super.onBackPressed();
	}

}
