/*
 * Fetches a JSON list of status texts from the URL in the sms_url string resource and shows one at
 * a time in a label using the SHRUTIB.TTF asset font. onCreate loads the ads, wires the views and
 * starts loadStatusList, which shows a blocking progress dialog, fills arrayListStatus on a
 * background thread, then sets maxPos and shows the entry at currentPos. Next and Back wrap at
 * either end, and Share sends the current entry as plain text. Each button returns early while the
 * list is empty.
 */
package db.ganesh.ringtones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSDisplayNew extends Activity {
	TextView lblDetails;
	Button btnBack, btnNext,  btnShare;
	private ProgressDialog mProgressDialog;
	JSONObject element;
	// temp holder for json item
	String strStatus;
	int fontsize = 18; 
	/**
	 * Index of the shown entry; starts at 0 and is kept between 0 and size minus 1 by the wrap
	 * rules below.
	 */
	int currentPos;
	/**
	 * maxPos is set to the list size only when loading finishes; minPos stays 0.
	 */
	int minPos,maxPos;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	// URL of the status list JSON
	String strURLList;
	ArrayList arrayListStatus;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_display);
		currentPos = 0;
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.admob_interstitial_ads));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest1);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new  AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		lblDetails = findViewById(R.id.lblSms);
		btnBack = findViewById(R.id.btnBack);
		btnNext = findViewById(R.id.btnNext);
		btnShare = findViewById(R.id.btnShare);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"SHRUTIB.TTF");

		lblDetails.setTypeface(myTypeface);

		lblDetails.setTextSize(fontsize);
		arrayListStatus = new ArrayList();

		minPos = 0;
		strURLList = getResources().getString(R.string.sms_url);

		// Loading is asynchronous, so the list stays empty until doInBackground adds entries,
		// which is why each button checks isEmpty first.
		new loadStatusList().execute();
		
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (arrayListStatus.isEmpty())
					return;
				currentPos++;

				// Example with three entries: from index 2 the step gives 3, which is not below
				// maxPos 3, so the view wraps to index 0.
				if (currentPos < maxPos)
					lblDetails.setText(""
							+ arrayListStatus.get(currentPos));
				else {
					currentPos = 0;
					lblDetails.setText(""
							+ arrayListStatus.get(currentPos));
				}

			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (arrayListStatus.isEmpty())
					return;
				currentPos--;
				
				// Example with three entries: from index 0 the step gives -1, below minPos 0, so
				// the view wraps to the last index, 2.
				if (currentPos >= minPos)
					lblDetails.setText(""
							+ arrayListStatus.get(currentPos));
				else {
					currentPos =  arrayListStatus.size()-1;
					lblDetails.setText(""
							+ arrayListStatus.get(currentPos));
				}

			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				if (arrayListStatus.isEmpty())
					return;
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The shared text is a fixed link, a blank line, then the entry currently shown.
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"http://share.example/app\n \n"
								+ arrayListStatus
										.get(currentPos));
				intent.setType("text/plain");
				startActivity(intent);
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		super.onBackPressed();
	}
	
	class loadStatusList extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Showing progress dialog
			mProgressDialog = new ProgressDialog(SMSDisplayNew.this);
			// Not cancelable, so it stays up until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);

			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				
				// Expects a body shaped like {"GaneshStatus":[{"status":"..."}, ...]}; any
				// exception, from the request to a missing key, is only logged, and entries added
				// before it stay in the list.
				HttpHandler sh = new HttpHandler();
				// Making a request to url and getting response
				String jsonStr = sh.makeServiceCall(strURLList);
				JSONObject jsonObjList = new JSONObject(jsonStr);
				JSONArray jsonArrayPost = jsonObjList
						.getJSONArray(TAG_STATUS_LIST);
				Log.i("TAG", "JSON ARRAY: " + jsonArrayPost);
				for (int i = 0; i < jsonArrayPost.length(); i++) {
					element = jsonArrayPost.getJSONObject(i);
					
					strStatus = element.getString(TAG_STATUS);
					arrayListStatus.add(strStatus);
					
				}

			} catch (Exception e) {
				Log.i("TAG", "Exception: " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Show the first status and dismiss the progress dialog
			try {
				
				// onPostExecute already runs on the UI thread, so this runs at once and the catch
				// below covers it; with an empty list, get(0) throws there after the dialog is
				// already dismissed.
				runOnUiThread(new Runnable() {
					public void run() {
						
						maxPos = arrayListStatus.size();
						mProgressDialog.dismiss();
						lblDetails.setText(""+arrayListStatus.get(currentPos).toString());
						
					}
				});
			} catch (Exception e) {
				Log.i("TAG", "Exception: " + e);
			}

		}
	}


	
	private static final String TAG_STATUS = "status";

	private static final String TAG_STATUS_LIST = "GaneshStatus";

	@Override
	protected void onResume() {
		super.onResume();

	}

}
