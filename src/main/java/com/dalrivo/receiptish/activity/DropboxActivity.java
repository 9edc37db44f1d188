package com.dalrivo.receiptish.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dropbox.client2.DropboxAPI;

import java.util.Arrays;

/**
 * Uploads the last receipt's PDF to Dropbox; UploadFileToDropbox toasts the result.
 */
public class DropboxActivity extends Activity {

	private static final String[] TYPES = {"accomo", "rest", "internet", "gas", "laundry", "trans", "gen"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OptionsActivity.drive = lastReceipt(this);
		new UploadFileToDropbox(this, new DropboxAPI<Object>(this), "/Receiptish/").execute();
		finish();
	}

	/**
	 * The last receipt's type from "setdrop"/"setdrive", numbered "1" to "7" as OptionsActivity
	 * numbers it.
	 */
	static String lastReceipt(Context context) {
		String type = context.getSharedPreferences("setdrop", Context.MODE_PRIVATE).getString("setdrive", "");
		return String.valueOf(Arrays.asList(TYPES).indexOf(type) + 1);
	}
}
