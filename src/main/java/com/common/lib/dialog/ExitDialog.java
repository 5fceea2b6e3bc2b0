/*
 * An AlertDialog built from string resources. Its confirm button dismisses the dialog and finishes
 * the given activity; its cancel button only dismisses.
 */
package com.common.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorratia.ninefuncdk.R;

/**
 * Asks before leaving the game: confirm finishes the game activity, cancel keeps playing.
 */
public class ExitDialog extends AlertDialog {

    public ExitDialog(final Activity activity) {
        super(activity);
        // The title takes the resource id directly, while the message and button labels are first
        // resolved to strings through the activity.
        setTitle(R.string.exit_title);
        setMessage(activity.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.exit_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before finish so the dialog does not outlive the activity it is
                // attached to.
                dialog.dismiss();
                activity.finish();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
