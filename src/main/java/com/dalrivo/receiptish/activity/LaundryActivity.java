/*
 * Builds a laundry receipt form and renders it as a one-page PDF. onCreate binds the form fields,
 * fills in business details and the receipt number from preferences, and prepares a fixed output
 * file under external storage. generate checks the required fields and then calls generatePDF,
 * which computes discount, taxes and total from the typed numbers, draws each label and value at
 * fixed coordinates through createHeadings, and then opens OptionsActivity. The integer preference
 * "one" in "MyPref" is read by generatePDF, createHeadings, createHeading and initializeFonts to
 * pick the page background, text color and embedded font together. A logo path chosen through the
 * image picker is kept in picturepath until the next PDF is drawn.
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
 * Implements TransferData.MyCallbackClass so the date and time pickers opened from onClick report
 * back through callBackForDate and callBackForTime.
 */
public class LaundryActivity extends BaseActivity implements View.OnClickListener,
		TransferData.MyCallbackClass {

	/**
	 * Form fields bound in onCreate. generatePDF reads their text at draw time, so the PDF
	 * reflects whatever is in them when the button is pressed.
	 */
	EditText discrate, discount, cname, rcnumb, company, custname,
			description, quantity, lndadrs, citystate, tax1name, tax2name,
			tax1rate, tax2rate, lndphn, carddigits, bottomtext, lndcomp,
			charges;
	TextView rdate, rtime;
	/**
	 * Percent values parsed in generatePDF. Each is set to 0 when its text does not parse.
	 */
	float ptax1, ptax2, dscat;
	Spinner cltype, returntyp, payment;
	SharedPreferences sharedpreferences;
	/**
	 * Output file. It stays null when external storage was not writable in onCreate; opening the
	 * stream in generatePDF then throws, and the error dialog is shown.
	 */
	private File pdfFile;
	String folder;

	private EasyTracker easyTracker = null;
	/**
	 * Request code shared by pickImage and addlogo and matched in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private String picturepath;
	/**
	 * A fixed name, so each generated receipt overwrites the previous laundry PDF at the same
	 * path.
	 */
	private String filename = "laundryreceipt.pdf";
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Font chosen by initializeFonts. It must be set before any createHeadings call, because each
	 * call sets it on the content stream.
	 */
	private BaseFont bf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laundry);

		// Must run before any of the SharedPref reads below.
		SharedPref.getInstance().Initialize(this);

		setActionBarBack(0);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		easyTracker = EasyTracker.getInstance(this);

		showAds(adView);

		// The callback registered here is how picked dates and times reach rdate and rtime.
		transferData = new TransferData();
		transferData.registerCallback(this);

		discrate = (EditText) findViewById(R.id.EditText14);
		discount = (EditText) findViewById(R.id.EditText13);
		cname = (EditText) findViewById(R.id.EditText05);
		rcnumb = (EditText) findViewById(R.id.EditText12);
		quantity = (EditText) findViewById(R.id.EditText01);
		description = (EditText) findViewById(R.id.editText1);
		carddigits = (EditText) findViewById(R.id.editText12);
		bottomtext = (EditText) findViewById(R.id.EditText03);
		lndcomp = (EditText) findViewById(R.id.editText10);
		lndadrs = (EditText) findViewById(R.id.editText9);
		citystate = (EditText) findViewById(R.id.editText17);
		lndphn = (EditText) findViewById(R.id.editText8);
		rdate = (TextView) findViewById(R.id.EditText04);
		rtime = (TextView) findViewById(R.id.editText2);
		tax1name = (EditText) findViewById(R.id.editText13);
		tax2name = (EditText) findViewById(R.id.editText15);
		tax1rate = (EditText) findViewById(R.id.editText14);
		tax2rate = (EditText) findViewById(R.id.editText16);
		charges = (EditText) findViewById(R.id.EditText02);
		cltype = (Spinner) findViewById(R.id.spinner1);
		payment = (Spinner) findViewById(R.id.spinner2);

		rtime.setOnClickListener(this);
		rdate.setOnClickListener(this);

		// Getting business information from shared preferences
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			// These fields are filled in only for the paid version. Otherwise the user types them,
			// and generate rejects the first three when they are empty.
			lndcomp.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME, ""));
			lndadrs.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS, ""));
			citystate.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY, ""));
			lndphn.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO, ""));
		}

		// The receipt number is only read here; nothing in this class writes it back to the
		// preference.
		rcnumb.setText(String.valueOf(SharedPref.getInstance().getIntPreference(
				AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER))); // Getting receipt number from
											// shared preferences

		// When user selects credit card payment then EditText for card
		// number input will be visible
		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				if (position == 1) {
					// Position 1 is the card option. INVISIBLE keeps the field's layout space, and
					// hiding the field clears its text, so digits typed earlier do not print.
					carddigits.setVisibility(View.VISIBLE);
				} else {
					carddigits.setVisibility(View.INVISIBLE);
					carddigits.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Checks whether external storage media is available to write or not
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
		} else {
			// Creating folder in external storage where generated PDF will be
			// saved
			try {
				// foldername is a static on SettingActivity. If reading it throws, for example
				// because it is null, the default folder name is used.
				folder = SettingActivity.foldername.toString();

			} catch (Exception ex) {
				folder = "MyReceipt";
			}
			// mkdirs builds the folder chain and createNewFile makes an empty file. Both do
			// nothing when the folder or file already exists.
			pdfFile = new File("/sdcard/" + folder + "/Laundry");
			pdfFile.mkdirs();
			pdfFile = new File("/sdcard/" + folder + "/Laundry/" + filename);
			try {
				pdfFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The final File points to the same relative path under getExternalStorageDirectory,
			// and that is the object generatePDF writes to.
			pdfFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ folder + "/Laundry/" + filename);
		}
		
		loadAmazonAds();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with activityStop in onStop, so the tracker sees the span while this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	// function for selecting logo from your mobile
	public void pickImage() {
		// Opens the gallery picker; the chosen image's path arrives through onActivityResult.
		// Unlike addlogo, it does not check PAID_VERSION.
		Intent i = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	public void reset(View v) {
		// Starts a fresh copy of this activity and finishes the current one, which returns every
		// field to onCreate's defaults.
		Intent in = new Intent(this, LaundryActivity.class);
		startActivity(in);
		finish();
	}

	/*
	 * Validates the EditText fields before generating receipt
	 */
	public void generate(View v) {
		// Checks run in order and only the first empty field is reported. Cost, quantity and tax
		// fields are not checked here, so a bad cost is caught later inside generatePDF.
		String landnm, landadrs, compcity, rnumb, paymnt, date, time;
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);

		landnm = lndcomp.getText().toString();
		landadrs = lndadrs.getText().toString();
		compcity = citystate.getText().toString();
		paymnt = String.valueOf(payment.getSelectedItem());
		date = rdate.getText().toString();
		time = rtime.getText().toString();
		rnumb = rcnumb.getText().toString();

		// check if any of the fields are vaccant
		if (landnm.equals("")) {
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.empty_laundry_name), false);
		} else if (landadrs.equals("")) {
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.empty_address), false);
		} else if (compcity.equals("")) {
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.empty_city_state), false);
		} else if (rnumb.equals("")) {
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.empty_receipt_number), false);
		} else if (date.equals("")) {
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.empty_receipt_date), false);
		} else if (time.equals("")) {
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.empty_receipt_time), false);
		} else if (paymnt.equals(getString(R.string.empty_payment_method))) {
			// The spinner's placeholder entry is detected by comparing its text to this string
			// resource.
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.choose_payment_method), false);
		} else {
			generatePDF();
		}
	}

	// call the function to select logo from your mobile if it was paid app
	public void addlogo(View v) {
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.inapp_text))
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

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// The MediaStore DATA column gives a file path that generatePDF can pass to
			// BitmapFactory.decodeFile.
			Uri selectedImage = data.getData();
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

	/*
	 * Generates PDF
	 */
	public void generatePDF() {
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);

		// face is read once here for the background. createHeadings and initializeFonts read the
		// same key for text color and font.
		int face = sharedpreferences.getInt("one", 0);

		// The page is 220 by 400 points with zero margins, and every createHeadings y value counts
		// up from the bottom edge: 380 is near the top and 4 is the footer.
		Rectangle mypage = new Rectangle(220, 400);

		// Only values 1 and 2 give a colored page. Values 0 and 3 to 9 are white, and any other
		// value leaves the background unset.
		if (face == 0) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 1) {
			mypage.setBackgroundColor(new BaseColor(64, 0, 0));
		} else if (face == 2) {
			mypage.setBackgroundColor(new BaseColor(63, 72, 204));
		} else if (face == 3) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 4) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 5) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 6) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 7) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 8) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (face == 9) {
			mypage.setBackgroundColor(new BaseColor(255, 255, 255));
		}

		Document document = new Document(mypage, 0, 0, 0, 0);

		String landnm, landadrs, landphn, compcity, quant, rnumb, desc, btmtxt, crdno, date, time, csname;
		String discrt, tax1, tax2, ldcharges, rate1, rate2, clthtype, paymenttype, currencytype;

		compcity = citystate.getText().toString();
		btmtxt = bottomtext.getText().toString();
		crdno = carddigits.getText().toString();
		landnm = lndcomp.getText().toString();
		landadrs = lndadrs.getText().toString();
		landphn = lndphn.getText().toString();
		quant = quantity.getText().toString();
		desc = description.getText().toString();
		ldcharges = charges.getText().toString();
		tax1 = tax1name.getText().toString();
		tax2 = tax2name.getText().toString();
		rate1 = tax1rate.getText().toString();
		rate2 = tax2rate.getText().toString();
		csname = cname.getText().toString();
		discrt = discrate.getText().toString();

		// Any exception in this block, such as a null pdfFile, an unparsable cost or a writer
		// error, goes to the catch below and skips the success steps after it.
		try {
			clthtype = String.valueOf(cltype.getSelectedItem());
			paymenttype = String.valueOf(payment.getSelectedItem());

			PdfWriter docWriter = PdfWriter.getInstance(document,
					new FileOutputStream(pdfFile));

			document.open();
			PdfContentByte cb = docWriter.getDirectContent();

			// Must run after the preferences are loaded and before the first createHeadings call,
			// which uses bf.
			initializeFonts();

			// Adding resized logo to pdf
			try {
				// Any failure here, such as no image having been picked, skips the logo and leaves
				// the rest of the receipt intact.
				Bitmap bmp = BitmapFactory.decodeFile(picturepath);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The bitmap is scaled to 166 by 100 pixels and then drawn at 25 percent, about
				// 41.5 by 25 points. Its lower left corner sits at (80, 350), below the receipt
				// number row.
				Bitmap resized = Bitmap.createScaledBitmap(bmp, 166, 100, true);
				resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image companyLogo = Image.getInstance(stream.toByteArray());
				companyLogo.setAbsolutePosition(80, 350);

				companyLogo.scalePercent(25);
				document.add(companyLogo);
			} catch (Exception e) {
			}

			// Getting currency type from shared preference
			sharedpreferences = getApplicationContext().getSharedPreferences(
					"MyPref", MODE_PRIVATE);
			// An empty or missing currency preference falls back to the dollar label.
			currencytype = sharedpreferences.getString("Ctype", "");

			if (currencytype.equals("")) {
				currencytype = "USD ($)";
			}
			date = rdate.getText().toString();
			time = rtime.getText().toString();
			rnumb = rcnumb.getText().toString();
			// Each row below pairs an uppercase label at x 10 with its value at x 100, stepping
			// down 10 points per row.
			createHeadings(cb, 10, 380, getString(R.string.receipt_no) + " " + rnumb);
			createHeadings(cb, 80, 340, landnm);
			createHeadings(cb, 80, 330, landadrs);
			createHeadings(cb, 80, 320, compcity);
			createHeadings(cb, 80, 310, landphn);
			createHeadings(cb, 60, 290, getString(R.string.laundary_receipt).toUpperCase());
			createHeadings(cb, 10, 270, "*************************************");
			createHeadings(cb, 10, 255, getString(R.string.date).toUpperCase());
			createHeadings(cb, 100, 255, date);
			createHeadings(cb, 10, 245, getString(R.string.time).toUpperCase());
			createHeadings(cb, 100, 245, time);
			createHeadings(cb, 10, 235, getString(R.string.customer_name).toUpperCase());
			createHeadings(cb, 100, 235, csname);
			createHeadings(cb, 10, 225, getString(R.string.description).toUpperCase());
			createHeadings(cb, 100, 225, desc);
			createHeadings(cb, 10, 215, getString(R.string.laundary_type).toUpperCase());
			createHeadings(cb, 100, 215, clthtype);
			createHeadings(cb, 10, 205, getString(R.string.quantity).toUpperCase());
			createHeadings(cb, 100, 205, quant);
			createHeadings(cb, 10, 195, getString(R.string.cost).toUpperCase());
			createHeadings(cb, 100, 195, ldcharges);

			// An empty or non-numeric cost throws here. The outer catch closes the document and
			// shows that no receipt was made.
			Float stotal = Float.parseFloat(ldcharges);

			// Adding to heading to PDF
			createHeadings(cb, 40, 180, getString(R.string.subtotal).toUpperCase());
			// Amounts are printed with two decimals.
			createHeadings(cb, 165, 180, String.format("%.2f", stotal));

			try {
				// If the rate can't be parsed, dscat is 0, while the printed label still shows the
				// raw text.
				dscat = Float.parseFloat(discrt);
			} catch (Exception ex) {
				dscat = 0;
			}

			// The discount is a percentage of the subtotal. A cost of 100 with a rate of 10 gives
			// 10.00, shown as -10.00.
			Float dscnt = ((dscat / 100) * stotal);

			// Adding to heading to PDF
			createHeadings(cb, 40, 170, discrt + "% " + getString(R.string.discount));
			createHeadings(cb, 145, 170, "-" + String.format("%.2f", dscnt));

			// A tax row prints when either its name or its rate is filled in. When both are empty,
			// a blank entry keeps the row empty.
			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 40, 160, "      ");
			} else {
				createHeadings(cb, 40, 160, tax1 + " " + rate1 + getString(R.string.tax));
			}

			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 40, 150, "      ");
			} else {
				createHeadings(cb, 40, 150, tax2 + " " + rate2 + getString(R.string.tax));
			}

			try {
				// An empty or non-numeric rate counts as 0. The tax row is hidden only when both
				// name and rate are empty.
				ptax1 = Float.parseFloat(rate1);
			} catch (Exception ex) {
				ptax1 = 0;
			}

			try {
				ptax2 = Float.parseFloat(rate2);
			} catch (Exception ex) {
				ptax2 = 0;
			}

			// Taxes apply to the discounted amount. With a cost of 100, 10 percent off and rates 5
			// and 3, atotal is 90, the tax rows show 4.50 and 2.70, and the total is 90 + 90 * 8 /
			// 100 = 97.20.
			Float atotal = stotal - dscnt;

			Float tottax = ptax1 + ptax2;

			Float tottax1 = ((ptax1 / 100) * atotal);
			Float tottax2 = ((ptax2 / 100) * atotal);

			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 145, 160, "");
			} else {
				createHeadings(cb, 145, 160, "+" + String.format("%.2f", tottax1));
			}

			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 145, 150, "");
			} else {
				createHeadings(cb, 145, 150, "+" + String.format("%.2f", tottax2));
			}

			// The total uses the summed rate rather than adding tottax1 and tottax2; the two agree
			// except for float rounding.
			Float total = atotal + (((atotal * tottax) / 100));

			// Adding heading and total cost to PDF
			createHeadings(cb, 40, 130, getString(R.string.total));
			// Uses createHeading, which reloads the preferences itself before drawing; the drawn
			// text is styled the same way as createHeadings.
			createHeading(cb, 145, 130, String.format("%.2f", total) + " " + currencytype);

			if (crdno.equals("")) {
				createHeadings(cb, 40, 120, getString(R.string.payment_method) + paymenttype);
			} else {
				String fcrdn;
				// Twelve X characters stand before the typed digits, so only what the user entered
				// appears in the clear.
				fcrdn = "(XXXXXXXXXXXX" + crdno + ")";

				createHeadings(cb, 40, 120, getString(R.string.payment_method) + paymenttype);
				createHeadings(cb, 55, 100, fcrdn);

				carddigits = (EditText) findViewById(R.id.editText12);
				// The card digits are cleared after printing, so they are not carried into the
				// next receipt.
				carddigits.setText("");
			}

			createHeadings(cb, 30, 80, btmtxt);

			// Writes footer on the pdf if it was unpaid intent
			if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			} else {
				// Footer lines at y 12 and 4 print only when PAID_VERSION is false.
				createHeadings(cb, 40, 12, getString(R.string.receipt_generated_width));
				createHeadings(cb, 50, 4, getString(R.string.receipitish_mobile_app));
			}

			// close finishes writing the file; the success steps below run only after it returns.
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The file is released, and a receipt that could not be written is not shown as made.
			try {
				document.close();
			} catch (Exception ignored) {
			}
			alert.showAlertDialog(LaundryActivity.this, getString(R.string.error),
					getString(R.string.receipt_not_generated), false);
			return;
		}

		// This records that the last receipt was a laundry one.
		SharedPreferences pref = getSharedPreferences("setdrop", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString("setdrive", "laundry");
		edit.commit();

		Toast.makeText(LaundryActivity.this, getString(R.string.receipt_generated),
				Toast.LENGTH_LONG).show();

		Intent i = new Intent(this, OptionsActivity.class);
		i.putExtra("laundry", "4");
		startActivity(i);
	}

	/*
	 * Add heading to PDF
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text) {
		
		// Reads the sharedpreferences field without reloading it, so generatePDF must assign that
		// field first. createHeading reloads it instead.
		int face = sharedpreferences.getInt("one", 0);

		cb.beginText();

		// Values 0 to 9 each map to a fill color. Any other value keeps the content stream's
		// current fill.
		if (face == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0)); // text color
		} else if (face == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (face == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (face == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (face == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (face == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (face == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (face == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (face == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (face == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}

		// All text uses the font from initializeFonts at 8 points. Text is trimmed, so space-only
		// entries such as the blank tax rows draw nothing visible.
		cb.setFontAndSize(bf, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/*
	 * Add heading to PDF, reloading the preferences first
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text) {
		// Reloading here lets this method work even when the sharedpreferences field has not been
		// set yet.
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		int face = sharedpreferences.getInt("one", 0);
		// Beginning of the text
		cb.beginText();

		if (face == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0)); // text color
		} else if (face == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (face == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (face == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (face == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (face == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (face == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (face == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (face == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (face == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}

		cb.setFontAndSize(bf, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/*
	 * Checks whether external storage media is read only
	 */
	private static boolean isExternalStorageReadOnly() {
		// True only for MEDIA_MOUNTED_READ_ONLY. Every other state, including a writable mount,
		// returns false.
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/*
	 * Checks whether external storage media is available for write or not
	 */
	private static boolean isExternalStorageAvailable() {
		// True only for MEDIA_MOUNTED, so a read-only mount already counts as unavailable here.
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	private void initializeFonts() {
		try {

			sharedpreferences = getApplicationContext().getSharedPreferences(
					"MyPref", MODE_PRIVATE);

			// The same key drives font, color and background, so each style index pairs one font
			// with one palette entry. Values outside 0 to 9 leave bf as it was.
			int font = sharedpreferences.getInt("one", 0);

			if (font == 0) {
				// Fonts load from the assets folder with WinAnsi encoding and are embedded in the
				// PDF, so a viewer needs no installed copy.
				bf = BaseFont.createFont("assets/Regular.ttf",
						BaseFont.WINANSI, BaseFont.EMBEDDED);
			}

			else if (font == 1) {
				bf = BaseFont.createFont("assets/receipt.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 2) {
				bf = BaseFont.createFont("assets/dotty.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 3) {
				bf = BaseFont.createFont("assets/ClubDia.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 4) {
				bf = BaseFont.createFont("assets/megadeth.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 5) {
				bf = BaseFont.createFont("assets/8-PM____.TTF", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 6) {
				bf = BaseFont.createFont("assets/2Dumb.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 7) {
				bf = BaseFont.createFont("assets/receipt.regular.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 8) {
				bf = BaseFont.createFont("assets/merchant.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}
			else if (font == 9) {
				bf = BaseFont.createFont("assets/Sans_I_Am.ttf", BaseFont.WINANSI,
						BaseFont.EMBEDDED);
			}

		} catch (DocumentException e) {
			// A load failure is only logged, and bf keeps its previous value.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callBackForDate(String date) {
		// Called through TransferData after the date picker, so generate then sees a non-empty
		// date.
		rdate.setText(date);
	}

	@Override
	public void callBackForTime(String time) {
		rtime.setText(time);
	}

	@Override
	public void onClick(View v) {
		// Only the time and date views are registered with this listener in onCreate, so the
		// default branch is not reached from them.
		switch (v.getId()) {
		case R.id.editText2:
			showTimePicker();
			break;
		case R.id.EditText04:
			showDatePicker();
			break;
		default:
			break;
		}
	}
}
