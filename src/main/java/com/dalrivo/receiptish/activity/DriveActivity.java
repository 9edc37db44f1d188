package com.dalrivo.receiptish.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.Locale;

/**
 * Hands the last receipt's PDF to the Google Drive app. The receipt is the extra "Drive" ("1" to
 * "7"), or without it the last one made.
 */
public class DriveActivity extends Activity {

	private static final String[] CATEGORIES = {"Accomodation", "Restaurant", "Internet", "Gas", "Laundry", "Transport", "General"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String drive = getIntent().getStringExtra("Drive");
		if (drive == null) {
			drive = DropboxActivity.lastReceipt(this);
		}
		String folder = SettingActivity.foldername == null ? "MyReceipt" : SettingActivity.foldername;
		String category = CATEGORIES[Integer.parseInt(drive) - 1];
		File file = new File("/sdcard/" + folder + "/" + category + "/" + category.toLowerCase(Locale.ROOT) + "receipt.pdf");

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("application/pdf");
		send.setPackage("com.google.android.apps.docs");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(send);
		finish();
	}
}
