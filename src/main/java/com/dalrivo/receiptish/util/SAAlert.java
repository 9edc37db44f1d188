package com.dalrivo.receiptish.util;

import android.app.AlertDialog;
import android.content.Context;

public class SAAlert {

    /**
     * An alert with a title, a message and an OK button that closes it.
     */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
