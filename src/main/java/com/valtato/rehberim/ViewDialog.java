/*
 * Builds and shows an AlertDialog whose only button is labelled R.string.ok and has no listener,
 * so pressing it just closes the dialog.
 */
package com.valtato.rehberim;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Shows a contact's details in a dialog with an OK button.
 */
public class ViewDialog {

    public void showDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
