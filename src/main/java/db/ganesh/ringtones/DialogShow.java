/*
 * Builds and shows, inside its constructor, a one-button alert dialog titled with the app's name
 * that explains how to change tracks and use Options. Creating the object is its whole use, and OK
 * only dismisses the dialog.
 */
package db.ganesh.ringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows how to use the ringtone player, once, when it opens.
 */
public class DialogShow {

    public DialogShow(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setMessage("Swipe left or right, or press Next and Back, to change the track.\n"
                + "Press Options to set the picture as wallpaper or the tune as ringtone.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
