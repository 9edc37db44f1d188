/*
 * Collects transport trip details from a form and writes them as a single-page PDF receipt to a
 * fixed file under external storage, then opens OptionsActivity. onCreate binds the form fields,
 * pre-fills business details for paid users, shows the stored receipt number and prepares pdfFile.
 * generate validates the required fields in a fixed order, and only when all pass does generatePDF
 * draw every line at absolute coordinates. Before drawing, generatePDF reads the "one" preference
 * from "MyPref", and that value picks the page background, the text colour and the embedded font.
 * The date and time text views are filled through TransferData callbacks after the pickers are
 * shown from onClick.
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
 * Acts as its own click listener for the date and time views, and as the TransferData callback
 * target that receives the picked values.
 */
public class TransportActivity extends BaseActivity implements
		View.OnClickListener, TransferData.MyCallbackClass {
	TextView rdate, rtime;
	EditText carddigits, sname, dname, desc, custmname, drivername, fare, vtype, bottomtext, tax1name, tax1rate, tax2name, tax2rate, trnsname, trnsadrs, citystate, trnsphn, rcnumb, discrate, discount;
	SharedPreferences sharedpreferences;
	/**
	 * Request code shared by pickImage and addlogo. onActivityResult accepts an image only when it
	 * comes back with this code.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Path of the chosen logo file, set in onActivityResult. While it is null, generatePDF draws
	 * the receipt without a logo.
	 */
	private String picturepath;
	/**
	 * Tax and discount percentages parsed in generatePDF. Each is reset to 0 when its text does
	 * not parse.
	 */
	float ptax1, ptax2, dscat;
	AlertDialogManager alert = new AlertDialogManager();
	/** The pdf file. */
	private File pdfFile;
	/**
	 * Name of the storage folder; it falls back to "MyReceipt" when reading the setting's folder
	 * name throws.
	 */
	String folder;
	Spinner payment, returntyp;
	/** The Google Analytics tracker. */
	private EasyTracker easyTracker = null;
	

	/**
	 * Every receipt is written to this single name, so each generation overwrites the previous
	 * transport receipt.
	 */
	private String filename="transportreceipt.pdf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport);

		// SharedPref must be initialised before the PAID_VERSION and receipt-number reads further
		// down in this method.
		SharedPref.getInstance().Initialize(TransportActivity.this);

		setActionBarBack(0);

		AdView adView = (AdView) findViewById(R.id.adView);

		// Google Analytics Initialised.
		easyTracker = EasyTracker.getInstance(this);

		showAds(adView);

		// Initialise callback listener.
		transferData = new TransferData();
		// Registering this activity lets the date and time pickers send their results to
		// callBackForDate and callBackForTime.
		transferData.registerCallback(this);

		// Find views.
		discrate = (EditText) findViewById(R.id.EditText14);
		discount = (EditText) findViewById(R.id.EditText13);
		vtype = (EditText) findViewById(R.id.EditText06);
		rdate = (TextView) findViewById(R.id.editText1);
		rcnumb = (EditText) findViewById(R.id.EditText12);

		rtime = (TextView) findViewById(R.id.editText2);
		carddigits = (EditText) findViewById(R.id.EditText05);
		bottomtext = (EditText) findViewById(R.id.EditText07);
		trnsname = (EditText) findViewById(R.id.editText10);
		trnsadrs = (EditText) findViewById(R.id.editText9);
		citystate = (EditText) findViewById(R.id.editText17);
		trnsphn = (EditText) findViewById(R.id.editText8);
		drivername = (EditText) findViewById(R.id.editText12);
		sname = (EditText) findViewById(R.id.editText4);
		dname = (EditText) findViewById(R.id.EditText01);
		desc = (EditText) findViewById(R.id.EditText02);
		custmname = (EditText) findViewById(R.id.EditText03);
		fare = (EditText) findViewById(R.id.EditText04);
		tax1name = (EditText) findViewById(R.id.editText13);
		tax2name = (EditText) findViewById(R.id.editText15);
		tax1rate = (EditText) findViewById(R.id.editText14);
		tax2rate = (EditText) findViewById(R.id.editText16);
		payment = (Spinner) findViewById(R.id.spinner2);

		// Only the date and time views route through onClick, which opens the matching picker.
		rtime.setOnClickListener(this);
		rdate.setOnClickListener(this);

		// Update all fields if it's paid version. 
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {

			// Business name, address, city and phone are pre-filled only when PAID_VERSION is
			// true. Otherwise the user types them, and generate requires the first three.
			trnsname.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME, ""));
			trnsadrs.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS, ""));
			citystate.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY, ""));
			trnsphn.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO,""));
		}

		// Shows the stored receipt number, or the default when none is saved. This class only
		// reads it; it never changes it.
		rcnumb.setText(String.valueOf(SharedPref.getInstance().getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER)));

		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Only the item at position 1 asks for card digits. Other choices hide the field
				// and clear any text already typed in it.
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

		// pdfFile is set only when storage is mounted writable. Otherwise it stays null, opening
		// the output stream in generatePDF throws, and the user sees the "receipt not generated"
		// dialog.
		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
			try {
				// If reading the folder setting throws, for example when it is null, the fallback
				// folder name is used instead.
				folder = SettingActivity.foldername.toString();
			} catch (Exception ex) {
				folder = "MyReceipt";
			}

			// The directory chain is created first so that the following createNewFile call has a
			// parent to create the file in.
			pdfFile = new File("/sdcard/" + folder + "/Transport");
			pdfFile.mkdirs();

			pdfFile = new File("/sdcard/" + folder + "/Transport/"+ filename );

			try {
				pdfFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The final path is rebuilt from the platform's external storage directory. This is
			// the File that generatePDF writes to.
			pdfFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ folder + "/Transport/" + filename);
		}
		
		loadAmazonAds();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so analytics sees when this screen starts and stops.
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Starts a fresh copy of this screen and finishes the current one, so every field returns to
	 * its initial state.
	 */
	public void reset(View v) {
		startActivity(new Intent(this, TransportActivity.class));
		finish();
	}

	/**
	 * Opens the gallery without the paid-version check that addlogo applies. The result comes back
	 * through onActivityResult.
	 */
	public void pickImage() {
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	/**
	 * Checks required fields in a fixed order and shows an error only for the first empty one. For
	 * example, with the company name filled and the address blank, only the address error appears
	 * and no PDF is made.
	 */
	public void generate(View v) {

		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		String transnm = trnsname.getText().toString();
		String transadrs = trnsadrs.getText().toString();
		String citystat = citystate.getText().toString();
		String pikloc = sname.getText().toString();
		String dest = dname.getText().toString();
		String chrgs = fare.getText().toString();
		String paymnt = String.valueOf(payment.getSelectedItem());
		String date = rdate.getText().toString();
		String time = rtime.getText().toString();
		String rnumb = rcnumb.getText().toString();

		if (transnm.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_transport_company_name), false);
		} else if (transadrs.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_company_address), false);
		} else if (citystat.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_company_city_state), false);
		} else if (rnumb.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_receipt_number), false);
		} else if (date.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_receipt_date), false);
		} else if (time.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_receipt_time), false);
		} else if (pikloc.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_pickup_location), false);
		} else if (dest.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_destination), false);
		} else if (chrgs.equals("")) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.empty_travel_fare), false);
		} else if (paymnt.equals(getString(R.string.empty_payment_method))) {
			alert.showAlertDialog(TransportActivity.this,
					getString(R.string.error),
					getString(R.string.choose_payment_method), false);
		} else {
			generatePDF();
		}
	}

	/**
	 * Only paid users reach the image picker. Other users get a yes/no dialog whose yes button
	 * calls callInApp.
	 */
	public void addlogo(View v) {
		
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} else {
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
							}).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results with other request codes, cancelled picks or a missing intent leave picturepath
		// unchanged.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// The file path comes from the MediaStore DATA column and is decoded later by
			// BitmapFactory. Without a cursor, a row or that column, it is left unchanged.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturepath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		}
	}

	/**
	 * Builds the receipt on a 220 by 400 point page with no margins. Because PDF y coordinates
	 * grow upward, y 380 is the top line and y 4 sits near the bottom edge. The sharedpreferences
	 * field is set here before any createHeadings call, which reads it without loading it.
	 */
	public void generatePDF() {
		
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);	
		int intt = sharedpreferences.getInt("one", 0);

		
		Rectangle one = new Rectangle(220, 400);
		
		// A value of 1 or 2 gives a coloured background, and 0 or 3 to 9 give the same background
		// as each other. Any value outside 0 to 9 sets no background colour.
		if (intt == 0) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 1) {
			one.setBackgroundColor(new BaseColor(64,0,0));
		} else if (intt == 2) {
			one.setBackgroundColor(new BaseColor(63,72,204));
		} else if (intt == 3) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 4) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 5) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 6) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 7) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 8) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		} else if (intt == 9) {
			one.setBackgroundColor(new BaseColor(255,255,255));
		}

		Document document = new Document(one, 0, 0, 0, 0);

		String vctype = vtype.getText().toString();
		String btmtxt = bottomtext.getText().toString();
		String crdno = carddigits.getText().toString();
		String driver = drivername.getText().toString();
		String transnm = trnsname.getText().toString();
		String transadrs = trnsadrs.getText().toString();
		String citystat = citystate.getText().toString();
		String custmrname = custmname.getText().toString();
		String transphn = trnsphn.getText().toString();
		String srname = sname.getText().toString();
		String dsname = dname.getText().toString();
		String charges = fare.getText().toString();
		String dsc = desc.getText().toString(); 
		String tax1 = tax1name.getText().toString();
		String tax2 = tax2name.getText().toString();
		String rate1 = tax1rate.getText().toString();
		String rate2 = tax2rate.getText().toString();
		String discrt = discrate.getText().toString();

		try {

			String paymenttype = String.valueOf(payment.getSelectedItem());

			// The FileOutputStream truncates any earlier receipt at this path. A null pdfFile
			// throws here and ends in the catch block below.
			PdfWriter docWriter = PdfWriter.getInstance(document,
					new FileOutputStream(pdfFile));
			document.open();
			PdfContentByte cb = docWriter.getDirectContent();

			// Fonts must be loaded before the first createHeadings call, because both text helpers
			// draw with bf.
			initializeFonts();

			// Any failure here skips the logo and the rest of the receipt is still drawn; this
			// includes having no picturepath, for which decodeFile gives no bitmap.
			try {
				Bitmap bmp = BitmapFactory.decodeFile(picturepath);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The image is scaled to 166 by 100 pixels, and scalePercent(25) then shrinks it
				// to about 41.5 by 25 points, placed with its lower-left corner at (80, 350).
				Bitmap resized = Bitmap.createScaledBitmap(bmp, 166, 100, true);
				resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image companyLogo = Image.getInstance(stream.toByteArray());
				companyLogo.setAbsolutePosition(80.0f, 350.0f);
				companyLogo.scalePercent(25);
				document.add(companyLogo);
			} catch (Exception ex) {
				// No logo chosen or it could not be loaded.
			}

			sharedpreferences = getApplicationContext().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			String currencytype = sharedpreferences.getString("Ctype", "");
			// An empty saved currency falls back to "USD ($)", which is appended after the total.
			if (currencytype.equals("")) {
				currencytype = "USD ($)";
			}
			String date = rdate.getText().toString();
			String time = rtime.getText().toString();
			String rnumb = rcnumb.getText().toString();

			createHeadings(cb, 10, 380, getString(R.string.receipt_no)
					.toUpperCase() + " " + rnumb);
			createHeadings(cb, 80, 340, transnm);
			createHeadings(cb, 80, 330, transadrs);
			createHeadings(cb, 80, 320, citystat);
			createHeadings(cb, 80, 310, transphn);
			createHeadings(cb, 60, 290, getString(R.string.transport_receipt));
			createHeadings(cb, 10, 270,
					"*************************************");
			// Labels sit at x 10 and their values at x 106, and each row is 10 points below the
			// one above it.
			createHeadings(cb, 10, 255, getString(R.string.date).toUpperCase());
			createHeadings(cb, 106, 255, date);
			createHeadings(cb, 10, 245, getString(R.string.time).toUpperCase());
			createHeadings(cb, 106, 245, time);
			createHeadings(cb, 10, 235,
					getString(R.string.driver_name).toUpperCase());
			createHeadings(cb, 106, 235, driver);
			createHeadings(cb, 10, 225,
					getString(R.string.customer_name).toUpperCase());
			createHeadings(cb, 106, 225, custmrname);
			createHeadings(cb, 10, 215,
					getString(R.string.vehicle_type).toUpperCase());
			createHeadings(cb, 106, 215, vctype);
			createHeadings(cb, 10, 205,
					getString(R.string.pickup_location).toUpperCase());
			createHeadings(cb, 106, 205, srname);
			createHeadings(cb, 10, 195,
					getString(R.string.destination).toUpperCase());
			createHeadings(cb, 106, 195, dsname);
			createHeadings(cb, 10, 185,
					getString(R.string.description).toUpperCase());
			createHeadings(cb, 106, 185, dsc);
			createHeadings(cb, 10, 175,
					getString(R.string.fare).toUpperCase());
			createHeadings(cb, 106, 175, charges);
			// A fare that is not a number throws here. The outer catch then shows that no receipt
			// was made, and OptionsActivity is not opened.
			Float stotal = Float.parseFloat(charges);

			createHeadings(cb, 40, 160,
					getString(R.string.subtotal).toUpperCase());
			// The subtotal is the fare alone. The fare is parsed as a float and shown with two
			// decimals, so a fare of 100 prints as 100.00.
			createHeadings(cb, 160, 160, String.format("%.2f", stotal));
			// If the discount rate is empty or not a number, dscat is 0, so nothing is taken off.
			try {
				dscat = Float.parseFloat(discrt);
			
			} catch (Exception ex){
				dscat = 0;
			}
			// The discount is a percentage of the subtotal. For example, a fare of 100 with a rate
			// of 10 gives 10.00, shown as -10.00.
			Float dscnt = (dscat/100) * stotal;

			// The label prints the raw discount text. A blank or unparsable rate still shows as "%
			// DISCOUNT" with -0.00.
			createHeadings(cb, 40, 150, discrt + "% " + getString(R.string.discount).toUpperCase());
			createHeadings(cb, 160, 150, "-" + String.format("%.2f", dscnt));

			// A tax row label is left blank only when both its name and rate are empty. A rate
			// with no name still prints; no percent sign is added between the rate and the tax
			// word.
			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 40, 140, "      ");
			} else {
				createHeadings(cb, 40, 140, tax1 + " " + rate1 + getString(R.string.tax).toUpperCase());
			}
			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 40, 130, "      ");
			} else {
				createHeadings(cb, 40, 130, tax2 + " " + rate2 + getString(R.string.tax).toUpperCase());
			}
			// As with the discount, an unparsable rate counts as 0.
			try {
				ptax1 = Float.parseFloat(rate1);
			} catch (Exception ex) {
				ptax1 = 0;
			}
			try {
				ptax2 = Float.parseFloat(rate2);
			} catch (Exception ex) {
				ptax2 = 0;
			}
			// Both taxes are charged on the discounted amount. With fare 100, discount 10, tax1 5
			// and tax2 3, atotal is 90, tottax1 is 4.50, tottax2 is 2.70 and tottax is 8.
			Float atotal = stotal - dscnt;
			Float tottax = ptax1 + ptax2;
			Float tottax1 = (ptax1 / 100) * (atotal);
			Float tottax2 = (ptax2 / 100) * (atotal);
			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 160, 140, "");
			} else {
				createHeadings(cb, 160, 140, "+" + String.format("%.2f", tottax1));
			}
			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 160, 130, "");
			} else {
				createHeadings(cb, 160, 130, "+" + String.format("%.2f", tottax2));
			}

			// The total adds the combined tax rate to the discounted amount. Continuing the
			// example, 90 plus 90 times 8 percent gives 97.20.
			Float total = atotal + (atotal * tottax / 100);


			createHeadings(cb, 40, 110, getString(R.string.total).toUpperCase());
			// The total is drawn with createHeading, which reloads the preferences itself, rather
			// than with createHeadings.
			createHeading(cb, 160, 110, String.format("%.2f", total)+" "+currencytype);


			if (crdno.equals("")) {
				createHeadings(cb, 40, 90,getString(R.string.payment_method)+" "+paymenttype);
			} else {
				// The entered digits are shown after a fixed run of X characters. The field is
				// then cleared, so the same digits do not carry over to the next receipt.
				String fcrdn = "(XXXXXXXXXXXX" + crdno + ")";
				createHeadings(cb, 40, 90, getString(R.string.payment_method)+" "+paymenttype);

				createHeadings(cb, 55, 80, fcrdn);
				carddigits = (EditText) findViewById(R.id.EditText05);
				carddigits.setText("");
			}
			createHeadings(cb, 30, 60, btmtxt);

			// The two footer lines are printed near the bottom edge only when the user does not
			// have the paid version.
			if (!SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			createHeadings(cb, 40, 12,
					getString(R.string.receipt_generated_width));
			
			createHeadings(cb, 50, 4,
					getString(R.string.receipitish_mobile_app));
			}
			// The PDF is finished only by this close. Any earlier exception skips it and goes to
			// the catch block below.
			document.close();

		} catch (Exception e) {
			e.printStackTrace();
			// The file is released, and a receipt that could not be written is not shown as made.
			try {
				// The document is closed here too so the output stream is released. Errors from
				// that close are ignored, because the error dialog is still shown.
				document.close();
			} catch (Exception ignored) {
			}
			alert.showAlertDialog(TransportActivity.this, getString(R.string.error),
					getString(R.string.receipt_not_generated), false);
			return;
		}

		// These steps run only after a successful write: they store the "trans" marker, show a
		// toast and open OptionsActivity with the "transport" extra.
		SharedPreferences pref = getSharedPreferences("setdrop", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("setdrive", "trans");
		edit.commit();

		Toast.makeText(TransportActivity.this,
				getString(R.string.receipt_generated), Toast.LENGTH_LONG)
				.show();

		Intent i = new Intent(TransportActivity.this, OptionsActivity.class);
		i.putExtra("transport", "5");
		startActivity(i);

	}

	/**
	 * Draws one trimmed line at (x, y) in the 8-point bf font. The fill colour comes from the
	 * "one" value in the sharedpreferences field, which must already be loaded; any value outside
	 * 0 to 9 keeps the current fill colour.
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text) {					
										
		int intt = sharedpreferences.getInt("one", 0);
		
		cb.beginText();
		if (intt == 0) {
		cb.setColorFill(new BaseColor(0,0,0));
		} else if (intt == 1) {
		cb.setColorFill(new BaseColor(139,131,134));
		} else if (intt == 2) {
		cb.setColorFill(new BaseColor(147,112,219));
		} else if (intt == 3) {
		cb.setColorFill(new BaseColor(0,0,128));			
		} else if (intt == 4) {
		cb.setColorFill(new BaseColor(30,144,255));			
		} else if (intt == 5) {
		cb.setColorFill(new BaseColor(0,139,69));			
		} else if (intt == 6) {
		cb.setColorFill(new BaseColor(139,126,102));			
		} else if (intt == 7) {
		cb.setColorFill(new BaseColor(41,36,33));			
		} else if (intt == 8) {
		cb.setColorFill(new BaseColor(238,59,59));
		} else if (intt == 9) {
		cb.setColorFill(new BaseColor(113,113,198));	
		}
		cb.setFontAndSize(bf, 8);

		cb.setTextMatrix(x, y);
		// trim() means leading spaces cannot be used for indentation, so a label made only of
		// spaces draws as an empty string.
		cb.showText(text.trim());
		cb.endText();
	}

	/**
	 * Same drawing as createHeadings, but it loads "MyPref" itself, so it does not depend on the
	 * field having been set earlier.
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text) {
		
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);				
		int intt = sharedpreferences.getInt("one", 0);
		
		cb.beginText();
		if (intt == 0) {
		cb.setColorFill(new BaseColor(0,0,0));
		} else if (intt == 1) {
		cb.setColorFill(new BaseColor(139,131,134));
		} else if (intt == 2) {
		cb.setColorFill(new BaseColor(147,112,219));
		} else if (intt == 3) {
		cb.setColorFill(new BaseColor(0,0,128));			
		} else if (intt == 4) {
		cb.setColorFill(new BaseColor(30,144,255));			
		} else if (intt == 5) {
		cb.setColorFill(new BaseColor(0,139,69));			
		} else if (intt == 6) {
		cb.setColorFill(new BaseColor(139,126,102));			
		} else if (intt == 7) {
		cb.setColorFill(new BaseColor(41,36,33));			
		} else if (intt == 8) {
		cb.setColorFill(new BaseColor(238,59,59));
		} else if (intt == 9) {
		cb.setColorFill(new BaseColor(113,113,198));	
		}
		cb.setFontAndSize(bf, 8);

		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/**
	 * Method to know, Is External Storage read only
	 * 
	 * @return true if external storage is mounted read-only
	 */
	private static boolean isExternalStorageReadOnly() {
		// Only the MEDIA_MOUNTED_READ_ONLY state counts as read-only. onCreate combines this check
		// with isExternalStorageAvailable.
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * Method to know, Is External Storage available
	 * 
	 * @return true if external storage is mounted
	 */
	private static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		// Only the fully mounted state counts as available. Any other state, such as removed or
		// shared, returns false.
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/** Fonts used on the receipt. */
	private BaseFont bf, bfBold;

	/**
	 * Method to initialize fonts.
	 */
	private void initializeFonts() {
		// Picks the embedded font file for the "one" value, using CP1252 encoding. A value outside
		// 0 to 9 assigns nothing and leaves bf as it was.
		try {
			
			sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);				
			int intt = sharedpreferences.getInt("one", 0);
			
			if (intt == 0) {
			bf = BaseFont.createFont("assets/Regular.ttf", BaseFont.CP1252,
					BaseFont.EMBEDDED);
			} else if (intt == 1) {
			bf = BaseFont.createFont("assets/receipt.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);
			} else if (intt == 2) {
			bf = BaseFont.createFont("assets/dotty.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);
			} else if (intt == 3) {
			bf = BaseFont.createFont("assets/ClubDia.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);
			} else if (intt == 4) {
			bf = BaseFont.createFont("assets/megadeth.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);	
			} else if (intt == 5) {
			bf = BaseFont.createFont("assets/8-PM____.TTF", BaseFont.CP1252,
			BaseFont.EMBEDDED);	
			} else if (intt == 6) {
			bf = BaseFont.createFont("assets/2Dumb.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);	
			} else if (intt == 7) {
			bf = BaseFont.createFont("assets/receipt.regular.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);	
			} else if (intt == 8) {
			bf = BaseFont.createFont("assets/merchant.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);			
			} else if (intt == 9) {
			bf = BaseFont.createFont("assets/Sans_I_Am.ttf", BaseFont.CP1252,
			BaseFont.EMBEDDED);	
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback method for Date
	 * 
	 * @param date
	 */
	@Override
	public void callBackForDate(String date) {
		// Fills the date field that generate requires, using the value the picker sent through
		// TransferData.
		rdate.setText(date);
	}

	/**
	 * Callback method for Time
	 * 
	 * @param time
	 */
	@Override
	public void callBackForTime(String time) {
		// Fills the time field that generate requires, using the value the picker sent through
		// TransferData.
		rtime.setText(time);
	}

	@Override
	public void onClick(View v) {
		// Other views that call this listener fall through to the default case and do nothing.
		switch (v.getId()) {
		case R.id.editText1:
			showDatePicker();
			break;
		case R.id.editText2:
			showTimePicker();
			break;

		default:
			break;
		}
	}

}
