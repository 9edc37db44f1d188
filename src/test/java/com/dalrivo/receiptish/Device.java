/*
 * Wraps Robolectric so the tests read as a person using the app on a device with /sdcard storage.
 * fresh resets storage and static state; start and follow open screens; next reads what a screen
 * started. The tap, type and pick helpers act on views and then idle the main looper, so posted
 * work such as toasts and dialogs has happened before a test checks it. alert, answer, receipt and
 * pdfText read back what the app showed or wrote.
 */
package com.dalrivo.receiptish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivo.receiptish.activity.OptionsActivity;
import com.dalrivo.receiptish.activity.SettingActivity;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The device's part in the tests, and the taps a person makes.
 */
public final class Device {

	/**
	 * The same root that DriveActivity builds its PDF path on.
	 */
	public static final File SDCARD = new File("/sdcard");

	private Device() {
	}

	/**
	 * External storage mounted at /sdcard without the receipts of an earlier test, background work
	 * run in turn, and the app's static state as at a new start.
	 */
	public static void fresh() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
		FileUtils.deleteQuietly(new File(SDCARD, "MyReceipt"));
		FileUtils.deleteQuietly(new File(SDCARD, "Expenses"));
		// The background part of each AsyncTask then runs at once on the calling thread instead of
		// on a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Static fields outlive a test in the same JVM; a null folder makes DriveActivity fall
		// back to MyReceipt.
		SettingActivity.foldername = null;
		OptionsActivity.drive = null;
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		// The intent Robolectric builds here carries no ACTION_MAIN, so MainActivity shows its
		// menu rather than opening the tour.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Opens the screen that the intent names, as the system does.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
		// Needs an explicit intent; an intent without a component throws NullPointerException
		// here.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Passing the intent on makes its extras, such as "Drive", reach the screen's getIntent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static Intent next(Activity activity) {
		// Takes the oldest started intent off the queue, so each call returns the next one, and
		// null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the view with this label.
	 */
	public static void press(Activity activity, String label) {
		View view = find(activity.getWindow().getDecorView(), label);
		if (view == null) {
			throw new AssertionError("no view labelled " + label);
		}
		view.performClick();
		idle();
	}

	private static View find(View view, String label) {
		// Buttons are TextViews, so button labels match too; the text must equal the label
		// exactly.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Depth first in child order, so the first match wins when two views share a label.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the field, then sets the date in the picker that opens and confirms it.
	 */
	public static void pickDate(Activity activity, int field, int year, int month, int day) {
		tap(activity, field);
		// The picker is taken to be the last dialog opened; anything else throws
		// ClassCastException.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month counts from 0, as in Calendar, so 0 is January.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	public static void pickTime(Activity activity, int field, int hour, int minute) {
		tap(activity, field);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The message of the alert on screen, or null.
	 */
	public static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed alert is still the latest dialog, so the isShowing check keeps an answered
		// alert from counting.
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			return null;
		}
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	public static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	public static File receipt(String folder, String category) {
		// Mirrors the app's layout folder/category/lower-case category + "receipt.pdf"; for
		// example ("MyReceipt", "Gas") gives /sdcard/MyReceipt/Gas/gasreceipt.pdf.
		return new File(SDCARD, folder + "/" + category + "/" + category.toLowerCase() + "receipt.pdf");
	}

	public static String pdfText(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			// Only page 1 is read; the reader is closed in finally even when extraction throws.
			return PdfTextExtractor.getTextFromPage(reader, 1);
		} finally {
			reader.close();
		}
	}
}
