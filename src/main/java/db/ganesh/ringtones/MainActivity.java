/*
 * Plays nine looping audio tracks, each with a full-screen image and a title, and moves between
 * them with the back and next buttons or a horizontal swipe. The arrays songidlist, ImageList and
 * songnamelist are all read at the same index, currenttrack. Every track change releases the
 * current MediaPlayer, creates a new one at finalvolumevalue and swaps a fresh ImageView into the
 * ViewFlipper. The options dialog either sets the current image as wallpaper or calls saveas to
 * copy the current track out and make it the default ringtone; on Android M and later this goes
 * through checkWriteSettingPermission first. onPause and onResume stop the player and recreate it
 * at the saved position, and a dim wake lock is held from onCreate until onDestroy.
 */
package db.ganesh.ringtones;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnTouchListener {

    private static final String TAG = "TAG";

    /**
     * Holds a single child at a time: every track change removes all views and adds a new
     * ImageView for the new track.
     */
    ViewFlipper flipper;
    AudioManager manager;
    int screenheight;
    int screenwidth;
    Button play;
    TextView songnameview;
    /**
     * Set at the end of onCreate so that the first onResume after creation only clears it and does
     * not recreate the player.
     */
    boolean hasoncreatebeencalled = false;
    MediaPlayer mp;
    /**
     * Index into the three parallel arrays. The back and next paths wrap it, so it stays between 0
     * and songidlist.length - 1.
     */
    int currenttrack;
    /**
     * Screen-dim wake lock acquired in onCreate and released in onDestroy, so the screen stays on
     * for the activity's whole life.
     */
    PowerManager.WakeLock mainlock;
    PowerManager powermanager;
    ImageView iv;
    boolean ispaused;
    /**
     * X position recorded on ACTION_DOWN and compared with the ACTION_UP position in onTouch to
     * pick the swipe direction.
     */
    private float downXValue;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    /**
     * Drawable ids, kept in the same order as songidlist and songnamelist.
     */
    Integer[] ImageList;

    String songnamelist[];


    /**
     * Playback position in milliseconds, saved in onPause and passed to seekTo in onResume.
     */
    int currentposition;
    /**
     * True only between an onPause that stopped playback and the onResume that restarts it.
     */
    boolean pausedone;
    /**
     * Volume applied to every newly created MediaPlayer, so a track change keeps the same level
     * (0.5 from onCreate).
     */
    float finalvolumevalue;
    Integer songidlist[];

    Button options;

    Button next;
    Button back;
    int volumevalue;

    /**
     * Builds the UI, loads the ads, fills the track tables, creates the first player for track 0
     * without starting it, and wires up the options, play, back and next buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // Ads
        mAdView = findViewById(R.id.adView);

        // Loads the banner ad, then preloads the interstitial so that onBackPressed can show it if
        // loading has finished by then.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_ads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //Ask the user for write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23, so older devices skip this call.
            getPermissionToWriteExternalStorage();
        }



        Timer mytimer = new Timer();
        mytimer.schedule(new TimerTask() {
            public void run() {
                mytimer.cancel();
            }
        }, 2000);

        iv = new ImageView(this);

        // Screen size is read from the default display once, at creation.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenheight = display.getHeight();
        screenwidth = display.getWidth();
        new DialogShow(MainActivity.this);


        // Index i in songidlist, ImageList and songnamelist describes the same track, so adding a
        // track means extending all three; songidlist.length sets the wrap-around limit.
        songidlist = new Integer[9];
        songidlist[0] = R.raw.db1;
        songidlist[1] = R.raw.db2;
        songidlist[2] = R.raw.db3;
        songidlist[3] = R.raw.db4;
        songidlist[4] = R.raw.db5;
        songidlist[5] = R.raw.db6;
        songidlist[6] = R.raw.db7;
        songidlist[7] = R.raw.db8;
        songidlist[8] = R.raw.db9;

        ImageList = new Integer[9];
        ImageList[0] = R.drawable.img1;
        ImageList[1] = R.drawable.img2;
        ImageList[2] = R.drawable.img3;
        ImageList[3] = R.drawable.img4;
        ImageList[4] = R.drawable.img5;
        ImageList[5] = R.drawable.img6;
        ImageList[6] = R.drawable.img7;
        ImageList[7] = R.drawable.img8;
        ImageList[8] = R.drawable.img9;

        songnamelist = new String[9];
        songnamelist[0] = "Shree Ganeshay Namah";
        songnamelist[1] = "Vakratund Mahakay";
        songnamelist[2] = "Ek Dantay";
        songnamelist[3] = "Sukh Karta Dukh Harta";
        songnamelist[4] = "Shindur Lal";
        songnamelist[5] = "Vighneswaray";
        songnamelist[6] = "Gan Ganpataye Namah";
        songnamelist[7] = "Ghar Me Padharo";
        songnamelist[8] = "Deva O Deva";


        currentposition = 0;
        currenttrack = 0;
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The first onResume reads this flag and clears it.
        hasoncreatebeencalled = true;
        ispaused = false;
        flipper = findViewById(R.id.viewflipper);
        RelativeLayout mainview = findViewById(R.id.mainlayout);
        // Touches on the main layout go to onTouch, which turns horizontal swipes into previous
        // and next track changes.
        mainview.setOnTouchListener(this);
        songnameview = findViewById(R.id.audioclipname);

        play = findViewById(R.id.play);
        next = findViewById(R.id.next);
        back = findViewById(R.id.back);
        options = findViewById(R.id.options);
        powermanager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        mainlock = powermanager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "mylock");
        mainlock.acquire();


        // The player is prepared but not started, so nothing plays until the play button is
        // pressed.
        mp = MediaPlayer.create(this, songidlist[currenttrack]);

        mp.setVolume(0.5f, 0.5f);
        finalvolumevalue = 0.5f;



        iv.setImageResource(ImageList[currenttrack]);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // The flipper keeps one image only, for the track currently selected.
        flipper.removeAllViews();
        flipper.addView(iv);


        songnameview.setText(songnamelist[currenttrack]);

        // Shows a two-item dialog: item 0 sets the current image as wallpaper, item 1 tries to set
        // the current track as the ringtone.
        options.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The storage permission is requested again on every options click, not just at
                // startup.
                getPermissionToWriteExternalStorage();
                final CharSequence[] items = {"Set as wallpaper", "Set as ringtone"};

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.options);
                builder.setTitle("Settings").setItems(items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {


                                // Wallpaper branch. It uses the display size at the moment of the
                                // click.
                                if (item == 0) {
                                    WallpaperManager wpm = WallpaperManager
                                            .getInstance(getApplicationContext());
                                    try {
                                        int height;
                                        int width;

                                        Display display = getWindowManager().getDefaultDisplay();
                                        height = display.getHeight();
                                        width = display.getWidth();


                                        // Decodes the current track's drawable and stretches it to
                                        // exactly the screen width and height, so the aspect ratio
                                        // is not kept. The false argument turns off filtering.
                                        Bitmap resize = BitmapFactory.decodeResource(getResources(),
                                                ImageList[currenttrack]);
                                        resize = Bitmap.createScaledBitmap(resize, width,
                                                height, false);
                                        wpm.setBitmap(resize);
                                        Toast.makeText(MainActivity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    //check write system setting permission. For android -M
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                                        checkWriteSettingPermission();
                                    else { // for android -L and below
                                        // Before API 23 no write-settings grant is needed, so
                                        // saveas runs directly.
                                        try {
                                            // saveas is tried up to nine times in a row. The first
                                            // call that returns true shows "Ringtone Set" and
                                            // returns.
                                            boolean status = saveas(R.raw.db1);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db2);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db3);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db4);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db5);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db6);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db7);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db8);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            status = saveas(R.raw.db9);
                                            if (status) {
                                                Toast.makeText(MainActivity.this, "Ringtone Set", Toast.LENGTH_LONG).show();
                                                return;
                                            } else {
                                                // Reached only when all nine calls returned false.
                                                Toast.makeText(MainActivity.this, "No Ringtone Set", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                builder.create();
                builder.show();
            }


        });

        // Toggles playback. Pausing keeps the player and its position; starting re-enables looping
        // and swaps the button icon to pause.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mp.isPlaying()) {
                    mp.pause();
                    play.setBackgroundResource(R.drawable.play);
                    ispaused = true;
                } else {
                    ispaused=false;
                    mp.start();
                    songnameview.setText(songnamelist[currenttrack]);
                    mp.setLooping(true);
                    play.setBackgroundResource(R.drawable.pause);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The player is stopped and reset only when the system reports active music and
                // this player is playing. It is released in every case before a new one is
                // created.
                if (manager.isMusicActive()) {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }

                }
                mp.release();
                // Wraps backwards, so from track 0 it goes to index 8, the last of the nine
                // entries.
                if (currenttrack == 0) {
                    currenttrack = songidlist.length - 1;

                } else {
                    currenttrack = currenttrack - 1;

                }

                // The new player takes the shared volume and starts looping at once, so back also
                // resumes playback if it was paused.
                mp = MediaPlayer.create(MainActivity.this,
                        songidlist[currenttrack]);
                mp.setVolume(finalvolumevalue, finalvolumevalue);
                mp.start();
                mp.setLooping(true);
                songnameview.setText(songnamelist[currenttrack]);
                play.setBackgroundResource(R.drawable.pause);
                // A new ImageView replaces the old one so the flipper holds only the new track's
                // image.
                iv = new ImageView(MainActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(ImageList[currenttrack]);
                flipper.removeAllViews();
                flipper.addView(iv);
                // Right-moving animations mark a step to the previous track. With a single child,
                // showPrevious wraps back to that same child and runs the in-animation.
                flipper.setInAnimation(MainActivity.this, R.anim.push_right_in);
                flipper.setOutAnimation(MainActivity.this, R.anim.push_right_out);
                flipper.showPrevious();
            }
        });

        // next button listener
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same stop-and-release sequence as the back button, before moving forward.
                if (manager.isMusicActive()) {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                }
                mp.release();
                // Wraps forwards, so from index 8 it returns to 0.
                if (currenttrack == songidlist.length - 1) {
                    currenttrack = 0;

                } else {
                    currenttrack++;

                }
                mp = MediaPlayer.create(MainActivity.this,
                        songidlist[currenttrack]);
                mp.setVolume(finalvolumevalue, finalvolumevalue);
                mp.start();
                mp.setLooping(true);
                songnameview.setText(songnamelist[currenttrack]);
                play.setBackgroundResource(R.drawable.pause);
                iv = new ImageView(MainActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(ImageList[currenttrack]);
                flipper.removeAllViews();
                flipper.addView(iv);
                // Left-moving animations mark a step to the next track, the mirror of the back
                // button.
                flipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
                flipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
                flipper.showNext();

            }
        });


    }

    ///////////////////////method for copy file as ringtone
    public boolean saveas(int id) throws IOException {

        // Copies the current track's raw audio to the app's external Ringtones folder, registers
        // it with MediaStore and makes it the default ringtone. Returns true on success and false
        // on failure. The track is chosen by currenttrack.
        Resources res = getBaseContext().getResources();
        // The raw audio is loaded into a buffer sized by available() and filled with a single
        // read.
        InputStream in_s = res.openRawResource(songidlist[currenttrack]);

        byte[] b = new byte[in_s.available()];
        in_s.read(b);
        in_s.close();
        // The file name is the numeric resource id of the current track followed by ".mp3", so
        // each track always maps to the same file.
        String name = songidlist[currenttrack]+".mp3";
        // The file is placed in this app's own external Ringtones directory.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), name); //create empty file
        String pathString = file.getPath();  //create path string
        Uri newUri;
        try {
            // An existing file of the same name is reused and overwritten by the output stream
            // below.
            if (!file.exists()) file.createNewFile();    //if file is not exists - create file and empty file
            FileOutputStream fOut = new FileOutputStream(pathString);    //open output stream for our file
            fOut.write(b);                 //write to file
            fOut.flush();              // clean buffer
            fOut.close();              // close file stream
            // Asks the media scanner to index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(pathString)));     //send broadcast to mediascanner server to recognize our new file
            // Metadata flags the entry as a ringtone only, not as a notification, alarm or music.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "Android");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            //for all android version below android-10
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below Android 10 the row is keyed by its file path in the DATA column.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Deletes any earlier row with the same path before inserting, so repeated use on
                // one track leaves a single entry.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                Uri insertedUri = getContentResolver().insert(uri, values);
                // This branch sets the default ringtone and returns true without reaching the
                // Android 10 code below.
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, insertedUri);
                return true;
            }
            //for android-10 and above
            Log.i(TAG, "SDK Version: " + Build.VERSION.SDK_INT);
            // From Android 10 on, a new row is inserted without a path; the audio bytes are
            // written into it through newUri in the next block.
            newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // Any failure while writing the file or inserting the row ends with false, and newUri
            // is never used.
            Log.i(TAG, "Exception :" + e);
            return false;
        }
        try {
            // Reads the file just written back into memory and streams it into the MediaStore
            // entry behind newUri.
            OutputStream outputStream = getContentResolver().openOutputStream(newUri);
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, size);
                buf.close();
                outputStream.write(bytes);
                outputStream.close();
                outputStream.flush();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                if (outputStream != null) {
                    outputStream.close();
                }
                // A read or write failure returns false before any ringtone is set.
                return false;
            }
            // A failure while setting the default is printed and returns false.
            try {
                RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
                return true;
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        } catch (Exception exception) {
            // Any other exception or error in this block, such as a failure to open the output
            // stream, also returns false.
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

        /**
         * Handles the two ends of a swipe: ACTION_DOWN stores the start X, and ACTION_UP compares
         * it with the end X. A rightward swipe goes to the previous track, a leftward one to the
         * next, and an equal X does nothing.
         */
        @Override
        public boolean onTouch(View arg0, MotionEvent motion) {


            int action = motion.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downXValue = motion.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // For example, down at x 300 and up at x 120 gives 300 > 120, so the
                    // right-to-left branch moves to the next track.
                    float currentX = motion.getX();


                    /////////////////////////// Swipe Left to Right Gesture

                    if (downXValue < currentX) {
                        try {

                            // Releasing the old player is wrapped so that an exception is only
                            // logged; a new player is still created after it.
                            if (manager.isMusicActive()) {

                                if (mp.isPlaying()) {
                                    mp.stop();
                                    mp.reset();
                                }

                            }
                            mp.release();

                        } catch (Exception e) {
                            Log.i(TAG, "Exception: " + e);
                        }

                        ///////// previous - image flip

                        if (currenttrack == 0) {
                            // Same wrap as the back button: track 0 goes to index 8.
                            currenttrack = songidlist.length - 1;

                        } else {
                            currenttrack = currenttrack - 1;

                        }

                        mp = MediaPlayer.create(MainActivity.this,
                                songidlist[currenttrack]);
                        mp.setVolume(finalvolumevalue, finalvolumevalue);
                        mp.start();
                        mp.setLooping(true);
                        songnameview.setText(songnamelist[currenttrack]);
                        play.setBackgroundResource(R.drawable.pause);
                        // This branch mirrors the back button's image swap and right-moving
                        // animation.
                        iv = new ImageView(this);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageResource(ImageList[currenttrack]);
                        flipper.removeAllViews();
                        flipper.addView(iv);
                        flipper.setInAnimation(this, R.anim.push_right_in);
                        flipper.setOutAnimation(this, R.anim.push_right_out);
                        flipper.showPrevious();

                    }

                    // if right to left swipe on screen
                    // next image flip

                    if (downXValue > currentX) {
                        try {

                            if (manager.isMusicActive()) {

                                if (mp.isPlaying()) {
                                    mp.stop();
                                    mp.reset();
                                }

                            }
                            mp.release();

                        } catch (Exception e) {
                            Log.i(TAG, "Exception: " + e);
                        }

                        ///////// next - image flip

                        if (currenttrack == songidlist.length - 1) {
                            // Same wrap as the next button: index 8 goes to 0.
                            currenttrack = 0;

                        } else {
                            currenttrack = currenttrack + 1;

                        }

                        mp = MediaPlayer.create(MainActivity.this,
                                songidlist[currenttrack]);

                        mp.setVolume(finalvolumevalue, finalvolumevalue);
                        mp.start();
                        mp.setLooping(true);
                        songnameview.setText(songnamelist[currenttrack]);
                        play.setBackgroundResource(R.drawable.pause);
                        iv = new ImageView(this);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageResource(ImageList[currenttrack]);
                        flipper.removeAllViews();
                        flipper.addView(iv);
                        // Left-moving animations, as with the next button.
                        flipper.setInAnimation(this, R.anim.push_left_in);
                        flipper.setOutAnimation(this, R.anim.push_left_out);
                        flipper.showNext();

                    }


                    break;
            }

            // Returning true consumes the ACTION_DOWN, which is what makes the matching ACTION_UP
            // reach this listener.
            return true;
        }


        /**
         * Saves the position and frees the player only when it is actually playing, and sets
         * pausedone so that onResume knows to restart it.
         */
        @Override
        protected void onPause() {
            super.onPause();

            if (manager.isMusicActive()) {
                if (mp.isPlaying()) {
                    currentposition = mp.getCurrentPosition();
                    mp.stop();
                    mp.release();
                    pausedone = true;
                }
            }
        }


        @Override
        protected void onResume() {
            super.onResume();

            // The resume right after onCreate only clears the flag. Later resumes restart playback
            // only if onPause had stopped it.
            if (hasoncreatebeencalled) {
                hasoncreatebeencalled = false;
            } else {
                if (pausedone) {
                    // A new player is needed because onPause released the old one. It restarts
                    // looping at the saved position, for example seekTo(42000) if it was stopped
                    // at 42 seconds.
                    mp = MediaPlayer.create(this, songidlist[currenttrack]);

                    mp.setVolume(finalvolumevalue, finalvolumevalue);
                    mp.start();
                    mp.setLooping(true);
                    mp.seekTo(currentposition);
                    pausedone = false;
                }
            }

        }


        /**
         * Finishes through the superclass first, then shows the interstitial if it has loaded and
         * stops the player if it is still playing.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            if (manager.isMusicActive()) {
                if (mp.isPlaying()) {
                    mp.stop();
                }

            }
        }


        /**
         * Releases the wake lock taken in onCreate and the current player.
         */
        @Override
        protected void onDestroy() {
            mainlock.release();
            mp.release();
            super.onDestroy();
        }


        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onStop() {
            super.onStop();

        }


        /**
         * Requests WRITE_EXTERNAL_STORAGE only if it is not granted and no rationale is due. The
         * answer comes back to onRequestPermissionsResult with request code 123.
         */
        public void getPermissionToWriteExternalStorage() {

            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.

                } else {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);


                }
            }
        }


        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String[] permissions, int[] grantResults) {
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {


                    if (grantResults.length > 0) {

                    }

                    return;
                }


            }
        }

        ///////////////// for android-M // grant permission to change settings
        public void checkWriteSettingPermission() {
            // Without the write-settings grant, the dialog sends the user to the system page. No
            // ringtone is set on this pass, so the user must choose "Set as ringtone" again after
            // granting it.
            if (!Settings.System.canWrite(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please allow modify system settings for set as ringtone.");
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.drawable.ic_launcher);
                builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the write-settings screen for this package, then closes the
                        // dialog.
                        startWriteSettingsActivity(MainActivity.this);
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else { // for android-M if permission already granted
                try {
                    // With the grant in place, the same sequence of up to nine saveas calls runs
                    // as on older versions. It stops at the first true and reports failure if none
                    // succeed.
                    boolean status = saveas(R.raw.db1);
                    if (status){
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db2);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db3);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db4);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db5);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db6);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db7);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db8);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    }

                    status = saveas(R.raw.db9);
                    if (status) {
                        Toast.makeText(MainActivity.this,"Ringtone Set",Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(MainActivity.this,"No Ringtone Set",Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Opens the system screen where the user can let this package modify system settings. A
         * null activity makes it return without doing anything.
         */
        public static void startWriteSettingsActivity(final Activity context) {
            if (context == null) {
                return;
            }

            final Intent i = new Intent();
            i.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // The "package:" URI makes the settings screen open directly on this app's entry.
            i.setData(Uri.parse("package:" + context.getPackageName()));
            // The flags start the screen in its own task and keep it out of the back stack and the
            // recents list.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(i);

        }


    }
