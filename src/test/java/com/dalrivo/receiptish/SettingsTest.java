/*
 * Robolectric tests of the settings screen that open SettingActivity, change its fields, press
 * buttons by label and then check what lasts: the receipt folder, the tour flag, the date and time
 * formats, the locked full-version fields, coupons and purchase restore. Several tests prove a
 * setting took effect by making a receipt through helpers of ReceiptTest and OptionsTest and
 * reading the result. Paid state is the "PAID_VERSION" boolean in SharedPref, which the paid test
 * writes before it opens the screen.
 */
package com.dalrivo.receiptish;

import static com.dalrivo.receiptish.Device.alert;
import static com.dalrivo.receiptish.Device.app;
import static com.dalrivo.receiptish.Device.press;
import static com.dalrivo.receiptish.Device.receipt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalrivo.receiptish.activity.GasActivity;
import com.dalrivo.receiptish.activity.SettingActivity;
import com.dalrivo.receiptish.activity.TourActivity;
import com.dalrivo.receiptish.util.SharedPref;
import com.itextpdf.text.pdf.PdfReader;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		// The default folder "MyReceipt" and an unset PAID_VERSION, which several tests assert,
		// depend on each test starting from Device.fresh().
		Device.fresh();
	}

	private static Activity settings() {
		return Device.start(SettingActivity.class);
	}

	private static void paid() {
		// Initialize gets the application context here because no activity has run yet in the test
		// that calls this.
		SharedPref.getInstance().Initialize(app());
		SharedPref.getInstance().setBooleanPreference("PAID_VERSION", true);
	}

	@Test
	public void theSavedFolderHoldsTheNextReceiptAfterARestart() throws Exception {
		Activity settings = settings();
		assertEquals("MyReceipt", Device.text(settings, R.id.editText1));
		Device.type(settings, R.id.editText1, "Expenses");
		press(settings, "Save");
		assertTrue(settings.isFinishing());

		// Cancel leaves this static null (see cancelKeepsTheFolder), so Save is what sets it;
		// clearing it makes the relaunch find "Expenses" only if the name was also stored, as
		// after a process restart.
		SettingActivity.foldername = null;
		StartTest.launch();
		OptionsTest.gasReceipt();
		assertTrue(receipt("Expenses", "Gas").length() > 0);
		// A fresh settings screen showing "Expenses" confirms the name was stored, not only held
		// in the static field.
		assertEquals("Expenses", Device.text(settings(), R.id.editText1));
	}

	@Test
	public void showTheTourAgain() throws Exception {
		// The value 1 under "your key" in "slide" turns the tour off (see StartTest); ticking
		// checkBox1 and saving must undo that, because the launch then lands on TourActivity
		// again.
		app().getSharedPreferences("slide", 0).edit().putInt("your key", 1).commit();
		Activity settings = settings();
		Device.tap(settings, R.id.checkBox1);
		press(settings, "Save");
		assertTrue(StartTest.launch() instanceof TourActivity);
	}

	@Test
	public void theChosenFormatsAreWhatThePickersGive() {
		// Index i of spinner3 must turn the date that ReceiptTest.when picks into dates[i]; for
		// example, index 2 gives month first, "01/09/26", and index 3 gives day first, "09/01/26".
		String[] dates = {"Friday, January 09, 2026", "January 09, 2026", "01/09/26", "09/01/26"};
		String[] times = {"14:05", "02:05 PM"};
		for (int format = 0; format < dates.length; format++) {
			Activity settings = settings();
			ReceiptTest.choose(settings, R.id.spinner3, format);
			// format % 2 alternates the time format: indices 0 and 2 expect 24-hour "14:05", and 1
			// and 3 expect "02:05 PM", so each time format is checked twice.
			ReceiptTest.choose(settings, R.id.spinner4, format % 2);
			press(settings, "Save");
			Activity gas = Device.start(GasActivity.class);
			ReceiptTest.when(gas, R.id.editText1, R.id.editText2);
			assertEquals(dates[format], Device.text(gas, R.id.editText1));
			assertEquals(times[format % 2], Device.text(gas, R.id.editText2));
		}
	}

	@Test
	public void unpaidTheFullVersionSettingsAreLockedAndOfferThePurchase() {
		Activity settings = settings();
		for (int id : new int[] {R.id.edName, R.id.edAddress, R.id.edCity, R.id.edPhoneNo, R.id.spinner1, R.id.spinner2}) {
			assertFalse(settings.findViewById(id).isEnabled());
		}
		// The style list's first selection already offers it when the screen opens.
		assertEquals(settings.getString(R.string.inapp_text), alert());
		// Declining dismisses the offer that opened with the screen; picking style index 2 must
		// show it again.
		Device.answer(DialogInterface.BUTTON_NEGATIVE);
		ReceiptTest.choose(settings, R.id.spinner1, 2);
		assertEquals(settings.getString(R.string.inapp_text), alert());
		// Accepting starts the purchase flow, which the billing stub ends as cancelled with no
		// purchase, so PAID_VERSION stays false.
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false));
	}

	@Test
	public void paidTheBusinessCurrencyAndStyleReachTheReceipt() throws Exception {
		paid();
		Activity settings = settings();
		ReceiptTest.fill(settings, R.id.edName, "Acme Ltd", R.id.edAddress, "9 Road", R.id.edCity, "Metro", R.id.edPhoneNo, "555-0199");
		// Style index 1 and currency index 3 are checked further down through the EUR total, the
		// embedded font and the fill colour in the PDF.
		ReceiptTest.choose(settings, R.id.spinner1, 1);
		ReceiptTest.choose(settings, R.id.spinner2, 3);
		press(settings, "Save");

		Activity internet = ReceiptTest.open("Internet");
		assertEquals("Acme Ltd", Device.text(internet, R.id.editText10));
		Device.type(internet, R.id.editText1, "20");
		ReceiptTest.when(internet, R.id.EditText02, R.id.EditText04);
		ReceiptTest.choose(internet, R.id.spinner1, 2);
		String text = ReceiptTest.generate(internet, "Generate", "Internet");
		// The address and city come out in upper case, while the name and phone keep the case they
		// were typed in.
		ReceiptTest.contains(text, "Acme Ltd", "9 ROAD", "METRO", "555-0199", "TOTAL 20.00 EUR (€)");
		// A paid receipt leaves out the app's promotional line.
		assertFalse(text.contains("Receiptish mobile app"));

		// ISO-8859-1 maps each byte to one char, so the raw PDF can be searched for the embedded
		// font's name.
		String pdf = FileUtils.readFileToString(receipt("MyReceipt", "Internet"), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("+DejaVuSerif-Bold"));
		PdfReader reader = new PdfReader(receipt("MyReceipt", "Internet").getPath());
		// "rg" is the PDF operator that sets an RGB fill colour, so this colour must be set on
		// page 1.
		assertTrue(new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1).contains("0 0 0.50196 rg"));
		reader.close();
	}

	@Test
	public void aCouponIsRefusedWithoutTheCouponList() {
		Activity settings = settings();
		// An empty code is refused the same way as a non-empty one, with the same toast, and
		// neither unlocks the full version.
		for (String code : new String[] {"SAVE50", ""}) {
			Device.type(settings, R.id.edDiscount, code);
			press(settings, "Apply coupon");
			assertEquals(settings.getString(R.string.wrong_coupon), ShadowToast.getTextOfLatestToast());
			assertFalse(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false));
		}
	}

	@Test
	public void restoreFindsNoPurchase() {
		Activity settings = settings();
		press(settings, "Restore purchase");
		// The restore shows a progress dialog first; idling the main looper for 1.5 s lets the
		// delayed answer arrive.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The billing stub's inventory holds no purchase, which gives this message.
		assertEquals("You have not purchased product.", alert());
		assertFalse(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false));
	}

	@Test
	public void restoreNeedsTheInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the restore must answer with the connection alert.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity settings = settings();
		press(settings, "Restore purchase");
		assertEquals("Internet connection is required", alert());
	}

	@Test
	public void cancelKeepsTheFolder() throws Exception {
		Activity settings = settings();
		Device.type(settings, R.id.editText1, "Elsewhere");
		press(settings, "Cancel");
		assertTrue(settings.isFinishing());
		// Cancel leaves the static folder unset, and the next gas receipt still goes to the
		// default "MyReceipt".
		assertNull(SettingActivity.foldername);
		OptionsTest.gasReceipt();
		assertTrue(receipt("MyReceipt", "Gas").length() > 0);
	}
}
