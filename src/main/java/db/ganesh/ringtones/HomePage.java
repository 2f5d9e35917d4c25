/*
 * Lays out the home screen and wires its three buttons. Each button starts one other screen by an
 * explicit intent: the ringtone player, the mantra menu or the status viewer. The home screen does
 * not finish itself on a click, so it stays under the screen it opened.
 */
package db.ganesh.ringtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Home screen that Splash opens, with one button for each screen: ringtones, mantras, statuses.
 */
public class HomePage extends Activity {

	/**
	 * These fields are package-private so tests can click the buttons directly. They are set only
	 * in onCreate, so they are null before it runs.
	 */
	Button btnRingtones, btnMantras, btnStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		// The lookups must come after setContentView, because findViewById searches the inflated
		// layout and would return null before it exists.
		btnRingtones = findViewById(R.id.btnRingtones);
		btnMantras = findViewById(R.id.btnMantras);
		btnStatus = findViewById(R.id.btnStatus);

		btnRingtones.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, MainActivity.class));
			}
		});

		btnMantras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, MantraSelection.class));
			}
		});

		btnStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, SMSDisplayNew.class));
			}
		});
	}
}
