package com.dalrivo.receiptish.activity;

import android.content.Context;

import com.dalrivo.receiptish.util.SAAlert;

public class AlertDialogManager {

	/**
	 * An alert with an OK button. The status is not shown.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		SAAlert.showDialog(context, title, message);
	}
}
