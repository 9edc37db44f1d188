/*
 * Keeps one shared progress dialog: showProgress closes any dialog still open before it shows a
 * new one, and hide closes the dialog and forgets it.
 */
package com.dalrivo.receiptish.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown while the billing works.
 */
public class SAProgress {

    private static SAProgress instance;
    private ProgressDialog dialog;

    public static SAProgress getInstance() {
        if (instance == null) {
            instance = new SAProgress();
        }
        return instance;
    }

    public void showProgress(Context context, String message) {
        hide();
        // Indeterminate and not cancelable, so the back key can't close it; only hide or a later
        // showProgress does.
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
