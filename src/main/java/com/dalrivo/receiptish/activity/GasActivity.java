/*
 * Builds a one-page fuel receipt PDF from the form fields on screen and saves it to external
 * storage. onCreate wires the views, fills the business details and the next receipt number from
 * stored preferences, and prepares the output file; the date and time fields are filled through
 * the callbacks, and an optional logo path comes from an image picked in onActivityResult.
 * generate checks the required fields in order and only then calls generatePDF, which computes
 * subtotal, discount, two taxes and total and draws every line at fixed coordinates. The style
 * index stored under "one" is read by generatePDF, createHeadings, createHeading and
 * initializeFonts to pick background, text colour and font, so initializeFonts must run before any
 * text is drawn.
 */
package com.dalrivo.receiptish.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.text.TextUtils;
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

public class GasActivity extends BaseActivity implements View.OnClickListener, TransferData.MyCallbackClass {

	/**
	 * Set in onCreate; onStart and onStop fetch the tracker again instead of using this field.
	 */
	private EasyTracker easyTracker = null;

	SharedPreferences sharedpreferences;

	/**
	 * Folder under external storage that holds the Gas subfolder; taken from
	 * SettingActivity.foldername, or "MyReceipt" if reading that throws.
	 */
	String folder;

	private static final String LOG_TAG = "GeneratePDF";
	/**
	 * Target of the PDF writer, set only in onCreate when storage is mounted writable; otherwise
	 * it stays null, opening the output stream in generatePDF throws, and the error dialog is
	 * shown.
	 */
	private File pdfFile;
	/**
	 * Fixed name, so each generated receipt replaces the previous gasreceipt.pdf in the same
	 * folder.
	 */
	private String filename = "gasreceipt.pdf";
	/**
	 * Request code used by pickImage and addlogo and matched in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Font used by both text helpers; assigned by initializeFonts from the style index, and left
	 * unchanged when the index matches no case or loading fails.
	 */
	private BaseFont bf;
	EditText gasadrs, citystate, gasphn, gasname, custname, volume, price, taxname1, taxname2,
	taxrate1, taxrate2, rcnumb, attendant, carddigits, vtype, discount,
	discrate, bottomtext;
	TextView rdate, rtime;
	Spinner oiltype;
	Spinner payment;
	Spinner measure;
	/**
	 * Parsed tax rates and discount rate, set again on each generatePDF run; a blank or
	 * non-numeric entry becomes 0.
	 */
	float ptax1, ptax2, dscat;

	/**
	 * File path of the picked logo image; while it is null generatePDF draws no logo.
	 */
	private String picturepath;

	AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gas);

		// initialize sharedPref class first
		SharedPref.getInstance().Initialize(this);

		setActionBarBack(0);

		AdView adView = (AdView) this.findViewById(R.id.adView);

		easyTracker = EasyTracker.getInstance(this);

		showAds(adView);

		transferData = new TransferData();

		// Registers this activity as TransferData's MyCallbackClass listener; its callBackForDate
		// and callBackForTime write into rdate and rtime.
		transferData.registerCallback(GasActivity.this);

		discrate = (EditText) findViewById(R.id.EditText14);
		discount = (EditText) findViewById(R.id.EditText13);

		vtype = (EditText) findViewById(R.id.EditText05);
		rcnumb = (EditText) findViewById(R.id.EditText12);
		rdate = (TextView) findViewById(R.id.editText1);
		rtime = (TextView) findViewById(R.id.editText2);
		carddigits = (EditText) findViewById(R.id.EditText04);
		bottomtext = (EditText) findViewById(R.id.EditText06);
		attendant = (EditText) findViewById(R.id.editText12);
		gasname = (EditText) findViewById(R.id.editText10);
		gasadrs = (EditText) findViewById(R.id.editText9);
		citystate = (EditText) findViewById(R.id.editText17);
		gasphn = (EditText) findViewById(R.id.editText8);
		volume = (EditText) findViewById(R.id.EditText01);
		price = (EditText) findViewById(R.id.EditText02);
		custname = (EditText) findViewById(R.id.EditText03);
		taxrate1 = (EditText) findViewById(R.id.editText14);
		taxrate2 = (EditText) findViewById(R.id.editText16);
		taxname1 = (EditText) findViewById(R.id.editText13);
		taxname2 = (EditText) findViewById(R.id.editText15);
		oiltype = (Spinner) findViewById(R.id.spinner1);
		payment = (Spinner) findViewById(R.id.spinner2);
		measure = (Spinner) findViewById(R.id.Spinner01);

		// The date and time fields are not typed into; a tap goes to onClick, which opens the
		// matching picker.
		rtime.setOnClickListener(this);
		rdate.setOnClickListener(this);

		// Each stored business detail is copied into its field only when non-empty, so an empty
		// preference leaves the layout's own text in place.
		if (!TextUtils.isEmpty(SharedPref.getInstance().getStringPreference(
				AppConstant.BUSINESS_NAME, ""))) {
			gasname.setText(SharedPref.getInstance().getStringPreference(
					AppConstant.BUSINESS_NAME, ""));
		}

		if (!TextUtils.isEmpty(SharedPref.getInstance().getStringPreference(
				AppConstant.BUSINESS_ADDRESS, ""))) {
			gasadrs.setText(SharedPref.getInstance().getStringPreference(
					AppConstant.BUSINESS_ADDRESS, ""));
		}

		if (!TextUtils.isEmpty(SharedPref.getInstance().getStringPreference(
				AppConstant.BUSINESS_CITY, ""))) {
			citystate.setText(SharedPref.getInstance().getStringPreference(
					AppConstant.BUSINESS_CITY, ""));
		}

		if (!TextUtils.isEmpty(SharedPref.getInstance().getStringPreference(
				AppConstant.BUSINESS_PHONE_NO, ""))) {
			gasphn.setText(SharedPref.getInstance().getStringPreference(
					AppConstant.BUSINESS_PHONE_NO, ""));
		}

		// Shows the stored receipt counter, or the default constant when none is stored; the user
		// can still edit it.
		rcnumb.setText(String.valueOf(SharedPref.getInstance()
				.getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER)));

		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Only the item at position 1 shows the card-digits field. Every other choice
				// hides it and clears what was typed there, so it is not printed.
				if (position == 1 ){
					carddigits.setVisibility(View.VISIBLE);
				}else{
					carddigits.setVisibility(View.GONE);
					carddigits.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

		// The output folder and file are prepared only when storage is mounted and writable.
		if(isExternalStorageAvailable() && !isExternalStorageReadOnly()){
			try {
				// Any exception while reading the setting, such as a null foldername, falls back
				// to "MyReceipt".
				folder = SettingActivity.foldername.toString();
			} catch (Exception e) {
				folder = "MyReceipt";
			}

			pdfFile = new File("/sdcard/" + folder + "/Gas");
			// mkdirs creates the Gas folder and any missing parents; its result is not checked.
			pdfFile.mkdirs(); 

			pdfFile = new File("/sdcard/" + folder + "/Gas/" + filename);
			try { 
				// Creates an empty file if none exists; a failure is only logged, and the later
				// write can still fail on its own.
				pdfFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The final path is rebuilt from the directory that Environment reports, and this is
			// the path generatePDF writes to.
			pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + folder + "/Gas" + "/" + filename);
		}

		loadAmazonAds();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Pairs with activityStop in onStop so the analytics session spans the time the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Starts this screen again as a new activity and finishes the current one, so every field
	 * returns to what onCreate sets, including the stored business details and receipt number.
	 */
	public void reset(View v) {
		startActivity(new Intent(GasActivity.this, GasActivity.class));
		finish();
	}

	/**
	 * Opens the system image picker; the chosen path arrives in onActivityResult under
	 * RESULT_LOAD_IMAGE.
	 */
	public void pickImage() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	/**
	 * The checks run in a fixed order and only the first empty field gets a dialog; generatePDF
	 * runs only when all pass. Price and volume are not among them.
	 */
	public void generate (View v){
		// Loads the style preferences into the shared field; generatePDF loads them again itself.
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String gasnm = gasname.getText().toString();
		String gasadres = gasadrs.getText().toString();
		String citystat = citystate.getText().toString();
		// This text is compared below with R.string.empty_payment_method; a match counts as no
		// payment method chosen.
		String paymnt = String.valueOf(payment.getSelectedItem());
		String date = rdate.getText().toString();
		String time = rtime.getText().toString();
		String rnumb = rcnumb.getText().toString();

		if (gasnm.equals("")) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.empty_station_name), false);
		} else if (gasadres.equals("")) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.empty_station_address), false);
		} else if (citystat.equals("")) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.empty_city_state), false);
		} else if (rnumb.equals("")) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.receipt_no), false);
		} else if (date.equals("")) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.empty_receipt_date), false);
		} else if (time.equals("")) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.empty_receipt_time), false);
		} else if (paymnt.equals(getString(R.string.empty_payment_method))) {
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.choose_payment_method), false);
		} else {
			generatePDF();
		}

	}

	/**
	 * The logo picker opens only when the PAID_VERSION flag is set; otherwise a dialog offers
	 * callInApp, and No just closes it.
	 */
	public void addlogo(View v) {
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)){
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		}
		else {
			new AlertDialog.Builder(GasActivity.this)
			.setMessage(getString(R.string.inapp_text))
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callInApp();
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes, cancelled picks and empty results leave picturepath as it was.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			// So does a provider without a cursor, a row or that column.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// If there is no row or the column is absent, the earlier picturepath is kept.
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturepath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		}
	}

	/**
	 * Draws the receipt on a 220 by 400 point page and writes it to pdfFile. PDF coordinates start
	 * at the bottom left, so y 380 is near the top and y 4 at the bottom edge. On failure the
	 * document is closed and an error dialog shown; only success reaches the preference write, the
	 * toast and OptionsActivity.
	 */
	public void generatePDF() {
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Style index 0 to 9; it picks the page background here, the text colour in the draw
		// helpers and the font in initializeFonts. A value outside that range matches no case, so
		// no background is set.
		int intt=sharedpreferences.getInt("one", 0);
		Document document = new Document(new Rectangle(220, 400));

		if(intt==0){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}
		else if(intt==1){
			document.getPageSize().setBackgroundColor(new BaseColor(64,0,0));
		}
		else if(intt==2){
			document.getPageSize().setBackgroundColor(new BaseColor(63,72,204));
		}
		else if(intt==3){
			document.getPageSize().setBackgroundColor(new BaseColor(255,255,255));
		}
		else if(intt==4){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}
		else if(intt==5){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}
		else if(intt==6){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}
		else if(intt==7){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}
		else if(intt==8){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}
		else if(intt==9){
			document.getPageSize().setBackgroundColor(new BaseColor(255, 255, 255));
		}

		// Zero margins; all text is placed by absolute coordinates on the direct content rather
		// than by flowing layout.
		document.setMargins(0, 0, 0, 0);
		String nmatendent = attendant.getText().toString();
		String btmtxt = bottomtext.getText().toString();
		String crdno = carddigits.getText().toString();
		String gasnm = gasname.getText().toString();
		String gasadres = gasadrs.getText().toString();
		String citystat = citystate.getText().toString();
		String gasphon = gasphn.getText().toString();
		String custmrname = custname.getText().toString();
		String volm = volume.getText().toString();
		String pric = price.getText().toString();
		String tax1 = taxname1.getText().toString();
		String tax2 = taxname2.getText().toString();
		String rate1 = taxrate1.getText().toString();
		String rate2 = taxrate2.getText().toString();
		String vctype = vtype.getText().toString();
		String msr = String.valueOf(measure.getSelectedItem());
		String discrt = discrate.getText().toString();

		try {
			String fueltype = String.valueOf(oiltype.getSelectedItem());
			String paymenttype = String.valueOf(payment.getSelectedItem());

			// The writer must be bound to the document before open, and any error from here on
			// lands in the outer catch.
			PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

			// open the document
			document.open();

			// Taken after open; every text line below is drawn on this layer. initializeFonts must
			// then run before the first createHeadings call, because both helpers set bf as the
			// font.
			PdfContentByte cb = docWriter.getDirectContent();

			// Initialize fonts
			initializeFonts();

			// Any failure in this block, such as no picked image or an unreadable file, skips the
			// logo while the rest of the receipt is still drawn.
			try{
				Bitmap bmp = BitmapFactory.decodeFile(picturepath);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// The image is scaled to 166 by 100 pixels, then drawn at 25 percent, about 41.5
				// by 25 units, with its lower left corner at (80, 350).
				Bitmap resized = Bitmap.createScaledBitmap(bmp, 166, 100, true);
				resized.compress(Bitmap.CompressFormat.PNG , 100, stream);
				Image companyLogo = Image.getInstance(stream.toByteArray());

				companyLogo.setAbsolutePosition(80,350);
				companyLogo.scalePercent(25);
				document.add(companyLogo);
			}catch (Exception e) {

			}

			sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// Currency label printed after the total; an empty stored value falls back to "USD
			// ($)".
			String currencytype = sharedpreferences.getString("Ctype", "");
			if (currencytype.equals("")) {
				currencytype = "USD ($)";
			}

			String date = rdate.getText().toString();
			String time = rtime.getText().toString();
			String rnumb = rcnumb.getText().toString();

			// Each call draws one trimmed line at size 8; labels sit at x 10 with their values at
			// x 106, stepping down 10 points per row.
			createHeadings(cb, 10, 380, getString(R.string.receipt_no) + " " + rnumb);
			createHeadings(cb, 80, 340, gasnm);
			createHeadings(cb, 80, 330, gasadres.toUpperCase());
			createHeadings(cb, 80, 320, citystat.toUpperCase());
			createHeadings(cb, 80, 310, gasphon);
			createHeadings(cb, 60, 290, getString(R.string.gas_receipt));
			createHeadings(cb, 10, 270, "*************************************");
			createHeadings(cb, 10, 255, getString(R.string.date));
			createHeadings(cb, 106, 255, date);
			createHeadings(cb, 10, 245, getString(R.string.time));
			createHeadings(cb, 106, 245, time);
			createHeadings(cb, 10, 235, getString(R.string.attendant_name).toUpperCase());
			createHeadings(cb, 106, 235, nmatendent);
			createHeadings(cb, 10, 225, getString(R.string.customer_name).toUpperCase());
			createHeadings(cb, 106, 225, custmrname);
			createHeadings(cb, 10, 215, getString(R.string.vehicle_type).toUpperCase());
			createHeadings(cb, 106, 215, vctype);
			createHeadings(cb, 10, 205, getString(R.string.fuel_type).toUpperCase());
			createHeadings(cb, 106, 205, fueltype);
			createHeadings(cb, 10, 195, getString(R.string.quantity));
			createHeadings(cb, 106, 195, volm + " " + msr);

			// The row label depends on the exact spinner text "Gallon" or "Litre"; any other unit
			// draws no label, though the price is still drawn.
			if(msr.equals("Gallon")) {
				createHeadings(cb, 10, 185, getString(R.string.price_gallon));
			} else if(msr.equals("Litre")){
				createHeadings(cb, 10, 185, getString(R.string.price_litre));
			}

			createHeadings(cb, 106, 185, pric);

			// Price and volume are not checked in generate. If either is empty or non-numeric,
			// parseFloat throws and the outer catch shows that no receipt was made.
			Float stotal = (Float.parseFloat(pric)) * (Float.parseFloat(volm));
			// Example: price 4 and volume 10 give a subtotal of 40.00.
			createHeadings(cb, 40, 170, getString(R.string.subtotal).toUpperCase());
			createHeadings(cb, 155, 170, String.format("%.2f", stotal));

			// An empty or non-numeric rate counts as 0.
			try{
				dscat = Float.parseFloat(discrt);
			}catch (Exception e) {
				dscat = 0;
			}

			// The discount is a percentage of the subtotal: rate 10 on 40 gives 4.00, drawn as
			// -4.00.
			Float dscnt = (dscat / 100) * stotal;
			createHeadings(cb, 40, 160, discrt + "% " + getString(R.string.discount).toUpperCase());
			createHeadings(cb, 155, 160, "-" + String.format("%.2f", dscnt));

			// The tax row is left out only when both the name and the rate are empty. If either
			// one is filled, the line is drawn, and an empty rate then counts as 0.
			if (tax1.equals("") && rate1.equals("")) {
				// This blank text is trimmed to an empty string before drawing, so the row shows
				// nothing.
				createHeadings(cb, 40, 150, "      ");
			} else {
				createHeadings(cb, 40, 150, tax1 + " " + rate1 + getString(R.string.tax).toUpperCase());
			}

			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 40, 140, "      ");
			} else {
				createHeadings(cb, 40, 140, tax2 + " " + rate2 + getString(R.string.tax).toUpperCase());
			}

			try{
				// The rows above show the raw rate text; the amounts below use these parsed
				// values.
				ptax1 = Float.parseFloat(rate1);
			}catch (Exception e) {
				ptax1 = 0;
			}
			try{
				ptax2 = Float.parseFloat(rate2);
			}catch (Exception e) {
				ptax2 = 0;
			}

			// Taxes are charged on the discounted amount. Continuing the example, 40 minus 4
			// leaves 36, and rates 5 and 2 give 1.80 and 0.72.
			Float atotal = stotal - dscnt;
			Float tottax = ptax1 + ptax2;
			Float tottax1 = (ptax1 / 100) * atotal;
			Float tottax2 = (ptax2 / 100) * atotal;

			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 155, 150, "");
			} else {
				createHeadings(cb, 155, 150, "+" + String.format("%.2f", tottax1));
			}

			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 155, 140, "");
			} else {
				createHeadings(cb, 155, 140, "+" + String.format("%.2f", tottax2));
			}

			// The combined rate is applied to the same base, so the total equals atotal plus both
			// tax lines: 36 plus 7 percent of 36 is 38.52.
			Float total = atotal + ((atotal) * (tottax / 100));

			createHeadings(cb, 40, 120, getString(R.string.total).toUpperCase());
			// The total goes through createHeading, which loads the style preferences itself but
			// draws the same way as createHeadings.
			createHeading(cb, 155, 120 , String.format("%.2f", total) + " " + currencytype);

			// With no card digits only the payment method is drawn; otherwise it moves left to x
			// 30 and a masked line of twelve X characters followed by the typed digits is drawn
			// below it.
			if(crdno.equals("")){
				createHeadings(cb, 40, 100, getString(R.string.payment_method) + " " + paymenttype);
			} else {
				String fcrdn = "(XXXXXXXXXXXX" + crdno + ")";

				createHeadings(cb, 30, 100, getString(R.string.payment_method) + " " + paymenttype);
				createHeadings(cb, 55, 90, fcrdn);

				// The card field is cleared after drawing, so the typed digits do not stay on
				// screen for the next receipt.
				carddigits = (EditText) findViewById(R.id.EditText04);
				carddigits.setText("");
			}

			createHeadings(cb, 30, 70, btmtxt);

			// Builds without the PAID_VERSION flag add two footer lines at the very bottom of the
			// page.
			if (!SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
				createHeadings(cb, 40, 12, getString(R.string.receipt_generated_width));
				createHeadings(cb, 50, 4, getString(R.string.receipitish_mobile_app));
			}

			// Closing the document finishes writing the PDF; until then the file is incomplete.
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The file is released, and a receipt that could not be written is not shown as made.
			try {
				document.close();
			} catch (Exception ignored) {
			}
			alert.showAlertDialog(GasActivity.this, getString(R.string.error), getString(R.string.receipt_not_generated), false);
			return;
		}
		// Records "gas" under setdrive in the setdrop preferences before moving on; commit writes
		// it synchronously.
		SharedPreferences pref = getSharedPreferences("setdrop", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("setdrive", "gas");
		edit.commit();

		Toast.makeText(GasActivity.this, "Receipt Generated", Toast.LENGTH_LONG).show();
		// Opens OptionsActivity with the extra "gas" set to "3".
		Intent i = new Intent(GasActivity.this, OptionsActivity.class);
		i.putExtra("gas", "3");
		startActivity(i);
	}

	/**
	 * Draws one line at (x, y) with bf at size 8 in the colour for the stored style index, with
	 * leading and trailing spaces trimmed. It reads the sharedpreferences field, so that field
	 * must be assigned first, as generatePDF does. An index outside 0 to 9 sets no fill colour
	 * here.
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text){
		int intt=sharedpreferences.getInt("one", 0);
		cb.beginText();

		if(intt==0){
			cb.setColorFill(new BaseColor(139, 95, 101));   // Font Color of Receipt Text	
		}
		else if(intt==1){
			cb.setColorFill(new BaseColor(139,131,134)); 
		}
		else if(intt==2){
			cb.setColorFill(new BaseColor(147,112,219));
		}
		else if(intt==3){
			cb.setColorFill(new BaseColor(0,0,128));
		}
		else if(intt==4){
			cb.setColorFill(new BaseColor(30,144,255));
		}
		else if(intt==5){
			cb.setColorFill(new BaseColor(0,139,69));
		}
		else if(intt==6){
			cb.setColorFill(new BaseColor(139,126,102));
		}
		else if(intt==7){
			cb.setColorFill(new BaseColor(41,36,33));
		}
		else if(intt==8){
			cb.setColorFill(new BaseColor(238,59,59));
		}
		else if(intt==9){
			cb.setColorFill(new BaseColor(113,113,198));
		}
		cb.setFontAndSize(bf, 8);

		// Set the position for the text
		cb.setTextMatrix(x, y);

		cb.showText(text.trim());
		cb.endText();

	}


	/**
	 * Same drawing as createHeadings, except it loads the style preferences before reading the
	 * index, so it does not depend on the field being set.
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text) {
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		int intt=sharedpreferences.getInt("one", 0);
		cb.beginText();
		if(intt==0){
			cb.setColorFill(new BaseColor(139, 95, 101));   // Font Color of Receipt Text	
		}
		else if(intt==1){
			cb.setColorFill(new BaseColor(139,131,134));  
		}
		else if(intt==2){
			cb.setColorFill(new BaseColor(147,112,219));
		}
		else if(intt==3){
			cb.setColorFill(new BaseColor(0,0,128));
		}
		else if(intt==4){
			cb.setColorFill(new BaseColor(30,144,255));
		}
		else if(intt==5){
			cb.setColorFill(new BaseColor(0,139,69));
		}
		else if(intt==6){
			cb.setColorFill(new BaseColor(139,126,102));
		}
		else if(intt==7){
			cb.setColorFill(new BaseColor(41,36,33));
		}
		else if(intt==8){
			cb.setColorFill(new BaseColor(238,59,59));
		}
		else if(intt==9){
			cb.setColorFill(new BaseColor(113,113,198));
		}
		cb.setFontAndSize(bf, 8);

		// Set the position for the text
		cb.setTextMatrix(x, y);

		cb.showText(text.trim());
		cb.endText();

	}

	/**
	 * True only for the mounted read-only state; any other state, mounted writable included, gives
	 * false.
	 */
	private static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * True only when storage is mounted for reading and writing; onCreate combines it with the
	 * read-only check.
	 */
	private static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the font for the style index from the path under assets, embedded with CP1252
	 * encoding. Errors are only logged and leave bf as it was; an index outside 0 to 9 also leaves
	 * it unchanged.
	 */
	private void initializeFonts() {
		try {
			sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			int intt=sharedpreferences.getInt("one", 0);
			if(intt==0){
				bf = BaseFont.createFont("assets/Regular.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}
			else if(intt==1){
				bf = BaseFont.createFont("assets/receipt.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}
			else if(intt==2){
				bf = BaseFont.createFont("assets/dotty.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}
			else if(intt==3){
				bf = BaseFont.createFont("assets/ClubDia.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}
			else if(intt==4){
				bf = BaseFont.createFont("assets/megadeth.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if(intt==5){
				bf = BaseFont.createFont("assets/8-PM____.TTF", BaseFont.CP1252, BaseFont.EMBEDDED);
			}else if(intt==6){
				bf = BaseFont.createFont("assets/2Dumb.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}else if(intt==7){
				bf = BaseFont.createFont("assets/receipt.regular.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}else if(intt==8){
				bf = BaseFont.createFont("assets/merchant.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}else if(intt==9){
				bf = BaseFont.createFont("assets/Sans_I_Am.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the picked date into rdate, whose text generate requires to be non-empty.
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
	 * Only the time and date fields are given this listener in onCreate; any other id does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText2:
			showTimePicker();
			break;
		case R.id.editText1:
			showDatePicker();
			break;

		default:
			break;
		}

	}
}
