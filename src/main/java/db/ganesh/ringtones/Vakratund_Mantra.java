/*
 * Plays one raw audio clip and counts how many times it finishes, replaying it until the count
 * equals the chosen repeat target. The target starts at 1; the 11, 51, 101 and 108 buttons only
 * change it, and Play starts or pauses. onCompletion is the only place that advances the count,
 * replays the clip or ends a run. A phone-state listener registered in onCreate pauses playback
 * when a call rings; it is unregistered in onDestroy, where the player is also released.
 */
package db.ganesh.ringtones;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;

public class Vakratund_Mantra extends Activity implements MediaPlayer.OnCompletionListener {
	Button btnPlay, btn11, btn51, btn101, btn108;
	TextView lblMantra, lblCount;
	/**
	 * Completions in the current run, shown in lblCount.
	 */
	int countMedia;
	MediaPlayer mediaPlayer;
	int count;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private AdView mAdView;

	Timer timer;

	int[] images;
	int flag = 0;
	boolean playerState;
	PhoneStateListener phoneListener;
	TelephonyManager mgr;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vakratund);

		countMedia = 0;
		// With no target chosen, the clip plays once and the run ends.
		maxcount = 1;
		
		playerState = false;

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.admob_interstitial_ads));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);
		
		
		
		btnPlay = findViewById(R.id.btnPlay);
		lblMantra = findViewById(R.id.lblMantra);
		
	
		btn11 = findViewById(R.id.btn11);
		btn51 = findViewById(R.id.btn51);
		btn101 = findViewById(R.id.btn101);
		btn108 = findViewById(R.id.btn108);
		lblCount = findViewById(R.id.lblCount);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"SHRUTIB.TTF");
		lblMantra.setTypeface(myTypeface);
		lblMantra.setText(getResources().getString(
				R.string.ganesh_mantra_vakratund_hindi));

		// create returns a player that is already prepared, so the first Play tap can call start
		// directly.
		mediaPlayer = MediaPlayer.create(Vakratund_Mantra.this,R.raw.db2);
		mediaPlayer.setOnCompletionListener(this);

		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					// The icon shows what the next tap does: play while paused, pause while
					// playing.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						btnPlay.setBackgroundResource(R.drawable.play);
					} else {
						mediaPlayer.start();
						btnPlay.setBackgroundResource(R.drawable.pause);
					}
				}
			}
		});
		btn11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Changing the target does not start playback; the new value is compared on the
				// next completion.
				maxcount = 11;
				Toast.makeText(Vakratund_Mantra.this,
						"Repeat : " + maxcount,
						Toast.LENGTH_LONG).show();
			}
		});
		btn51.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				maxcount = 51;
				Toast.makeText(Vakratund_Mantra.this,
						"Repeat : " + maxcount,
						Toast.LENGTH_LONG).show();
				
			}
		});
		btn101.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				maxcount = 101;
				Toast.makeText(Vakratund_Mantra.this,
						"Repeat : " + maxcount,
						Toast.LENGTH_LONG).show();
				
			}
		});
		btn108.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				maxcount = 108;
				Toast.makeText(Vakratund_Mantra.this,
						"Repeat : " + maxcount,
						Toast.LENGTH_LONG).show();

			}
		});
		

		// Pause playback when a call comes in
		phoneListener=new PhoneStateListener(){

		    @Override
		    public void onCallStateChanged(int state, String incomingNumber) {
		    	// Only the ringing state is handled, so nothing here resumes playback when the
		    	// call ends.
		    	if (state == TelephonyManager.CALL_STATE_RINGING) {
		    		
		    		if( mediaPlayer != null  ){
		    			if(  mediaPlayer.isPlaying() ){
		    				mediaPlayer.pause();
		    				btnPlay.setBackgroundResource(R.drawable.play);
		    				// Set only here, marking that a call paused the player.
		    				playerState = true;
		    		}
		    		
		    		
		            
		        }
		        
		        
		}
		        super.onCallStateChanged(state, incomingNumber);
		    }
		};
		mgr = (TelephonyManager) 
		                                this.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a TelephonyManager no listener is registered and calls never pause playback.
		if(mgr != null) {    
		     mgr.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Declared after onCreate but, like any field initializer, set before onCreate runs.
	 */
	int maxcount = 1;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Runs after each finished play, whether or not it ends the run.
		countMedia++;
		lblCount.setText(""+countMedia);
		// The run ends only when the count equals the target exactly. stop() followed by prepare()
		// lets the next Play start from the beginning. Count and target then return to 0 and 1, and the
		// target buttons disabled on the way are enabled again.
		if (maxcount == countMedia) {
			try {
				mediaPlayer.stop();
				mediaPlayer.prepare();
				countMedia = 0;
				maxcount = 1;
				btn11.setEnabled(true);
				btn51.setEnabled(true);
				btn101.setEnabled(true);
				btnPlay.setBackgroundResource(R.drawable.play);
			} catch (Exception e) {
				Log.i("TAG", "Exception : " + e);
			}

		} else {
			// A completed player restarts from the beginning, so this replays the whole clip.
			mediaPlayer.start();

		}
		
		// Checked after any reset: when a run ends the count is already 0, so these fire only for
		// milestones passed on the way. Example: with target 51, the 11th completion replays the
		// clip and disables btn11.
		if ( countMedia == 11){
			btn11.setEnabled(false);
		}
		else 
		if ( countMedia == 51){
			btn51.setEnabled(false);
		}
		else 
		if ( countMedia == 101){
			btn101.setEnabled(false);
		}
		else 
		if ( countMedia == 108){
			btn108.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				// Stopping here keeps audio from continuing while the activity finishes.
				mediaPlayer.stop();
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// After release the player must not be used; removing the listener stops call callbacks
		// reaching this destroyed activity.
		mediaPlayer.release();
		if (mgr != null) {
			mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
