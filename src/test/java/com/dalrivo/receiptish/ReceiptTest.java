/*
 * Drives each of the seven receipt screens as a user would: from the main menu button, through
 * typed fields, the date and time pickers and the spinners, to Generate. It then reads the first
 * page of the written PDF and checks its lines and sums. The filled helpers return a screen ready
 * to generate, so several tests can reuse the same inputs. Other tests cover empty fields, storage
 * that can't be written, the card digits field, Reset and the logo; for the logo, the Gallery
 * provider answers the media store's queries with a file the test chooses.
 */
package com.dalrivo.receiptish;

import static com.dalrivo.receiptish.Device.alert;
import static com.dalrivo.receiptish.Device.app;
import static com.dalrivo.receiptish.Device.next;
import static com.dalrivo.receiptish.Device.pdfText;
import static com.dalrivo.receiptish.Device.pickDate;
import static com.dalrivo.receiptish.Device.pickTime;
import static com.dalrivo.receiptish.Device.press;
import static com.dalrivo.receiptish.Device.receipt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivo.receiptish.activity.MainActivity;
import com.dalrivo.receiptish.activity.OptionsActivity;
import com.dalrivo.receiptish.util.SharedPref;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

	@Before
	public void setUp() {
		Device.fresh();
	}

	/**
	 * Opens a receipt screen from the main menu.
	 */
	static Activity open(String button) throws Exception {
		MainActivity menu = Device.start(MainActivity.class);
		press(menu, button);
		return Device.follow(next(menu));
	}

	/**
	 * Types each value into the field with the id before it.
	 */
	static void fill(Activity screen, Object... idsAndValues) {
		// Reads pairs two at a time; an odd count throws ArrayIndexOutOfBoundsException at the
		// last id, and an id that isn't an Integer or a value that isn't a String throws
		// ClassCastException.
		for (int i = 0; i < idsAndValues.length; i += 2) {
			Device.type(screen, (Integer) idsAndValues[i], (String) idsAndValues[i + 1]);
		}
	}

	static void choose(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		Device.idle();
	}

	/**
	 * Picks 9 January 2026, 14:05 in the screen's pickers.
	 */
	static void when(Activity screen, int date, int time) {
		// Month 0 is January. With the default date pattern "EEEE, MMMM dd, yyyy" and the 24 h
		// clock, the fields read "Friday, January 09, 2026" and "14:05", which the PDFs are
		// checked for.
		pickDate(screen, date, 2026, 0, 9);
		pickTime(screen, time, 14, 5);
	}

	/**
	 * Generates, and returns the PDF's text after checking that the toast showed and Options opened.
	 */
	static String generate(Activity screen, String button, String category) throws Exception {
		press(screen, button);
		assertTrue(ShadowToast.getTextOfLatestToast().equalsIgnoreCase("Receipt generated"));
		assertEquals(OptionsActivity.class.getName(), next(screen).getComponent().getClassName());
		// The PDF is looked for under the default folder MyReceipt, since fresh clears any chosen
		// folder.
		return pdfText(receipt("MyReceipt", category));
	}

	static void contains(String text, String... parts) {
		for (String part : parts) {
			// The failure message carries the whole extracted text, to show what the page held
			// instead.
			assertTrue(part + " in:\n" + text, text.contains(part));
		}
	}

	static Activity filledHotel() throws Exception {
		Activity hotel = open("Accommodation");
		fill(hotel, R.id.editText10, "Grand Hotel", R.id.editText9, "1 Main St", R.id.editText17, "Springfield",
				R.id.editText8, "555-0100", R.id.editText2, "Ann Lee", R.id.editText3, "204", R.id.editText5, "Double",
				R.id.editText4, "2", R.id.editText1, "50", R.id.EditText01, "Breakfast", R.id.EditText05, "10",
				R.id.EditText14, "10", R.id.editText13, "VAT", R.id.editText14, "8");
		when(hotel, R.id.EditText10, R.id.EditText11);
		// Check-in on 7 January and check-out on 9 January, printed with the same date pattern as
		// the receipt's own date.
		pickDate(hotel, R.id.editText6, 2026, 0, 7);
		pickDate(hotel, R.id.editText7, 2026, 0, 9);
		choose(hotel, R.id.spinner2, 2);
		return hotel;
	}

	@Test
	public void accommodation() throws Exception {
		String text = generate(filledHotel(), "Generate", "Accomodation");
		// Worked sums: 50 × 2 = 100 plus breakfast 10 gives 110.00; a 10% discount takes 11.00,
		// leaving 99; 8% VAT on 99 is 7.92; and 99 + 7.92 = 106.92.
		contains(text, "RECEIPT NO. 1", "Grand Hotel", "DATE Friday, January 09, 2026", "TIME 14:05", "GUEST NAME Ann Lee",
				"CHECK-IN DATE Wednesday, January 07, 2026", "CHECK-OUT DATE Friday, January 09, 2026", "Breakfast 10",
				"SUBTOTAL 110.00", "10% DISCOUNT -11.00", "VAT 8% TAX +7.92", "TOTAL 106.92 USD ($)",
				"Receipt generated with", "Receiptish mobile app");
		// Generating stores "accomo", the first of DropboxActivity's types, so a later export
		// finds the accommodation PDF as number "1".
		assertEquals("accomo", app().getSharedPreferences("setdrop", 0).getString("setdrive", ""));
	}

	static Activity filledRestaurant() throws Exception {
		Activity restaurant = open("Restaurant");
		fill(restaurant, R.id.editText10, "Luigi's", R.id.editText9, "2 High St", R.id.editText17, "Shelbyville",
				R.id.editText8, "555-0101", R.id.editText3, "Bo Chen", R.id.editText1, "Mia", R.id.editText2, "2",
				R.id.EditText01, "Soup", R.id.EditText13, "2", R.id.EditText05, "3.50",
				R.id.EditText02, "Tea", R.id.EditText14, "1", R.id.EditText06, "5",
				R.id.EditText24, "10", R.id.editText4, "GST", R.id.editText5, "5");
		when(restaurant, R.id.EditText10, R.id.EditText11);
		choose(restaurant, R.id.spinner1, 1);
		Device.type(restaurant, R.id.editText12, "4242");
		return restaurant;
	}

	@Test
	public void restaurant() throws Exception {
		Activity restaurant = filledRestaurant();
		String text = generate(restaurant, "Generate", "Restaurant");
		// Soup 2 × 3.50 = 7 and tea 1 × 5 = 5 give 12.00; 10% off leaves 10.80; GST at 5% of that
		// is 0.54, for a total of 11.34. Spinner position 1 makes it a card payment, printed with
		// only the last four digits.
		contains(text, "LUIGI'S", "CUSTOMER NAME Bo Chen", "Cashier Name Mia", "Number of Guests 2", "Soup 2 3.50", "Tea 1 5",
				"SUBTOTAL 12.00", "-1.20", "GST 5% TAX +0.54", "Total 11.34 USD ($)",
				"Payment Method: Credit Card", "(XXXXXXXXXXXX4242)");
		// After generating, the card digits field is empty, and MyReceipt holds only this
		// receipt's folder, so no other category's folder is made on the way.
		assertEquals("", Device.text(restaurant, R.id.editText12));
		assertArrayEquals(new String[] {"Restaurant"}, new File(Device.SDCARD, "MyReceipt").list());
	}

	static Activity filledInternet() throws Exception {
		Activity internet = open("Internet");
		fill(internet, R.id.editText10, "NetCafe", R.id.editText11, "Always on", R.id.editText9, "3 Byte Rd",
				R.id.editText17, "Capital City", R.id.editText8, "555-0102", R.id.EditText05, "Dan Roe",
				R.id.editText3, "dan@example.com", R.id.editText12, "Sam", R.id.editText1, "100", R.id.editText2, "30 days",
				R.id.EditText14, "10", R.id.editText4, "VAT", R.id.editText5, "5", R.id.editText6, "Levy", R.id.editText7, "3");
		when(internet, R.id.EditText02, R.id.EditText04);
		choose(internet, R.id.spinner1, 2);
		return internet;
	}

	@Test
	public void internet() throws Exception {
		String text = generate(filledInternet(), "Generate", "Internet");
		// 100 less 10% is 90; VAT 5% and the levy 3% are each taken on 90, not on each other,
		// giving 4.50 and 2.70 and a total of 97.20.
		contains(text, "NetCafe", "ALWAYS ON", "CUSTOMER EMAIL dan@example.com", "CUSTOMER NAME Dan Roe",
				"DATA PACK COST 100", "VALIDITY 30 days", "SUBTOTAL 100.00", "10% Discount -10.00",
				"VAT 5% Tax +4.50", "Levy 3% Tax +2.70", "TOTAL 97.20 USD ($)", "Payment Method: Cash");
	}

	static Activity filledGas() throws Exception {
		Activity gas = open("Gas");
		fill(gas, R.id.editText10, "FuelUp", R.id.editText9, "4 Pump Ln", R.id.editText17, "Ogdenville",
				R.id.editText8, "555-0103", R.id.editText12, "Joe", R.id.EditText03, "Eve Park", R.id.EditText05, "Van",
				R.id.EditText01, "10", R.id.EditText02, "3", R.id.EditText14, "10",
				R.id.editText13, "Fuel tax", R.id.editText14, "5", R.id.editText15, "Eco", R.id.editText16, "2");
		when(gas, R.id.editText1, R.id.editText2);
		choose(gas, R.id.spinner1, 1);
		choose(gas, R.id.Spinner01, 1);
		choose(gas, R.id.spinner2, 3);
		return gas;
	}

	@Test
	public void gas() throws Exception {
		String text = generate(filledGas(), "Generate", "Gas");
		// 10 × 3 = 30.00, less 3.00 is 27; 5% and 2% of 27 are 1.35 and 0.54, for a total of
		// 28.89.
		contains(text, "FuelUp", "ATTENDANT NAME Joe", "VEHICLE TYPE Van", "FUEL TYPE Diesel", "Quantity 10 Gallon",
				"Price per Gallon 3", "SUBTOTAL 30.00", "-3.00", "Fuel tax 5% TAX +1.35", "Eco 2% TAX +0.54",
				"TOTAL 28.89 USD ($)", "Payment Method: Cheque");
	}

	static Activity filledLaundry() throws Exception {
		Activity laundry = open("Laundry");
		fill(laundry, R.id.editText10, "CleanCo", R.id.editText9, "5 Suds Ave", R.id.editText17, "North Haverbrook",
				R.id.editText8, "555-0104", R.id.EditText05, "Kim Lo", R.id.editText1, "Shirts", R.id.EditText01, "4",
				R.id.EditText02, "100", R.id.editText13, "VAT", R.id.editText14, "5", R.id.EditText03, "Thank you");
		when(laundry, R.id.EditText04, R.id.editText2);
		choose(laundry, R.id.spinner1, 1);
		choose(laundry, R.id.spinner2, 2);
		return laundry;
	}

	@Test
	public void laundry() throws Exception {
		String text = generate(filledLaundry(), "Generate", "Laundry");
		// Quantity 4 is printed but not multiplied in: the cost of 100 is the subtotal, and 5% VAT
		// brings it to 105.00; no discount is typed.
		contains(text, "CleanCo", "CUSTOMER NAME Kim Lo", "DESCRIPTION Shirts", "LAUNDRY TYPE Dry Cleaning",
				"QUANTITY 4", "COST 100", "SUBTOTAL 100.00", "VAT 5% Tax +5.00", "Total 105.00 USD ($)",
				"Payment Method:Cash", "Thank you");
	}

	static Activity filledTransport() throws Exception {
		Activity transport = open("Transport");
		fill(transport, R.id.editText10, "QuickCab", R.id.editText9, "6 Fare St", R.id.editText17, "Brockway",
				R.id.editText8, "555-0105", R.id.editText12, "Raj", R.id.EditText03, "Lu Wei", R.id.EditText06, "Sedan",
				R.id.editText4, "Airport", R.id.EditText01, "Downtown", R.id.EditText02, "Night ride", R.id.EditText04, "100",
				R.id.EditText14, "10", R.id.editText13, "VAT", R.id.editText14, "5", R.id.editText15, "City", R.id.editText16, "8");
		when(transport, R.id.editText1, R.id.editText2);
		choose(transport, R.id.spinner2, 2);
		return transport;
	}

	@Test
	public void transport() throws Exception {
		String text = generate(filledTransport(), "Generate", "Transport");
		// 100 less 10 is 90; 5% and 8% of 90 add 4.50 and 7.20, for a total of 101.70.
		contains(text, "QuickCab", "DRIVER NAME Raj", "PICKUP LOCATION Airport", "DESTINATION Downtown", "FARE 100",
				"SUBTOTAL 100.00", "-10.00", "VAT 5% TAX +4.50", "City 8% TAX +7.20", "TOTAL 101.70 USD ($)");
	}

	static Activity filledGeneral() throws Exception {
		Activity general = open("General");
		fill(general, R.id.EditText03, "ShopRite", R.id.EditText04, "7 Market Sq", R.id.editText17, "Cypress Creek",
				R.id.EditText05, "555-0106", R.id.editText1, "Tom", R.id.editText4, "Ida Fox",
				R.id.editText5, "Pens", R.id.EditText13, "4", R.id.editText6, "2.50",
				R.id.EditText24, "10", R.id.editText13, "VAT", R.id.editText14, "5", R.id.editText15, "City", R.id.editText16, "8");
		when(general, R.id.EditText01, R.id.editText2);
		choose(general, R.id.Spinner01, 2);
		choose(general, R.id.spinner2, 2);
		return general;
	}

	@Test
	public void general() throws Exception {
		String text = generate(filledGeneral(), "Generate", "General");
		// 4 × 2.50 = 10.00, less 1.00 is 9; 5% and 8% of 9 add 0.45 and 0.72, for a total of
		// 10.17.
		contains(text, "ShopRite", "CASHIER NAME Tom", "Ida Fox", "Pens 4 2.50", "SUBTOTAL 10.00", "-1.00",
				"VAT 5% TAX +0.45", "City 8% TAX +0.72", "Total 10.17 USD ($)", "Return Policy : 30 Days");
	}

	@Test
	public void anEmptyRequiredFieldShowsItsAlertAndWritesNoPdf() throws Exception {
		Activity hotel = filledHotel();
		Device.type(hotel, R.id.editText2, "");
		press(hotel, "Generate");
		// The empty guest name is reported first; only once it is filled does the unselected
		// payment method at position 0 get its own alert.
		assertEquals(hotel.getString(R.string.empty_guest_name), alert());
		Device.type(hotel, R.id.editText2, "Ann Lee");
		choose(hotel, R.id.spinner2, 0);
		press(hotel, "Generate");
		assertEquals(hotel.getString(R.string.choose_payment_method), alert());
		assertNull(next(hotel));
		// File.length is 0 both for an empty file and for one that doesn't exist, so either way no
		// receipt content was written.
		assertEquals(0, receipt("MyReceipt", "Accomodation").length());
	}

	/**
	 * Generates, empties the fields, generates again on the same screen and looks for the parts.
	 */
	static void clearedAndAgain(Activity screen, String category, int[] fields, String... parts) throws Exception {
		// The first generate must succeed too, so the second works on fields that a receipt was
		// already made from.
		generate(screen, "Generate", category);
		for (int field : fields) {
			Device.type(screen, field, "");
		}
		contains(generate(screen, "Generate", category), parts);
	}

	@Test
	public void anAmountClearedAfterAReceiptCountsAsNothingOnTheNext() throws Exception {
		// Hotel without breakfast, discount or tax: 50 × 2 = 100 is both the subtotal and the
		// total.
		clearedAndAgain(filledHotel(), "Accomodation", new int[] {R.id.EditText05, R.id.EditText14, R.id.editText13,
				R.id.editText14}, "SUBTOTAL 100.00", "TOTAL 100.00 USD ($)");
		// Clearing the tea's price leaves only the soup: 2 × 3.50 = 7.00.
		clearedAndAgain(filledRestaurant(), "Restaurant", new int[] {R.id.EditText06, R.id.EditText24, R.id.editText4,
				R.id.editText5}, "SUBTOTAL 7.00", "Total 7.00 USD ($)");
		// The same ids serve gas, transport and laundry; with the discount and both taxes cleared,
		// each total equals its subtotal.
		int[] discountAndTaxes = {R.id.EditText14, R.id.editText13, R.id.editText14, R.id.editText15, R.id.editText16};
		clearedAndAgain(filledGas(), "Gas", discountAndTaxes, "TOTAL 30.00 USD ($)");
		clearedAndAgain(filledTransport(), "Transport", discountAndTaxes, "TOTAL 100.00 USD ($)");
		Activity laundry = filledLaundry();
		// Laundry gets a discount before its first receipt, so clearing it has something to undo:
		// the second total is the bare 100.00.
		Device.type(laundry, R.id.EditText14, "10");
		clearedAndAgain(laundry, "Laundry", discountAndTaxes, "Total 100.00 USD ($)");
		clearedAndAgain(filledGeneral(), "General", new int[] {R.id.editText6, R.id.EditText24, R.id.editText13,
				R.id.editText14, R.id.editText15, R.id.editText16}, "SUBTOTAL 0.00", "Total 0.00 USD ($)");
	}

	@Test
	public void aReceiptThatCannotBeWrittenShowsAnErrorAndOpensNothing() throws Exception {
		Activity gas = filledGas();
		// Without a price the gas receipt is not written, and the alert is receipt_not_generated
		// rather than an alert for a field.
		Device.type(gas, R.id.EditText02, "");
		press(gas, "Generate");
		assertEquals(gas.getString(R.string.receipt_not_generated), alert());
		assertNull(next(gas));

		// With storage unmounted, every screen, though fully filled, must fail the same way and
		// start nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		for (Activity screen : new Activity[] {filledHotel(), filledRestaurant(), filledInternet(), filledGas(),
				filledLaundry(), filledTransport(), filledGeneral()}) {
			press(screen, "Generate");
			assertEquals(screen.getString(R.string.receipt_not_generated), alert());
			assertNull(next(screen));
		}
	}

	@Test
	public void theCardEntryShowsTheCardDigitsField() throws Exception {
		Activity transport = open("Transport");
		// Only the visibility of the card digits field follows the payment spinner: visible at
		// position 1, gone at position 2.
		View digits = transport.findViewById(R.id.EditText05);
		choose(transport, R.id.spinner2, 1);
		assertEquals(View.VISIBLE, digits.getVisibility());
		choose(transport, R.id.spinner2, 2);
		assertEquals(View.GONE, digits.getVisibility());
	}

	@Test
	public void resetReopensTheScreenEmpty() throws Exception {
		Activity hotel = filledHotel();
		press(hotel, "Reset");
		// Reset finishes the screen and starts it again; the new copy has empty fields and receipt
		// number "1", as no visit to Options has counted it up.
		assertTrue(hotel.isFinishing());
		Activity fresh = Device.follow(next(hotel));
		assertEquals("", Device.text(fresh, R.id.editText10));
		assertEquals("1", Device.text(fresh, R.id.EditText12));
	}

	@Test
	public void unpaidTheLogoIsOfferedForPurchase() throws Exception {
		Activity laundry = open("Laundry");
		press(laundry, "Add logo");
		// Without the paid flag, Add logo offers the purchase instead of starting a picker, and
		// confirming it changes neither.
		assertEquals(laundry.getString(R.string.inapp_text), alert());
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(next(laundry));
		assertFalse(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false));
	}

	/**
	 * The gallery: the picture a pick returns.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, because the app reaches the provider through the content resolver and the test
		 * has no other way to hand it values.
		 */
		static File picture;
		/** The one column of its answer; null answers with no cursor. */
		static String column;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (column == null) {
				return null;
			}
			// The one row holds the picture's path under whatever column the test chose, so a
			// column other than DATA gives a row without the path.
			MatrixCursor cursor = new MatrixCursor(new String[] {column});
			if (picture != null) {
				cursor.addRow(new Object[] {picture.getPath()});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void paidThePickedLogoReachesThePdf() throws Exception {
		// Native graphics make compress write a real PNG, 60 × 40 and all red, that the app can
		// decode into the PDF.
		Bitmap logo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.RED);
		Gallery.picture = new File(app().getCacheDir(), "logo.png");
		try (OutputStream out = new FileOutputStream(Gallery.picture)) {
			logo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.column = MediaStore.Images.Media.DATA;
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The store is bound first, since setting the paid flag on an unbound SharedPref throws.
		SharedPref.getInstance().Initialize(app());
		SharedPref.getInstance().setBooleanPreference("PAID_VERSION", true);

		Activity hotel = filledHotel();
		press(hotel, "Add logo");
		Intent pick = next(hotel);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the pick's result to the hotel screen as the gallery would, with an image URI
		// under the external media store.
		shadowOf(hotel).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		press(hotel, "Generate");
		// ISO-8859-1 maps each byte to one char, so the raw PDF can be searched; "/Subtype/Image"
		// marks an embedded image.
		String pdf = FileUtils.readFileToString(receipt("MyReceipt", "Accomodation"), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("/Subtype/Image"));
		// The paid receipt leaves out the app's footer, which the unpaid accommodation receipt
		// carries.
		assertFalse(pdfText(receipt("MyReceipt", "Accomodation")).contains("Receiptish mobile app"));
	}

	@Test
	public void aPickThatGivesNoPicturePathLeavesTheScreenWorking() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		SharedPref.getInstance().Initialize(app());
		SharedPref.getInstance().setBooleanPreference("PAID_VERSION", true);
		// No cursor, a cursor without rows, and a row without the path column.
		Object[][] answers = {{null, null}, {MediaStore.Images.Media.DATA, null}, {"_id", new File("logo.png")}};

		// All seven screens are filled before the loop, so they are open at once and each gets all
		// three answers.
		Object[][] screens = {{filledHotel(), "Accomodation"}, {filledRestaurant(), "Restaurant"},
				{filledInternet(), "Internet"}, {filledGas(), "Gas"}, {filledLaundry(), "Laundry"},
				{filledTransport(), "Transport"}, {filledGeneral(), "General"}};
		for (Object[] screen : screens) {
			Activity activity = (Activity) screen[0];
			for (Object[] answer : answers) {
				Gallery.column = (String) answer[0];
				Gallery.picture = (File) answer[1];
				press(activity, "Add logo");
				// next returns the pick intent that the press just started, and the result goes
				// back to that screen.
				shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK,
						new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
			}
			// After three picks that give no picture, the screen must still generate its PDF
			// normally.
			generate(activity, "Generate", (String) screen[1]);
		}
	}
}
