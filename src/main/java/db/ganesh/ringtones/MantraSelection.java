/*
 * Shows two buttons in a font loaded from the SHRUTIB.TTF asset, with titles taken from string
 * resources. Each button opens its own mantra activity, Vakratund_Mantra or Vighneswaray_Mantra.
 */
package db.ganesh.ringtones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MantraSelection extends Activity {

	Button btnMantra1,btnMantra2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mantra_selection);
		btnMantra1 = findViewById(R.id.btnMantra1);
		btnMantra2 = findViewById(R.id.btnMantra2);
		
		// The font is created from assets on every onCreate and applied to both buttons before
		// their text is set.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"SHRUTIB.TTF");
		btnMantra1.setTypeface(typeFace);
		btnMantra2.setTypeface(typeFace);
		
		btnMantra1.setText(getResources().getString(R.string.ganesh_mantra_vakratund_title));
		btnMantra2.setText(getResources().getString(R.string.ganesh_mantra_vighneswaray_title));
		
		
		btnMantra1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MantraSelection.this, Vakratund_Mantra.class));
			}
		});
		
		btnMantra2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MantraSelection.this, Vighneswaray_Mantra.class));
			}
		});
		
	}

	/**
	 * Only calls the superclass, so returning from a mantra screen leaves the buttons as they were
	 * set in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
