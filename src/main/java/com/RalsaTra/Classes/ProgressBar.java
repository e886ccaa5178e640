/*
 * Wraps one non-cancellable progress dialog with a fixed message; a screen calls showDialog before
 * its request and hideDiaolg when the answer or failure arrives.
 */
package com.RalsaTra.Classes;

import android.app.Activity;
import android.app.ProgressDialog;

/** The progress dialog that a screen shows while its request runs. */
public class ProgressBar {

    private final ProgressDialog dialog;

    public ProgressBar(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void hideDiaolg() {
        dialog.dismiss();
    }
}
