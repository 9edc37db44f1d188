/*
 * Collects a general sales receipt from a form, checks it and draws it as a small PDF with iText.
 * The form holds business details, up to four item lines, a discount, two taxes, a payment method
 * and a return policy. onCreate binds the views, fills in the receipt number and, when
 * PAID_VERSION is set, the business details from SharedPref, then prepares the output file on
 * external storage. generate stops at the first empty required field or else calls generatePDF,
 * which reads the style index "one" from "MyPref" to choose the background, text colour and font,
 * and places every line at fixed page coordinates through createHeadings. The logo path comes from
 * onActivityResult, and the date and time come from the TransferData callbacks.
 */
package com.dalrivo.receiptish.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.dalrivo.receiptish.R;
import com.dalrivo.receiptish.util.AppConstant;
import com.dalrivo.receiptish.util.SharedPref;
import com.dalrivo.receiptish.util.TransferData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implementing TransferData.MyCallbackClass and registering this instance in onCreate is how
 * picked dates and times reach callBackForDate and callBackForTime. View.OnClickListener routes
 * taps on the date and time fields to the pickers.
 */
public class GeneralActivity extends BaseActivity implements View.OnClickListener, TransferData.MyCallbackClass {

	/**
	 * All of these are bound once in onCreate. generatePDF reads their text only when a receipt is
	 * generated, so edits up to that moment are included.
	 */
	EditText cachrname, compname, compadrs, custmname, tax1name,
			tax2name, quant1, quant2, quant3, citystate, quant4, price1, price2, price3, price4,
			item1, item2, item3, item4, bottomtext, compphn, carddigits,
			discount, discrate, tax1rate, rcnumb, tax2rate;
	Spinner payment, returntyp;
	TextView rdate, rtime;
	SharedPreferences sharedpreferences;
	String folder;
	/**
	 * Per-line amounts and parsed percentages used only inside generatePDF. The line amounts are
	 * reset there on every run, so an earlier receipt's values never carry over.
	 */
	float pris1, pris2, pris3, pris4;
	float ptax1, ptax2, dscat;
	/**
	 * Stays null until an image is picked. generatePDF then skips the logo, because its
	 * decode-and-scale block swallows any exception.
	 */
	private String picturepath;
	/**
	 * Set by initializeFonts, which must run before any createHeadings call. If the style index is
	 * outside 0 to 9, no font is assigned and drawing text fails into generatePDF's error path.
	 */
	private BaseFont bf;

	private EasyTracker easyTracker = null;

	/**
	 * Assigned only when external storage is mounted writable. Otherwise it stays null, new
	 * FileOutputStream(null) throws a NullPointerException, and generatePDF shows its error
	 * dialog.
	 */
	private File pdfFile;

	/**
	 * The name is fixed, so each new general receipt overwrites the previous file.
	 */
	private String filename = "generalreceipt.pdf";

	AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general);
		// Must run before any of the SharedPref.getInstance() reads below.
		SharedPref.getInstance().Initialize(this);
		setActionBarBack(0);
		easyTracker = EasyTracker.getInstance(GeneralActivity.this);

		AdView adView = (AdView) findViewById(R.id.adView);
		showAds(adView);

		transferData = new TransferData();
		transferData.registerCallback(this);

		discrate = (EditText) findViewById(R.id.EditText24);
		discount = (EditText) findViewById(R.id.EditText23);
		rcnumb = (EditText) findViewById(R.id.EditText12);
		rdate = (TextView) findViewById(R.id.EditText01);
		rtime = (TextView) findViewById(R.id.editText2);
		cachrname = (EditText) findViewById(R.id.editText1);
		carddigits = (EditText) findViewById(R.id.EditText02);
		bottomtext = (EditText) findViewById(R.id.EditText06);
		compname = (EditText) findViewById(R.id.EditText03);
		compadrs = (EditText) findViewById(R.id.EditText04);
		citystate = (EditText) findViewById(R.id.editText17);
		compphn = (EditText) findViewById(R.id.EditText05);
		custmname = (EditText) findViewById(R.id.editText4);
		item1 = (EditText) findViewById(R.id.editText5);
		item2 = (EditText) findViewById(R.id.editText8);
		item3 = (EditText) findViewById(R.id.editText7);
		item4 = (EditText) findViewById(R.id.editText11);
		quant1 = (EditText) findViewById(R.id.EditText13);
		quant2 = (EditText) findViewById(R.id.EditText14);
		quant3 = (EditText) findViewById(R.id.EditText15);
		quant4 = (EditText) findViewById(R.id.EditText16);
		price1 = (EditText) findViewById(R.id.editText6);
		price2 = (EditText) findViewById(R.id.editText9);
		price3 = (EditText) findViewById(R.id.editText10);
		price4 = (EditText) findViewById(R.id.editText12);
		tax1name = (EditText) findViewById(R.id.editText13);
		tax2name = (EditText) findViewById(R.id.editText15);
		tax1rate = (EditText) findViewById(R.id.editText14);
		tax2rate = (EditText) findViewById(R.id.editText16);
		payment = (Spinner) findViewById(R.id.spinner2);
		returntyp = (Spinner) findViewById(R.id.Spinner01);

		// Only paid users get their saved business details prefilled. Free users type them on each
		// receipt.
		if (SharedPref.getInstance()
				.getBooleanPreference("PAID_VERSION", false)) {
			compname.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME, ""));
			compadrs.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS, ""));
			citystate.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY, ""));
			compphn.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO, ""));
		}

		// The stored receipt number is shown as text. The user can edit it before generating.
		rcnumb.setText(String.valueOf(SharedPref.getInstance()
				.getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER)));

		rtime.setOnClickListener(this);
		rdate.setOnClickListener(this);

		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Position 1 of the payment spinner is the choice that needs card digits; every
				// other choice hides the field and clears it.
				if (position == 1) {

					carddigits.setVisibility(View.VISIBLE);

				} else {

					carddigits.setVisibility(View.GONE);
					carddigits.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// The empty branch leaves pdfFile null when storage is missing or read-only.
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {

		} else {

			try {

				// If SettingActivity.foldername is null, toString throws and the catch falls back
				// to "MyReceipt".
				folder = SettingActivity.foldername.toString();

			} catch (Exception e) {

				folder = "MyReceipt";
			}
			// The General directory is created first so that createNewFile on the file inside it
			// can succeed. An IOException is only printed.
			pdfFile = new File("/sdcard/" + folder + "/General");
			pdfFile.mkdirs();
			pdfFile = new File("/sdcard/" + folder + "/General/" + filename);

			try {
				pdfFile.createNewFile();

			} catch (IOException e) {

				e.printStackTrace();
			}

			// The file is rebuilt on the platform's external storage root. This is the path that
			// generatePDF writes to.
			pdfFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ folder + "/General/" + filename);

		}

		loadAmazonAds();
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(GeneralActivity.this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(GeneralActivity.this).activityStop(this);
	}

	/**
	 * Replaces this screen with a fresh instance, which clears every field and reloads the
	 * preference-based prefills.
	 */
	public void reset(View v) {

		Intent i = new Intent(GeneralActivity.this, GeneralActivity.class);
		startActivity(i);
		finish();

	}

	/**
	 * Same picker as addlogo but without the PAID_VERSION check. Results arrive in
	 * onActivityResult under the same request code.
	 */
	public void pickImage() {

		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, RESULT_LOAD_IMAGE);

	}

	/**
	 * This request code is shared by pickImage and addlogo, so onActivityResult handles both the
	 * same way.
	 */
	private static int RESULT_LOAD_IMAGE = 1;

	/**
	 * Checks run in a fixed order and only the first failing one is shown. The payment check
	 * compares the selected spinner text with the empty_payment_method string, so the placeholder
	 * entry counts as no choice.
	 */
	public void generate(View v) {

		// Assigning this field here also gives createHeadings the preferences it reads, since
		// createHeadings does not load them itself.
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

		String compnm = compname.getText().toString();
		String compadres = compadrs.getText().toString();
		String compcity = citystate.getText().toString();
		String paymnt = String.valueOf(payment.getSelectedItem());
		String date = rdate.getText().toString();
		String time = rtime.getText().toString();
		String rnumb = rcnumb.getText().toString();

		if (compnm.equals("")) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.empty_company_name), false);
		} else if (compadres.equals("")) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.empty_company_address), false);
		} else if (compcity.equals("")) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.empty_city_state), false);

		} else if (rnumb.equals("")) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.receipt_no), false);

		} else if (date.equals("")) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.empty_receipt_date), false);

		} else if (time.equals("")) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.empty_receipt_time), false);

		} else if (paymnt.equals(getString(R.string.empty_payment_method))) {

			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.choose_payment_method), false);

		} else {

			generatePDF();

		}
	}

	/**
	 * Free users get a prompt whose positive button starts callInApp instead of the image picker.
	 */
	public void addlogo(View v) {
		if(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false))
		{
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		}else
		{
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.inapp_text))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									callInApp();

									}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							})
					.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks or picks with no Intent leave picturepath as it was.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			// Asks the media provider for the DATA column, which holds the picked image's file
			// path used by BitmapFactory.decodeFile.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Without a cursor, a row or that column, picturepath is left unchanged.
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturepath = cursor.getString(columnIndex);
				}
				cursor.close();
			}

		}

	}

	public void generatePDF() {

		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		// The style index chosen elsewhere drives the background here, the fill colour in
		// createHeadings and the font in initializeFonts. Default 0 gives black text in
		// Regular.ttf on white.
		int styleved = sharedpreferences.getInt("one", 0);

		// A 220 by 400 point page. PDF coordinates start at the bottom left, so y = 380 is near
		// the top and y = 4 is at the bottom edge.
		Rectangle pagesize = new Rectangle(220, 400);

		// Only styles 1 and 2 have a coloured background. An index outside 0 to 9 leaves the
		// rectangle's default background.
		if (styleved == 0) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 1) {
			pagesize.setBackgroundColor(new BaseColor(64, 0, 0));
		} else if (styleved == 2) {
			pagesize.setBackgroundColor(new BaseColor(63, 72, 204));
		} else if (styleved == 3) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 4) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 5) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 6) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 7) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 8) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (styleved == 9) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		}

		// Zero margins keep the absolute text and image positions below relative to the page edge.
		Document document = new Document(pagesize, 0, 0, 0, 0);

		String btmtxt = bottomtext.getText().toString();
		String crdno = carddigits.getText().toString();
		String cashrnam = cachrname.getText().toString();
		String compnm = compname.getText().toString();
		String compadres = compadrs.getText().toString();
		String compcity = citystate.getText().toString();
		String compphon = compphn.getText().toString();
		String custmrname = custmname.getText().toString();
		String Item1 = item1.getText().toString();
		String Item2 = item2.getText().toString();
		String Item3 = item3.getText().toString();
		String Item4 = item4.getText().toString();
		String Price1 = price1.getText().toString();
		String Price2 = price2.getText().toString();
		String Price3 = price3.getText().toString();
		String Price4 = price4.getText().toString();
		String tax1 = tax1name.getText().toString();
		String tax2 = tax2name.getText().toString();
		String rate1 = tax1rate.getText().toString();
		String rate2 = tax2rate.getText().toString();
		String quan1 = quant1.getText().toString();
		String quan2 = quant2.getText().toString();
		String quan3 = quant3.getText().toString();
		String quan4 = quant4.getText().toString();
		String discrt = discrate.getText().toString();

		try {

			String paymenttype = String.valueOf(payment
					.getSelectedItem());
			String returntype = String.valueOf(returntyp
					.getSelectedItem());

			// The writer must be attached before document.open(), and the direct content must be
			// taken after it. All text is drawn straight onto that content at absolute positions.
			PdfWriter docWriter = PdfWriter.getInstance(document,
					new FileOutputStream(pdfFile));
			document.open();
			PdfContentByte cb = docWriter.getDirectContent();

			// Loads bf for the current style before the first createHeadings call uses it.
			initializeFonts();

			// The logo is optional; any failure (e.g. no picture chosen) is ignored.
			try {

				Bitmap bmp = BitmapFactory.decodeFile(picturepath);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// The logo is scaled to 166 by 100 pixels, then drawn at 25 percent: about 41.5 by
				// 25 points, with its lower left corner at (80, 350), above the business name at y
				// = 340.
				Bitmap resized = Bitmap.createScaledBitmap(bmp, 166, 100, true);

				resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image myImg = Image.getInstance(stream.toByteArray());
				myImg.setAbsolutePosition(80, 350);
				myImg.scalePercent(25f);
				document.add(myImg);
			} catch (Exception e) {
			}

			sharedpreferences = getApplicationContext().getSharedPreferences(
					"MyPref", MODE_PRIVATE);
			// An empty or missing Ctype shows as "USD ($)" after the total.
			String currencytype = sharedpreferences.getString("Ctype", "");

			if (currencytype.equals("")) {

				currencytype = "USD ($)";
			}

			String date = rdate.getText().toString();
			String time = rtime.getText().toString();
			String rnumb = rcnumb.getText().toString();

			// Labels sit at x = 10 and their values at x = 90. Rows step down 10 points, with
			// wider gaps between sections.
			createHeadings(cb, 10, 380f, getString(R.string.receipt_no) + " " + rnumb);
			createHeadings(cb, 80, 340f, compnm);
			createHeadings(cb, 80, 330f, compadres.toUpperCase());
			createHeadings(cb, 80, 320f, compcity.toUpperCase());
			createHeadings(cb, 80, 310f, compphon);
			createHeadings(cb, 70, 290f, getString(R.string.general_receipt).toUpperCase());

			createHeadings(cb, 10, 270f,
					"*************************************");

			createHeadings(cb, 10, 255f, getString(R.string.date).toUpperCase());
			createHeadings(cb, 90, 255f, date);

			createHeadings(cb, 10, 245f, getString(R.string.time).toUpperCase());
			createHeadings(cb, 90, 245f, time);

			createHeadings(cb, 10, 235f, getString(R.string.cashier_name).toUpperCase());
			createHeadings(cb, 90, 235f, cashrnam);

			createHeadings(cb, 10, 225f, getString(R.string.customer_name).toUpperCase());
			createHeadings(cb, 90, 225f, custmrname);

			createHeadings(cb, 20, 205f, "Item(s)");
			createHeadings(cb, 80, 205f, getString(R.string.quantity));
			createHeadings(cb, 175, 205f, "Price");

			// Each item row has the name at x = 20, the quantity at x = 97 and the price at x =
			// 175. createHeadings trims text, so the four leading spaces do not shift the
			// quantity.
			createHeadings(cb, 20, 195f, Item1);

			if (quan1.equals("")) {
				createHeadings(cb, 97, 195f, "    " + quan1);
			} else {
				createHeadings(cb, 97, 195f, "    " + quan1);
			}
			createHeadings(cb, 175, 195f, Price1);

			createHeadings(cb, 20, 185f, Item2);
			if (quan2.equals("")) {
				createHeadings(cb, 97, 185f, "    " + quan2);
			} else {
				createHeadings(cb, 97, 185f, "    " + quan2);
			}
			createHeadings(cb, 175, 185f, Price2);

			createHeadings(cb, 20, 175f, Item3);
			if (quan3.equals("")) {
				createHeadings(cb, 97, 175f, "    " + quan3);
			} else {
				createHeadings(cb, 97, 175f, "    " + quan3);
			}
			createHeadings(cb, 175, 175f, Price3);

			createHeadings(cb, 20, 165f, Item4);
			if (quan4.equals("")) {
				createHeadings(cb, 97, 165f, "    " + quan4);
			} else {
				createHeadings(cb, 97, 165f, "    " + quan4);
			}
			createHeadings(cb, 175, 165f, Price4);

			// Each line starts at 0 on every receipt, so a blank or non-numeric price counts as
			// nothing; a price without a quantity counts once.
			pris1 = pris2 = pris3 = pris4 = 0;
			try {

				pris1 = Float.parseFloat(Price1);
				pris1 = pris1 * Float.valueOf(quan1);

			} catch (Exception e) {

			}
			try {

				pris2 = Float.parseFloat(Price2);
				pris2 = pris2 * Float.valueOf(quan2);

			} catch (Exception e) {
			}
			try {
				pris3 = Float.parseFloat(Price3);
				pris3 = pris3 * Float.valueOf(quan3);

			} catch (Exception e) {
			}
			try {
				pris4 = Float.parseFloat(Price4);
				pris4 = pris4 * Float.valueOf(quan4);
			} catch (Exception e) {
			}

			// Subtotal before discount. Example: lines of 10, 15 and 25 give 50.00.
			Float ptotal = pris1 + pris2 + pris3 + pris4;

			createHeadings(cb, 40, 145f, getString(R.string.subtotal).toUpperCase());
			createHeadings(cb, 175, 145f,
					String.format("%.2f", ptotal));

			// A blank or non-numeric discount rate counts as 0, just as the price fields do.
			try {

				dscat = Float.parseFloat(discrt);

			} catch (Exception e) {
				dscat = 0;
			}

			// Discount is a percentage of the subtotal. Example: rate "10" on 50 gives 5.00,
			// printed as "-5.00".
			Float dscnt = (dscat / 100) * ptotal;

			// The label uses the raw text, so an empty rate prints "% DISCOUNT" with an amount of
			// -0.00.
			createHeadings(cb, 40, 135f, discrt + "% " + getString(R.string.discount).toUpperCase());
			createHeadings(cb, 175, 135f,
					"-" + String.format("%.2f", dscnt));

			// A tax row is left blank only when both its name and rate are empty. A name with no
			// rate still prints, with +0.00.
			if (tax1.equals("") && rate1.equals("")) {

				createHeadings(cb, 40, 125f, "      ");

			} else {

				createHeadings(cb, 40, 125f, tax1 + " " + rate1 + getString(R.string.tax).toUpperCase());
			}
			if (tax2.equals("") && rate2.equals("")) {

				createHeadings(cb, 40, 115f, "      ");

			} else {

				createHeadings(cb, 40, 115f, tax2 + " " + rate2 + getString(R.string.tax).toUpperCase());

			}

			try {
				ptax1 = Float.parseFloat(rate1);

			} catch (Exception e) {
				ptax1 = 0;
			}
			try {

				ptax2 = Float.parseFloat(rate2);

			} catch (Exception e) {
				ptax2 = 0;
			}

			// Both taxes are charged on the discounted amount, not the subtotal.
			Float atotal = ptotal - dscnt;

			Float tottax = ptax1 + ptax2;

			Float tottax1 = (ptax1 / 100) * atotal;
			Float tottax2 = (ptax2 / 100) * atotal;

			if (tax1.equals("") && rate1.equals("")) {

				createHeadings(cb, 175, 125f, "");

			} else {
				createHeadings(cb, 175, 125f,
						"+" + String.format("%.2f", tottax1));

			}

			if (tax2.equals("") && rate2.equals("")) {

				createHeadings(cb, 175, 115f, "");

			} else {

				createHeadings(cb, 175, 115f,
						"+" + String.format("%.2f", tottax2));

			}

			// Adds the combined tax rate to the discounted amount, which equals atotal + tottax1 +
			// tottax2. Example: subtotal 50, discount 10 percent, so 45; taxes 8 and 2 print +3.60
			// and +0.90, and the total is 49.50.
			Float total = atotal + ((atotal * tottax) / 100);

			createHeadings(cb, 40, 95f, getString(R.string.total));
			// The total line goes through createHeading, which reloads the style from "MyPref"
			// itself. Its value starts at x = 120 to leave room for the currency text.
			createHeading(cb, 120, 95f,
					String.format("%.2f", total) + " " + currencytype);

			// Card digits exist only when the card payment choice was made. They print masked
			// after twelve X's at y = 65, below the return policy at y = 75, and the field is then
			// cleared for the next receipt.
			if (crdno.equals("")) {
				createHeadings(cb, 40, 85f, getString(R.string.payment_method) + " " + paymenttype);

			} else {
				String fcrdn = "(XXXXXXXXXXXX" + crdno + ")";

				createHeadings(cb, 40, 85f, getString(R.string.payment_method)
						+ " " + paymenttype);
				createHeadings(cb, 55, 65f, fcrdn);
				carddigits = (EditText) findViewById(R.id.EditText02);
				carddigits.setText("");
			}

			createHeadings(cb, 40, 75f, "Return Policy : " + returntype);

			createHeadings(cb, 30, 55f, btmtxt);

			// Free users get two footer lines at the bottom edge of the page.
			if (!SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {

				createHeadings(cb, 40, 12f, getString(R.string.receipt_generated_width));
				createHeadings(cb, 50, 4f, getString(R.string.receipitish_mobile_app));

			}

			// Closing writes out the PDF. Only after it succeeds does control reach the preference
			// write and the OptionsActivity launch below.
			document.close();

		} catch (Exception e) {

			e.printStackTrace();
			// The file is released, and a receipt that could not be written is not shown as made.
			try {
				document.close();
			} catch (Exception ignored) {
			}
			alert.showAlertDialog(GeneralActivity.this, getString(R.string.error),
					getString(R.string.receipt_not_generated), false);
			return;
		}

		SharedPreferences pref = getSharedPreferences("setdrop", MODE_PRIVATE);

		SharedPreferences.Editor edit = pref.edit();

		edit.putString("setdrive", "gen");

		// commit writes synchronously, so the value is stored before OptionsActivity starts.
		edit.commit();

		Toast.makeText(GeneralActivity.this, getString(R.string.receipt_generated),
				Toast.LENGTH_LONG).show();
		Intent i = new Intent(GeneralActivity.this, OptionsActivity.class);

		i.putExtra("general", "6");
		startActivity(i);
	}

	/**
	 * Reads the style from the sharedpreferences field, so generatePDF must have assigned it
	 * first. An index outside 0 to 9 sets no colour, and the previous fill stays in effect. Text
	 * is trimmed and drawn in bf at size 8 with its baseline start at (x, y).
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text) {

		int styleved = sharedpreferences.getInt("one", 0);

		cb.beginText();
		if (styleved == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0));
		} else if (styleved == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (styleved == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (styleved == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (styleved == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (styleved == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (styleved == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (styleved == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (styleved == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (styleved == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}
		cb.setFontAndSize(bf, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/**
	 * Same drawing as createHeadings, but it reloads "MyPref" first, so it does not depend on the
	 * field having been set.
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text) {

		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		int styleved = sharedpreferences.getInt("one", 0);

		cb.beginText();
		if (styleved == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0));
		} else if (styleved == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (styleved == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (styleved == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (styleved == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (styleved == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (styleved == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (styleved == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (styleved == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (styleved == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}
		cb.setFontAndSize(bf, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/**
	 * True only when the state is MEDIA_MOUNTED_READ_ONLY. Combined with
	 * isExternalStorageAvailable, this gates creation of the output file.
	 */
	private static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * True only for MEDIA_MOUNTED, which means readable and writable. Any other state leaves
	 * pdfFile null.
	 */
	private static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * Picks a font file by the same style index, encoded as CP1252 and embedded in the PDF. A load
	 * failure is printed and bf keeps its earlier value.
	 */
	private void initializeFonts() {
		try {

			sharedpreferences = getApplicationContext().getSharedPreferences(
					"MyPref", MODE_PRIVATE);
			int styleved = sharedpreferences.getInt("one", 0);
			if (styleved == 0) {
				bf = BaseFont.createFont("assets/Regular.ttf", BaseFont.CP1252,
						BaseFont.EMBEDDED);
			} else if (styleved == 1) {
				bf = BaseFont.createFont("assets/receipt.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 2) {
				bf = BaseFont.createFont("assets/dotty.ttf", BaseFont.CP1252,
						BaseFont.EMBEDDED);
			} else if (styleved == 3) {
				bf = BaseFont.createFont("assets/ClubDia.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 4) {
				bf = BaseFont.createFont("assets/megadeth.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 5) {
				bf = BaseFont.createFont("assets/8-PM____.TTF",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 6) {
				bf = BaseFont.createFont("assets/2Dumb.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 7) {
				bf = BaseFont.createFont("assets/receipt.regular.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 8) {
				bf = BaseFont.createFont("assets/merchant.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (styleved == 9) {
				bf = BaseFont.createFont("assets/Sans_I_Am.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the picked date as already-formatted text. generate only checks that it is not
	 * empty.
	 */
	@Override
	public void callBackForDate(String date) {

		rdate.setText(date);
	}

	@Override
	public void callBackForTime(String time) {
		rtime.setText(time);
	}

	/**
	 * Only the time field (editText2) and date field (EditText01) register this listener, in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.editText2:
			showTimePicker();
			break;

		case R.id.EditText01:

			showDatePicker();
			break;

		}
	}

}
