/*
 * Checks the Options screen that a generated receipt opens, and the exports reached from it and
 * from Settings. Each test builds a gas receipt through the real receipt screen, follows the
 * intent it started to Options, presses a labelled button, and inspects the intent Options
 * started, the alert it showed, or the toast and files an export leaves. Exports need the key that
 * unlockExports sets; without it an alert offers the purchase instead.
 */
package com.dalrivo.receiptish;

import static com.dalrivo.receiptish.Device.alert;
import static com.dalrivo.receiptish.Device.app;
import static com.dalrivo.receiptish.Device.next;
import static com.dalrivo.receiptish.Device.press;
import static com.dalrivo.receiptish.Device.receipt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalrivo.receiptish.activity.DriveActivity;
import com.dalrivo.receiptish.activity.DropboxActivity;
import com.dalrivo.receiptish.activity.MainActivity;
import com.dalrivo.receiptish.activity.SettingActivity;
import com.dalrivo.receiptish.util.SharedPref;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private static final Uri GAS_PDF = Uri.fromFile(receipt("MyReceipt", "Gas"));

	@Before
	public void setUp() {
		// Every test starts from an empty /sdcard and cleared statics, since receipts and the
		// folder name would otherwise carry over from the test before.
		Device.fresh();
	}

	/**
	 * Makes a gas receipt and returns its screen, whose next screen is Options.
	 */
	static Activity gasReceipt() throws Exception {
		Activity gas = ReceiptTest.open("Gas");
		// Only the name, address, city, quantity 10 and price 3 are filled, together with the
		// date, the time and payment position 2; the receipt still generates from these.
		ReceiptTest.fill(gas, R.id.editText10, "FuelUp", R.id.editText9, "4 Pump Ln", R.id.editText17, "Ogdenville",
				R.id.EditText01, "10", R.id.EditText02, "3");
		ReceiptTest.when(gas, R.id.editText1, R.id.editText2);
		ReceiptTest.choose(gas, R.id.spinner2, 2);
		press(gas, "Generate");
		return gas;
	}

	static Activity options() throws Exception {
		// gasReceipt's screen started Options, so next returns that intent and follow opens it.
		return Device.follow(next(gasReceipt()));
	}

	/**
	 * The export key that the code checks; test code alone sets it.
	 */
	private static void unlockExports() {
		// Mode 0 is MODE_PRIVATE; commit makes the value visible before the next screen reads it.
		app().getSharedPreferences("addlogo", 0).edit().putInt("your key", 1).commit();
	}

	@Test
	public void openingOptionsCountsTheReceiptNumberUp() throws Exception {
		options();
		Activity gas = ReceiptTest.open("Gas");
		// The first receipt was number 1, so "2" on a new gas screen shows that opening Options
		// counted the number up.
		assertEquals("2", Device.text(gas, R.id.EditText12));
	}

	@Test
	public void viewOpensTheReceiptsPdf() throws Exception {
		Activity options = options();
		press(options, "View receipt");
		Intent view = next(options);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(GAS_PDF, view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void emailSendsThePdfToTheAddress() throws Exception {
		Activity options = options();
		press(options, "E-mail receipt");
		// The first press, with no address typed, must stop at the alert; the second, made after
		// an address is typed, goes through.
		assertEquals(options.getString(R.string.empty_email_address), alert());
		assertNull(next(options));

		Device.type(options, R.id.editText1, "boss@example.com");
		press(options, "E-mail receipt");
		Intent chooser = next(options);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"boss@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Expenses Receipt", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(GAS_PDF, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void mainMenuClearsTheScreensAboveIt() throws Exception {
		Activity options = options();
		press(options, "Main menu");
		Intent menu = next(options);
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		// CLEAR_TOP on an intent for MainActivity brings back the menu below and closes the
		// screens above it; Options also finishes itself.
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(options.isFinishing());
	}

	@Test
	public void buyingEndsUnpaid() throws Exception {
		Activity options = options();
		press(options, "Buy full version");
		// The last dialog, opened by the purchase attempt, must be closed again, and the paid flag
		// must stay false when no purchase completes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false));
	}

	@Test
	public void unpaidExportsOfferThePurchase() throws Exception {
		Activity options = options();
		for (String export : new String[] {"Dropbox", "Google Drive"}) {
			press(options, export);
			assertEquals(options.getString(R.string.inapp_text), alert());
			// Confirming the offer must start no screen here and leave the version unpaid.
			Device.answer(DialogInterface.BUTTON_POSITIVE);
			assertNull(next(options));
		}
		assertFalse(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false));
	}

	private static File dropboxCopy() {
		// "/Receiptish/" is the folder DropboxActivity hands to the upload, and gasreceipt.pdf is
		// the PDF's own name; the test looks for the uploaded copy under a dropbox folder in the
		// app's files directory.
		return new File(app().getFilesDir(), "dropbox/Receiptish/gasreceipt.pdf");
	}

	@Test
	public void dropboxUploadsThePdf() throws Exception {
		unlockExports();
		Activity options = options();
		press(options, "Dropbox");
		Device.follow(next(options));
		// Idling lets the upload's finishing step, which shows the toast, run before the checks.
		Device.idle();
		assertEquals("File Uploaded Succesfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(FileUtils.contentEquals(receipt("MyReceipt", "Gas"), dropboxCopy()));
	}

	@Test
	public void dropboxWithoutThePdfFails() throws Exception {
		unlockExports();
		Activity options = options();
		// delete returns false when the file doesn't exist, so this also checks that a PDF was on
		// disk when Options was reached.
		assertTrue(receipt("MyReceipt", "Gas").delete());
		press(options, "Dropbox");
		Device.follow(next(options));
		Device.idle();
		assertEquals("File already uploaded", ShadowToast.getTextOfLatestToast());
		assertFalse(dropboxCopy().exists());
	}

	@Test
	public void driveHandsThePdfToTheDriveApp() throws Exception {
		unlockExports();
		Activity options = options();
		press(options, "Google Drive");
		Intent drive = next(options);
		// "4" is Gas's place, counting from 1, in DriveActivity's category list, which picks both
		// the folder and the file.
		assertEquals("4", drive.getStringExtra("Drive"));
		assertHandedToDrive(Device.follow(drive));
	}

	private static void assertHandedToDrive(Activity drive) {
		Intent send = next(drive);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.google.android.apps.docs", send.getPackage());
		assertEquals(GAS_PDF, send.getParcelableExtra(Intent.EXTRA_STREAM));
		// DriveActivity finishes right after handing the PDF on, so it never stays on screen.
		assertTrue(drive.isFinishing());
	}

	@Test
	public void settingsExportsTheLastReceiptBeforeAnyOptionsVisit() throws Exception {
		Activity settings = Device.start(SettingActivity.class);
		press(settings, "Dropbox");
		// With no receipt made yet, each export shows its sync alert and starts nothing.
		assertEquals(settings.getString(R.string.sync_dropbox_text), alert());
		press(settings, "Google Drive");
		assertEquals(settings.getString(R.string.sync_gdrive_text), alert());
		assertNull(next(settings));

		// Making a receipt stores its type under "setdrop"/"setdrive"; DropboxActivity.lastReceipt
		// maps "gas" to "4", so Settings can export a receipt even though Options has not set the
		// drive number.
		gasReceipt();
		settings = Device.start(SettingActivity.class);
		press(settings, "Dropbox");
		Intent dropbox = next(settings);
		assertEquals(DropboxActivity.class.getName(), dropbox.getComponent().getClassName());
		Device.follow(dropbox);
		Device.idle();
		assertTrue(FileUtils.contentEquals(receipt("MyReceipt", "Gas"), dropboxCopy()));

		press(settings, "Google Drive");
		Intent drive = next(settings);
		assertEquals(DriveActivity.class.getName(), drive.getComponent().getClassName());
		// The hand-off must still name the gas PDF, which DriveActivity finds through the last
		// receipt when it gets no "Drive" extra.
		assertHandedToDrive(Device.follow(drive));
	}
}
