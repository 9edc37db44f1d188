/*
 * Collects a restaurant receipt's details from a form and draws them onto one small PDF page with
 * iText, saving it to a fixed file under external storage. onCreate binds the fields, fills in the
 * business details for the paid version and prepares the output file. generate checks the required
 * fields, then calls generatePDF. generatePDF reads the "one" preference to choose the page
 * colour, the text colour (through createHeadings and createHeading) and the font (through
 * initializeFonts). It places every string at fixed coordinates and computes the subtotal,
 * discount, taxes and total. The date and time fields are filled through the TransferData
 * callbacks, and a gallery image's path, kept in picturepath, becomes the logo.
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
 * Implements the click listener for the date and time fields and the TransferData callbacks that
 * return the chosen values.
 */
public class FeedingActivity extends BaseActivity implements View.OnClickListener, TransferData.MyCallbackClass {

	private static final String LOG_TAG = "GeneratePDF";

	private EditText price1, price2, price3, price4, rcnumb, carddigits;
	private EditText quant1, quant2, quant3, quant4, bottomtext, rstname, rstadrs, rstphn, citystate;
	private EditText item1, item2, item3, item4, discrate, discount, cachrname, nofgst, custname;
	private EditText tax1rate, tax2rate, tax1name, tax2name;

	TextView rdate, rtime;
	SharedPreferences sharedpreferences;
	private Spinner payment;
	private int intt;
	/**
	 * Request code for the gallery pick, checked again in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private EasyTracker easyTracker = null;
	private BaseFont bf;
	/**
	 * Discount percent parsed from discrate; 0 when blank or not a number.
	 */
	float dscat;
	String folder;
	private File pdfFile;
	/**
	 * Line totals, price times quantity, rebuilt on each generatePDF call.
	 */
	float sprice1;
	float sprice2;
	float sprice3;
	float sprice4;
	/**
	 * Tax rates in percent from tax1rate and tax2rate; 0 when they do not parse.
	 */
	float ptax1;
	float ptax2;
	/**
	 * File path of the picked logo image; it is null until an image is picked, and then the
	 * receipt has no logo.
	 */
	private String picturepath;
	/**
	 * Every receipt is written under this same name, so each generation replaces the previous
	 * file.
	 */
	private String filename = "restaurantreceipt.pdf";
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant);
		// SharedPref must be initialized before the PAID_VERSION and receipt number reads below.
		SharedPref.getInstance().Initialize(this);
		setActionBarBack(0);
		AdView ad = (AdView) findViewById(R.id.adView);
		easyTracker = EasyTracker.getInstance(this);

		showAds(ad);

		// Registering this activity lets the date and time pickers report back through
		// callBackForDate and callBackForTime.
		transferData = new TransferData();
		transferData.registerCallback(this);

		discrate = (EditText) findViewById(R.id.EditText24);
		discount = (EditText) findViewById(R.id.EditText23);
		rcnumb = (EditText) findViewById(R.id.EditText12);
		rdate = (TextView) findViewById(R.id.EditText10);
		rtime = (TextView) findViewById(R.id.EditText11);
		carddigits = (EditText) findViewById(R.id.editText12);
		bottomtext = (EditText) findViewById(R.id.EditText09);
		rstname = (EditText) findViewById(R.id.editText10);
		rstadrs = (EditText) findViewById(R.id.editText9);
		citystate = (EditText) findViewById(R.id.editText17);
		rstphn = (EditText) findViewById(R.id.editText8);
		quant1 = (EditText) findViewById(R.id.EditText13);
		quant2 = (EditText) findViewById(R.id.EditText14);
		quant3 = (EditText) findViewById(R.id.EditText15);
		quant4 = (EditText) findViewById(R.id.EditText16);
		item1 = (EditText) findViewById(R.id.EditText01);
		item2 = (EditText) findViewById(R.id.EditText02);
		item3 = (EditText) findViewById(R.id.EditText03);
		item4 = (EditText) findViewById(R.id.EditText04);
		price1 = (EditText) findViewById(R.id.EditText05);
		price2 = (EditText) findViewById(R.id.EditText06);
		price3 = (EditText) findViewById(R.id.EditText07);
		price4 = (EditText) findViewById(R.id.EditText08);
		cachrname = (EditText) findViewById(R.id.editText1);
		nofgst = (EditText) findViewById(R.id.editText2);
		custname = (EditText) findViewById(R.id.editText3);
		tax1name = (EditText) findViewById(R.id.editText4);
		tax2name = (EditText) findViewById(R.id.editText6);
		tax1rate = (EditText) findViewById(R.id.editText5);
		tax2rate = (EditText) findViewById(R.id.editText7);
		payment = (Spinner) findViewById(R.id.spinner1);

		rdate.setOnClickListener(this);
		rtime.setOnClickListener(this);

		// Only the paid version restores the saved business name, address, city and phone;
		// otherwise these fields start empty.
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			rstname.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME, ""));
			rstadrs.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS, ""));
			citystate.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY, ""));
			rstphn.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO, ""));
		}

		// The receipt number field starts from the stored number, or from the default constant
		// when none has been saved.
		rcnumb.setText(String.valueOf(SharedPref.getInstance().getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER)));
		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				System.out.println(position);
				// The card-digits field is shown only for the item at position 1; hiding it clears
				// it, so no digits print for another method.
				if (position == 1) {
					carddigits.setVisibility(View.VISIBLE);
				} else {
					carddigits.setVisibility(View.GONE);
					carddigits.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The output file is prepared only when storage is mounted writable; otherwise pdfFile
		// stays null, and generatePDF throws when opening the stream and ends in its error dialog.
		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
			// Any exception while reading the folder name setting, such as a null name, falls back
			// to "MyReceipt".
			try {
				folder = SettingActivity.foldername.toString();
			} catch (Exception e) {
				folder = "MyReceipt";
			}
			pdfFile = new File("/sdcard/" + folder + "/Restaurant");
			// mkdirs creates the folder chain if it is absent, and the file is then created empty
			// so it exists before the first receipt.
			pdfFile.mkdirs();
			pdfFile = new File("/sdcard/" + folder + "/Restaurant/" + filename);

			try {
				pdfFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This final reference uses the same relative path under the storage directory the
			// platform reports, and it is the file generatePDF writes.
			pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + folder + "/Restaurant/" + filename);
		}

		// The prefs field is set here because createHeadings reads it without loading it.
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		intt = sharedpreferences.getInt("one", 0);

		loadAmazonAds();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking for this screen starts here and stops in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Starts a fresh instance of this screen and finishes the current one, so every field returns
	 * to its initial state.
	 */
	public void reset(View v) {
		Intent i = new Intent(FeedingActivity.this, FeedingActivity.class);
		startActivity(i);
		finish();
	}

	// user actions.

	public void generate(View v) {
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

		String paymnt = String.valueOf(payment.getSelectedItem());
		String rastnm = rstname.getText().toString();
		String rastadrs = rstadrs.getText().toString();
		String citystat = citystate.getText().toString();

		String date = rdate.getText().toString();
		String time = rtime.getText().toString();
		String rnumb = rcnumb.getText().toString();
		String ngst = nofgst.getText().toString();

		// Checks run in this order and only the first empty field is reported; items, prices,
		// quantities, taxes, discount and customer name are optional. Example: with a blank
		// address and a blank time, only the address error shows.
		if (rastnm.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_restaurant_name), false);
		} else if (rastadrs.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_restaurant_address), false);
		} else if (citystat.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_restaurant_citystate), false);
		} else if (rnumb.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_receipt_number), false);
		} else if (date.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_receipt_date), false);
		} else if (time.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_receipt_time), false);
		} else if (ngst.equals("")) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.empty_restaurant_number_guest), false);
		} else if (paymnt.equals(getString(R.string.empty_payment_method))) {
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.choose_payment_method), false);
		} else {
			generatePDF();
		}
	}

	/**
	 * Picking a logo is limited to the paid version. Otherwise a dialog offers the in-app
	 * purchase, where OK calls callInApp and Cancel only closes the dialog.
	 */
	public void addlogo(View v) {
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} else {
			new AlertDialog.Builder(this).setMessage(getString(R.string.inapp_text))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callInApp();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result with data for the gallery request is handled; a cancelled pick
		// keeps any earlier path.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// The path comes from the MediaStore DATA column of the picked image.
			// A provider without a cursor, a row or that column leaves picturepath unchanged.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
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
	 * Builds the receipt PDF from the current form values without checking them, since generate
	 * does that first. On success it records the receipt type and opens OptionsActivity; on
	 * failure it shows an error dialog and stays on this screen.
	 */
	public void generatePDF() {

		// "one" holds the selected receipt theme
		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		int intt = sharedpreferences.getInt("one", 0);


		// The page is 220 by 400 points. iText places content from the bottom-left corner, so
		// larger y values are nearer the top.
		Rectangle rec = new Rectangle(220, 400);

		// Only values 1 and 2 give a coloured page; 0 and 3 to 9 are white, and any other value
		// leaves the background unset.
		if (intt == 0) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 1) {
			rec.setBackgroundColor(new BaseColor(64, 0, 0));
		} else if (intt == 2) {
			rec.setBackgroundColor(new BaseColor(63, 72, 204));
		} else if (intt == 3) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 4) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 5) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 6) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 7) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 8) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (intt == 9) {
			rec.setBackgroundColor(new BaseColor(255, 255, 255));
		}

		// Margins are zero because every element is placed at absolute coordinates.
		Document document = new Document(rec, 0, 0, 0, 0);
		String quan1 = quant1.getText().toString();
		String quan2 = quant2.getText().toString();
		String quan3 = quant3.getText().toString();
		String quan4 = quant4.getText().toString();
		String prise1 = price1.getText().toString();
		String prise2 = price2.getText().toString();
		String prise3 = price3.getText().toString();
		String prise4 = price4.getText().toString();
		String Item1 = item1.getText().toString();
		String Item2 = item2.getText().toString();
		String Item3 = item3.getText().toString();
		String Item4 = item4.getText().toString();
		String citystat = citystate.getText().toString();
		String btmtxt = bottomtext.getText().toString();
		String crdno = carddigits.getText().toString();

		String rastnm = rstname.getText().toString();
		String rastadrs = rstadrs.getText().toString();
		String rastphn = rstphn.getText().toString();
		String custmrname = custname.getText().toString();
		String nofgest = nofgst.getText().toString();
		String cachname = cachrname.getText().toString();
		String tax1 = tax1name.getText().toString();
		String tax2 = tax2name.getText().toString();
		String rate1 = tax1rate.getText().toString();
		String rate2 = tax2rate.getText().toString();
		String discrt = discrate.getText().toString();

		try {

			String paymenttype = String.valueOf(payment.getSelectedItem());
			// Opening the stream replaces any earlier content of pdfFile; a null pdfFile throws
			// here and lands in the outer catch.
			PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

			document.open();
			PdfContentByte cb = docWriter.getDirectContent();
			// Fonts load after open and before the first createHeadings call, since every text
			// draw uses bf.
			initializeFonts();

			// With no logo picked, decodeFile returns null and the scaling call throws. This
			// catch, like any other image failure, simply leaves the logo out.
			try {
				Bitmap bmp = BitmapFactory.decodeFile(picturepath);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The image is resized to 166 by 100 pixels and re-encoded as PNG, then drawn at
				// 25 percent of its size near the top of the page, at x 80 and y 350.
				Bitmap resized = Bitmap.createScaledBitmap(bmp, 166, 100, true);
				resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image companyLogo = Image.getInstance(stream.toByteArray());
				companyLogo.setAbsolutePosition(80, 350);
				companyLogo.scalePercent(25f);

				document.add(companyLogo);
			} catch (Exception e) {

			}

			sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			// The currency label saved under "Ctype" is appended to the total; when none is saved
			// it defaults to "USD ($)".
			String currencytype = sharedpreferences.getString("Ctype", "");

			if (currencytype.equals("")) {
				currencytype = "USD ($)";
			}

			String date = rdate.getText().toString();
			String time = rtime.getText().toString();
			String rnumb = rcnumb.getText().toString();

			// Each row has a fixed y coordinate, mostly 10 points apart, from the receipt number
			// at 380 down to the footer. Labels sit at x 10 to 40 and values at x 100 or 175.
			createHeadings(cb, 10f, 380f, getString(R.string.receipt_no).toUpperCase() + " " + rnumb);
			createHeadings(cb, 80, 340f, rastnm.toUpperCase());
			createHeadings(cb, 80f, 330, rastadrs.toUpperCase());
			createHeadings(cb, 80f, 320, citystat.toUpperCase());
			createHeadings(cb, 80f, 310, rastphn.toUpperCase());

			createHeadings(cb, 60f, 290, getString(R.string.restaurant_receipt).toUpperCase());
			createHeadings(cb, 10f, 270f, "*************************************");
			createHeadings(cb, 10f, 255f, getString(R.string.date).toUpperCase());
			createHeadings(cb, 100f, 255f, date);
			createHeadings(cb, 10f, 245f, getString(R.string.time).toUpperCase());
			createHeadings(cb, 100f, 245f, time);
			createHeadings(cb, 10f, 235f, getString(R.string.customer_name).toUpperCase());
			createHeadings(cb, 100f, 235f, custmrname);
			createHeadings(cb, 10f, 225f, getString(R.string.cashier_name));
			createHeadings(cb, 100f, 225f, cachname);
			createHeadings(cb, 10f, 215f, getString(R.string.number_guest));
			createHeadings(cb, 100f, 215f, nofgest);

			createHeadings(cb, 20f, 195f, "Item(s)");
			createHeadings(cb, 80f, 195f, getString(R.string.quantity));
			createHeadings(cb, 175f, 195f, "Price");

			createHeadings(cb, 20f, 185f, Item1);

			if (quan1.equals(""))
				createHeadings(cb, 97f, 185f, "    " + quan1);
			else
				createHeadings(cb, 97f, 185f, "     " + quan1);

			createHeadings(cb, 175f, 185f, prise1);
			createHeadings(cb, 20f, 175f, Item2);

			if (quan2.equals(""))
				createHeadings(cb, 97f, 175f, "    " + quan2);
			else
				createHeadings(cb, 97f, 175f, "    " + quan2);

			createHeadings(cb, 175f, 175f, prise2);
			createHeadings(cb, 20f, 165f, Item3);

			if (quan3.equals(""))
				createHeadings(cb, 97f, 165f, "    " + quan3);
			else
				createHeadings(cb, 97f, 165f, "     " + quan3);

			createHeadings(cb, 175f, 165f, prise3);
			createHeadings(cb, 20f, 155f, Item4);

			if (quan4.equals(""))
				createHeadings(cb, 97f, 155, "    " + quan4);
			else
				createHeadings(cb, 97f, 155, "     " + quan4);

			createHeadings(cb, 175f, 155f, prise4);
			// Parse errors are swallowed, so a non-numeric price or quantity never stops the
			// receipt; a line whose price does not parse counts as 0.
			sprice1 = sprice2 = sprice3 = sprice4 = 0;
			// If the price parses but the quantity is blank or not a number, the multiplication
			// throws after sprice1 already holds the unit price, so that line counts once.
			// Example: a price of 4.50 with an empty quantity adds 4.50.
			try {
				sprice1 = Float.parseFloat(prise1);
				sprice1 = sprice1 * Float.valueOf(quan1);
			} catch (Exception e) {

			}

			try {
				sprice2 = Float.parseFloat(prise2);
				sprice2 = sprice2 * Float.valueOf(quan2);
			} catch (Exception e) {

			}

			try {
				sprice3 = Float.parseFloat(prise3);
				sprice3 = sprice3 * Float.valueOf(quan3);

			} catch (Exception e) {

			}

			try {
				sprice4 = Float.parseFloat(prise4);
				sprice4 = sprice4 * Float.valueOf(quan4);

			} catch (Exception e) {

			}

			// Worked example: lines of 10 x 2 and 5 x 1 give a subtotal of 25.00.
			Float stotal = sprice1 + sprice2 + sprice3 + sprice4;
			createHeadings(cb, 40f, 135f, getString(R.string.subtotal).toUpperCase());
			createHeadings(cb, 175f, 135f, String.format("%.2f", stotal));

			try {
				dscat = Float.parseFloat(discrt);
			} catch (Exception e) {
				dscat = 0;
			}

			// The discount is a percent of the subtotal: a rate of 10 on 25.00 gives 2.50.
			Float dscnt1 = (dscat / 100) * stotal;

			// The label repeats the rate as typed, so a blank rate prints just the percent sign
			// and the discount word, with an amount of 0.00.
			createHeadings(cb, 40f, 125f, discrt + "% " + getString(R.string.discount).toUpperCase());
			createHeadings(cb, 175f, 125f, "-" + String.format("%.2f", dscnt1));

			// When both the tax name and the rate are blank, the label is blank. The amount below
			// follows the same rule.
			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 40f, 115f, "      ");
			} else {
				createHeadings(cb, 40f, 115f, tax1 + " " + rate1 + getString(R.string.tax).toUpperCase());
			}
			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 40f, 105f, "      ");
			} else {
				createHeadings(cb, 40f, 105f, tax2 + " " + rate2 + getString(R.string.tax).toUpperCase());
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

			// Taxes apply to the discounted amount. With 25.00 less 2.50, atotal is 22.50, and
			// rates of 8 and 2 give 1.80 and 0.45.
			Float atotal = stotal - dscnt1;
			Float tottax = ptax1 + ptax2;

			Float tottax1 = (ptax1 / 100) * atotal;
			Float tottax2 = (ptax2 / 100) * atotal;

			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 175f, 115f, "");
			} else {
				createHeadings(cb, 175f, 115f, "+" + String.format("%.2f", tottax1));
			}
			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 175f, 105f, "");
			} else {
				createHeadings(cb, 175f, 105f, "+" + String.format("%.2f", tottax2));
			}

			// The total adds the combined rate once: 22.50 + 22.50 x 10 / 100 = 24.75, which
			// equals atotal plus both printed tax amounts.
			Float total = atotal + (atotal * tottax / 100);

			createHeadings(cb, 40f, 90f, getString(R.string.total));
			// The total line is drawn through createHeading, which reloads the prefs first; its
			// text and colour match createHeadings.
			createHeading(cb, 120f, 90f, String.format("%.2f", total) + " " + currencytype);

			// When card digits are entered, a masked card line prints under the payment method.
			// The field is then cleared, so the next receipt from this screen has no digits unless
			// they are typed again.
			if (crdno.equals("")) {
				createHeadings(cb, 40f, 80f, getString(R.string.payment_method) + " " + paymenttype);
			} else {
				String fcrdn = "(XXXXXXXXXXXX" + crdno + ")";

				createHeadings(cb, 40f, 80f, getString(R.string.payment_method) + " " + paymenttype);
				createHeadings(cb, 55f, 70f, fcrdn);
				carddigits = (EditText) findViewById(R.id.editText12);
				carddigits.setText("");
			}

			createHeadings(cb, 30f, 60f, btmtxt);

			// The free version prints two credit lines at the very bottom of the page.
			if (!SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
				createHeadings(cb, 40f, 12f, getString(R.string.receipt_generated_width));
				createHeadings(cb, 50f, 4f, getString(R.string.receipitish_mobile_app));
			}

			// Closing the document writes out the page and closes the file stream.
			document.close();

		} catch (Exception e) {
			e.printStackTrace();
			// The file is released, and a receipt that could not be written is not shown as made.
			try {
				document.close();
			} catch (Exception ignored) {
			}
			alert.showAlertDialog(FeedingActivity.this, getString(R.string.error), getString(R.string.receipt_not_generated), false);
			return;
		}

		// Stores "rest" under "setdrive" in the "setdrop" prefs, then opens OptionsActivity with
		// the "restaurant" extra. commit writes synchronously, and this screen stays open beneath
		// the new one.
		SharedPreferences pref = getSharedPreferences("setdrop", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("setdrive", "rest");
		edit.commit();
		Toast.makeText(FeedingActivity.this, getString(R.string.receipt_generated), Toast.LENGTH_LONG).show();
		Intent i = new Intent(FeedingActivity.this, OptionsActivity.class);
		i.putExtra("restaurant", "1");
		startActivity(i);

	}

	/**
	 * Draws one line of text at (x, y) in the 8-point font bf, coloured by the "one" preference.
	 * It reads the sharedpreferences field as it stands, so that field must already be loaded,
	 * which onCreate and generatePDF do. The text is trimmed, so leading or trailing spaces never
	 * shift where it starts.
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text) {
		int intt = sharedpreferences.getInt("one", 0);

		cb.beginText();

		// Each value from 0 to 9 has its own text colour; any other value keeps the content's
		// current fill colour.
		if (intt == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0));
		} else if (intt == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (intt == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (intt == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (intt == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (intt == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (intt == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (intt == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (intt == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (intt == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}
		cb.setFontAndSize(bf, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/**
	 * Does the same drawing as createHeadings but reloads the prefs itself first; it is used only
	 * for the total.
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text) {

		sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		int intt = sharedpreferences.getInt("one", 0);

		cb.beginText();
		if (intt == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0));
		} else if (intt == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (intt == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (intt == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (intt == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (intt == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (intt == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (intt == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (intt == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (intt == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}
		cb.setFontAndSize(bf, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();
	}

	/**
	 * True only when storage is mounted read-only.
	 */
	private static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * True only when storage is mounted with write access; the read-only state does not count
	 * here.
	 */
	private static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the bundled TrueType font chosen by the "one" preference into bf, encoded as CP1252
	 * and embedded in the PDF. A font that fails to load is printed to the log, and bf keeps its
	 * previous value.
	 */
	private void initializeFonts() {
		try {

			sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			int intt = sharedpreferences.getInt("one", 0);
			if (intt == 0) {
				bf = BaseFont.createFont("assets/Regular.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 1) {
				bf = BaseFont.createFont("assets/receipt.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 2) {
				bf = BaseFont.createFont("assets/dotty.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 3) {
				bf = BaseFont.createFont("assets/ClubDia.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 4) {
				bf = BaseFont.createFont("assets/megadeth.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 5) {
				bf = BaseFont.createFont("assets/8-PM____.TTF", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 6) {
				bf = BaseFont.createFont("assets/2Dumb.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 7) {
				bf = BaseFont.createFont("assets/receipt.regular.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 8) {
				bf = BaseFont.createFont("assets/merchant.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (intt == 9) {
				bf = BaseFont.createFont("assets/Sans_I_Am.ttf", BaseFont.CP1252, BaseFont.EMBEDDED);
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the date and time views open pickers; other clicks are ignored.
		switch (v.getId()) {
		case R.id.EditText10:
			showDatePicker();
			break;

		case R.id.EditText11:
			showTimePicker();
			break;

		default:
			break;
		}

	}

	/**
	 * Shows the date chosen in the picker, delivered through the TransferData callback registered
	 * in onCreate; generate then requires it to be non-empty.
	 */
	@Override
	public void callBackForDate(String date) {
		rdate.setText(date);

	}

	/**
	 * Does the same for the time, which generate also requires.
	 */
	@Override
	public void callBackForTime(String time) {
		rtime.setText(time);

	}

}
