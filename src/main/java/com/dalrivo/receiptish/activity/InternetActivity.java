/*
 * Collects the fields of an internet-plan receipt, checks the required ones and draws them as a
 * small single-page PDF with iText. onCreate binds the form, prefills business details and the
 * receipt number from SharedPref, and prepares pdfFile under the chosen folder on external
 * storage. generate runs the required-field checks and then calls generatePDF. generatePDF reads
 * the style index "one" from the MyPref preferences to choose page background, text colour and
 * font, then draws each line at fixed coordinates and computes discount, taxes and total. The logo
 * path comes back through onActivityResult, date and time arrive through the TransferData
 * callbacks, and a finished receipt hands over to OptionsActivity.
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
 * The form fields are bound once in onCreate and read again on each generatePDF call.
 * sharedpreferences, baseFont, ptax1, ptax2 and dscat are working state that every run overwrites.
 */
public class InternetActivity extends BaseActivity implements View.OnClickListener,TransferData.MyCallbackClass {

	EditText cname,rcnumb,intname,intadrs,dtpprice,valdity,discount,discrate;
	EditText attendant,tagline,citystate,intphn,custname,taxrate1,taxrate2,taxname1,taxname2;
	TextView rdate, rtime;
	EditText carddigits, bottomtext ;
	/**
	 * Tax and discount percentages parsed from the form. Each falls back to 0 when its text is
	 * empty or not a number.
	 */
	float ptax1, ptax2, dscat;
	String folder;
	Spinner payment, returntyp;
	SharedPreferences sharedpreferences;
	private EasyTracker easyTracker = null;

	private static final String LOG_TAG = "GeneratePDF";
	/**
	 * Target of every generated receipt, and each run overwrites the same file. It stays null when
	 * external storage was not mounted writable in onCreate.
	 */
	private File pdfFile;
	private String filename = "internetreceipt.pdf";
	/**
	 * Set by initializeFonts from the current style before any text is drawn. createHeadings and
	 * createHeading both draw with it at size 8.
	 */
	private BaseFont baseFont;
    AlertDialogManager alert=new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet);
		// SharedPref must be initialised before the PAID_VERSION and receipt-number reads below.
		SharedPref.getInstance().Initialize(this);
		setActionBarBack(0);
		AdView adView = (AdView) findViewById(R.id.adView);
		easyTracker = EasyTracker.getInstance(this);
		showAds(adView);
        // Registers this activity so callBackForDate and callBackForTime can fill the date and
        // time fields.
        transferData = new TransferData();
        transferData.registerCallback(this);
		discrate = (EditText) findViewById(R.id.EditText14);
		discount = (EditText) findViewById(R.id.EditText13);
		cname = (EditText) findViewById(R.id.EditText05);
		rcnumb = (EditText) findViewById(R.id.EditText12);
		rdate = (TextView) findViewById(R.id.EditText02);
		rtime = (TextView) findViewById(R.id.EditText04);

		carddigits = (EditText) findViewById(R.id.EditText01);
		bottomtext = (EditText) findViewById(R.id.EditText03);

		attendant = (EditText) findViewById(R.id.editText12);
		tagline = (EditText) findViewById(R.id.editText11);
		intname = (EditText) findViewById(R.id.editText10);
		intadrs = (EditText) findViewById(R.id.editText9);
		citystate = (EditText) findViewById(R.id.editText17);
		intphn = (EditText) findViewById(R.id.editText8);
		dtpprice = (EditText) findViewById(R.id.editText1);
		valdity = (EditText) findViewById(R.id.editText2);
		custname = (EditText) findViewById(R.id.editText3);
		taxrate1 = (EditText) findViewById(R.id.editText5);
		taxrate2 = (EditText) findViewById(R.id.editText7);
		taxname1 = (EditText) findViewById(R.id.editText4);
		taxname2 = (EditText) findViewById(R.id.editText6);
		payment = (Spinner) findViewById(R.id.spinner1);

		rtime.setOnClickListener(this);
		rdate.setOnClickListener(this);



        // Paid users get the saved business name, address, city and phone prefilled. Free users
        // start with these fields empty.
        if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION",false)) {
            intname.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME,""));
            intadrs.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS,""));
            citystate.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY,""));
            intphn.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO,""));
        }

        // Shows the stored receipt number, or AppConstant.DEFAULT_RECEIPT_NUMBER when none has
        // been saved yet.
        rcnumb.setText(String.valueOf(SharedPref.getInstance().getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER)));

		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				System.out.println(position);
				// Position 1 is the only entry that shows the card-digits field. Every other
				// choice hides and clears it.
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
		// Only a mounted, writable card gets a target file. Otherwise pdfFile stays null and
		// generatePDF later fails into its catch.
		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
			try {
				// If reading the folder name throws, for example because it is null, the folder
				// falls back to MyReceipt.
				folder = SettingActivity.foldername.toString();
			} catch (Exception e) {
				folder = "MyReceipt";
			}
			// Makes the Internet subfolder and an empty receipt file first. A failed createNewFile
			// is only logged, because the FileOutputStream in generatePDF creates the file in an
			// existing folder anyway.
			pdfFile = new File("/sdcard/" + folder + "/Internet");
			pdfFile.mkdirs();
			pdfFile = new File("/sdcard/" + folder + "/Internet" + "/"
					+ filename);
			try {
				pdfFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The final pdfFile is rebuilt from Environment.getExternalStorageDirectory rather
			// than from the fixed /sdcard path used to create it.
			pdfFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ folder + "/Internet" + "/" + filename);
		}
        loadAmazonAds();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Restarts this activity and finishes the current one, so every field returns to its onCreate
	 * state. That includes a freshly read receipt number and no logo path.
	 */
	public void reset(View v) {
		startActivity(new Intent(InternetActivity.this, InternetActivity.class));
		finish();
	}

	private static int RESULT_LOAD_IMAGE = 1;
	private String picturepath;

	/**
	 * Opens the gallery without the PAID_VERSION check that addlogo applies. The result comes back
	 * through onActivityResult under the same request code.
	 */
	public void pickImage() {
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}



	/**
	 * Checks the required fields in a fixed order and shows one error dialog for the first empty
	 * one. Only when all of them pass does it call generatePDF. Customer, price, tax and discount
	 * fields are not checked here.
	 */
	public void generate(View v) {
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);


        String intnm=intname.getText().toString();
        String intadres=intadrs.getText().toString();
        String citystat=citystate.getText().toString();
        String paymnt=String.valueOf(payment.getSelectedItem());
        String date=rdate.getText().toString();
        String time=rtime.getText().toString();
        String rnumb=rcnumb.getText().toString();
		if(intnm.equals(""))
		{
		
            			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                        getString(R.string.empty_company_name), false);
		}
		else if(intadres.equals("")) {
			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                    getString(R.string.empty_address), false);
		}
		else if(citystat.equals("")) {
			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                    getString(R.string.empty_city_state), false);
		}
		else if(rnumb.equals("")) {
			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                    getString(R.string.empty_receipt_number), false);
		}
		else if(date.equals("")) {
			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                    getString(R.string.empty_receipt_date), false);
		}
		else if(time.equals("")) {
			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                    getString(R.string.empty_receipt_time), false);
		}
		else if(paymnt.equals(getString(R.string.empty_payment_method))) {
			alert.showAlertDialog(InternetActivity.this, getString(R.string.error),
                    getString(R.string.choose_payment_method), false);
		}
		else {
			generatePDF();
		}

	}
	/**
	 * Logo picking is reserved for paid users. Free users get a dialog whose yes button calls
	 * callInApp and whose no button only dismisses it.
	 */
	public void addlogo(View v) {
		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION",false)) {
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} else {
			new AlertDialog.Builder(this).setMessage(getString(R.string.inapp_text))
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
		// Ignores other request codes, cancelled picks and a null intent. The path stored here is
		// read by the next generatePDF run.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Without a cursor, a row or that column, picturepath is left unchanged.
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
	 * Builds the receipt top to bottom at fixed coordinates in PDF points, with the origin at the
	 * bottom-left corner, so y falls as lines go down the 220 by 400 page. Only the package price
	 * has to be numeric. A successful run saves setdrive as internet, shows a toast and opens
	 * OptionsActivity.
	 */
	public void generatePDF() {
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		// Style index 0 to 9 picks the background here, the fill colour in createHeadings and the
		// font in initializeFonts. Other values leave the page background unset.
		int style = sharedpreferences.getInt("one", 0);

		Rectangle pagesize = new Rectangle(220, 400);

		if (style == 0) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 1) {
			pagesize.setBackgroundColor(new BaseColor(64, 0, 0));
		} else if (style == 2) {
			pagesize.setBackgroundColor(new BaseColor(63, 72, 204));
		} else if (style == 3) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 4) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 5) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 6) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 7) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 8) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		} else if (style == 9) {
			pagesize.setBackgroundColor(new BaseColor(255, 255, 255));
		}

		// Zero margins are used because every element is placed absolutely, so nothing depends on
		// document flow.
		Document document = new Document(pagesize, 0, 0, 0, 0);

		String custmrname = custname.getText().toString();
		String valdit = valdity.getText().toString();
		String btmtxt = bottomtext.getText().toString();
		String crdno = carddigits.getText().toString();

		String tax1 = taxname1.getText().toString();
		String tax2 = taxname2.getText().toString();
		String rate1 = taxrate1.getText().toString();
		String rate2 = taxrate2.getText().toString();
		String dtprice = dtpprice.getText().toString();
		String intnm = intname.getText().toString();
		String intadres = intadrs.getText().toString();
		String citystat = citystate.getText().toString();
		String compphn = intphn.getText().toString();
		String tgline = tagline.getText().toString();
		String nmatendent = attendant.getText().toString();
		String csname = cname.getText().toString();
		String discrt = discrate.getText().toString();
		// Any exception while writing the PDF lands in the catch at the end and skips the rest of
		// the drawing. That includes an empty or non-numeric package price at Float.parseFloat,
		// and a null pdfFile when storage was not writable in onCreate. The catch then releases the
		// file and shows that no receipt was made; OptionsActivity is not opened.
		try {
			String paymenttype = String.valueOf(payment.getSelectedItem());

			// Opening the stream truncates any earlier receipt at the same path.
			PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(
					pdfFile));
			document.open();

			PdfContentByte cb = docWriter.getDirectContent();

			// Fonts must be loaded before the first createHeadings call, because each draw uses
			// baseFont.
			initializeFonts();

			try {

				// Any failure while decoding, scaling or adding the logo, such as when no logo was
				// picked, lands in the empty catch, and the receipt is drawn without it. The 166
				// by 100 pixel bitmap shown at 25 percent is about 41.5 by 25 points, with its
				// lower-left corner at 80, 350.
				Bitmap bmp = BitmapFactory.decodeFile(picturepath);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				bmp = Bitmap.createScaledBitmap(bmp, 166, 100, true);

				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image companyLogo = Image.getInstance(stream.toByteArray());
				companyLogo.setAbsolutePosition(80, 350);
				companyLogo.scalePercent(25);
				document.add(companyLogo);

			} catch (Exception e) {
			}
			sharedpreferences = getApplicationContext().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			// An unset currency preference prints as USD ($) after the total.
			String currencytype = sharedpreferences.getString("Ctype", "");
			if (currencytype.equals("")) {
				currencytype = "USD ($)";
			}

			String date = rdate.getText().toString();
			String time = rtime.getText().toString();
			String rnumb = rcnumb.getText().toString();

			// Details

			createHeadings(cb, 10, 380, getString(R.string.receipt_no)+" " + rnumb);
			// Business block, indented to x 80 under the logo. Address, city and tagline are
			// upper-cased.
			createHeadings(cb, 80, 340, intnm);

			createHeadings(cb, 80, 330, intadres.toUpperCase());
			createHeadings(cb, 80, 320, citystat.toUpperCase());
			createHeadings(cb, 80, 310, compphn);
			createHeadings(cb, 80, 300, tgline.toUpperCase());

            createHeadings(cb, 60,280, getString(R.string.internet_receipt).toUpperCase());

			createHeadings(cb, 10, 260, "*************************************");
			// Label column sits at x 10 and value column at x 106, one row every 10 points from
			// 245 down to 185.
			createHeadings(cb, 10, 245, getString(R.string.date).toUpperCase());


			createHeadings(cb, 106, 245, date);



			createHeadings(cb, 10, 235, getString(R.string.time).toUpperCase());


			createHeadings(cb, 106, 235, time);

			createHeadings(cb, 10, 225, getString(R.string.customer_email).toUpperCase());


			createHeadings(cb, 106, 225, custmrname);

			createHeadings(cb, 10, 215, getString(R.string.customer_name).toUpperCase());

            createHeadings(cb, 106, 215, csname);

			createHeadings(cb, 10, 205, getString(R.string.attendant_name).toUpperCase());

			createHeadings(cb, 106, 205, nmatendent);

            createHeadings(cb, 10, 195, getString(R.string.date_pack_cost).toUpperCase());

			createHeadings(cb, 106, 195, dtprice);

			createHeadings(cb, 10, 185, getString(R.string.validity).toUpperCase());
			createHeadings(cb, 106, 185, valdit);

			// Subtotal
			Float stotal = Float.parseFloat(dtprice);
			createHeadings(cb, 40, 170, getString(R.string.subtotal).toUpperCase());
			// Amounts are formatted with two decimals using the device's default locale.
			createHeadings(cb, 150, 170, String.format("%.2f", stotal));

			// A non-numeric discount rate counts as 0 percent.
			try {
				dscat = Float.parseFloat(discrt);
			} catch (Exception e) {
				dscat = 0;
			}

			// Discount

			Float dscnt = (dscat / 100) * stotal;
			// Discount is a percentage of the subtotal: price 50 with rate 10 gives 5.00. An empty
			// rate leaves the row blank. Any other text prints its label, even when it parsed to
			// 0.
			if (discrt.equals("")) {
				createHeadings(cb, 40, 160, "           ");
				createHeadings(cb, 150, 160, " ");

			}

			else {
				createHeadings(cb, 40, 160, discrt+"% "+getString(R.string.discount));

				createHeadings(cb, 150, 160, "-" + String.format("%.2f", dscnt));
			}

			// A tax row is printed when either its name or its rate is filled in. It stays blank
			// only when both are empty. The amount column below uses the same test, so a label
			// and its amount always appear together.
			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 40, 150, "      ");
			} else {
				createHeadings(cb, 40, 150, tax1 + " " + rate1 +getString(R.string.tax));
			}
			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 40, 140, "      ");
			} else {
				createHeadings(cb, 40, 140, tax2 + " " + rate2 + getString(R.string.tax));
			}

			// Unparseable rates count as 0, so a tax row with only a name shows +0.00.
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

			// Total

			Float atotal = stotal - dscnt;

			// Both taxes apply to the discounted amount, not to each other. With price 50,
			// discount 10 and rates 5 and 3: atotal is 45, the tax lines are +2.25 and +1.35,
			// tottax is 8, and total is 45 + 45*8/100 = 48.60.
			Float tottax = ptax1 + ptax2;
			Float tottax1 = (ptax1 / 100) * atotal;
			Float tottax2 = (ptax2 / 100) * atotal;

			if (tax1.equals("") && rate1.equals("")) {
				createHeadings(cb, 150, 150, "");
			} else {
				createHeadings(cb, 150, 150, "+" + String.format("%.2f", tottax1));
			}
			if (tax2.equals("") && rate2.equals("")) {
				createHeadings(cb, 150, 140, "");
			} else {
				createHeadings(cb, 150, 140, "+" + String.format("%.2f", tottax2));
			}
			Float total = atotal + (atotal * tottax) / 100;

			createHeadings(cb, 40, 120, "TOTAL ");

			// The total line alone goes through createHeading, which reloads the preferences.
			// Otherwise it draws just like createHeadings.
			createHeading(cb, 120, 120, String.format("%.2f", total) + " "
					+ currencytype);

			// With no card digits only the payment line is drawn. With digits, a masked card line
			// is added beneath it at x 55.
			if (crdno.equals("")) {
				createHeadings(cb, 40, 100, getString(R.string.payment_method)+" " + paymenttype);
			} else {

				// Only the last card digits are shown, the rest is masked
				String fcrdn = "(XXXXXXXXXXXX" + crdno + ")";

				createHeadings(cb, 40, 100, getString(R.string.payment_method)+" " + paymenttype);
				createHeadings(cb, 55, 90, fcrdn);
				// The card digits field is cleared after drawing, so the next receipt starts
				// without them unless they are entered again.
				carddigits = (EditText) findViewById(R.id.EditText01);
				carddigits.setText("");
			}

			// Bottom Text
			createHeadings(cb, 30, 70, btmtxt);
            // Free users get a two-line footer along the bottom edge of the page.
            if(!(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false))){

		    createHeadings(cb, 40, 12, getString(R.string.receipt_generated_width));
			createHeadings(cb, 50, 4, getString(R.string.receipitish_mobile_app));
            }
			// Closing the document writes the PDF out. On the error path it is also closed so the
			// file is released.
			document.close();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				document.close();
			} catch (Exception ignored) {
			}
			alert.showAlertDialog(this, getString(R.string.error), getString(R.string.receipt_not_generated), false);
			return;
		}
		// Saves which receipt type was made last in setdrop, and tells OptionsActivity the same
		// through the internet extra.
		SharedPreferences pref = getSharedPreferences("setdrop", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("setdrive", "internet");
		edit.commit();
		Toast.makeText(this, getString(R.string.receipt_generated), Toast.LENGTH_LONG).show();
		Intent i = new Intent(this, OptionsActivity.class);
		i.putExtra("internet", "2");
		startActivity(i);
	}

	/**
	 * Draws one trimmed line of text at x, y in the current style colour with baseFont at 8
	 * points. It reads the sharedpreferences field without loading it, so generatePDF must have
	 * set it first. Blank strings trim to empty and draw nothing visible.
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text) {
		int style = sharedpreferences.getInt("one", 0);

		cb.beginText();
		if (style == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0));
		} else if (style == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (style == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (style == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (style == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (style == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (style == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (style == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (style == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (style == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}
		cb.setFontAndSize(baseFont, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();

	}

	/**
	 * Draws exactly as createHeadings does, but loads MyPref itself before reading the style.
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text) {
		sharedpreferences = getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		int style = sharedpreferences.getInt("one", 0);

		cb.beginText();
		if (style == 0) {
			cb.setColorFill(new BaseColor(0, 0, 0));
		} else if (style == 1) {
			cb.setColorFill(new BaseColor(139, 131, 134));
		} else if (style == 2) {
			cb.setColorFill(new BaseColor(147, 112, 219));
		} else if (style == 3) {
			cb.setColorFill(new BaseColor(0, 0, 128));
		} else if (style == 4) {
			cb.setColorFill(new BaseColor(30, 144, 255));
		} else if (style == 5) {
			cb.setColorFill(new BaseColor(0, 139, 69));
		} else if (style == 6) {
			cb.setColorFill(new BaseColor(139, 126, 102));
		} else if (style == 7) {
			cb.setColorFill(new BaseColor(41, 36, 33));
		} else if (style == 8) {
			cb.setColorFill(new BaseColor(238, 59, 59));
		} else if (style == 9) {
			cb.setColorFill(new BaseColor(113, 113, 198));
		}
		cb.setFontAndSize(baseFont, 8);
		cb.setTextMatrix(x, y);
		cb.showText(text.trim());
		cb.endText();

	}

	/**
	 * Returns true only for the read-only mounted state. Together with isExternalStorageAvailable
	 * it decides whether onCreate sets up the file.
	 */
	private static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	private static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the embedded CP1252 font for the current style from the assets path. Errors are only
	 * logged and leave baseFont as it was, and styles outside 0 to 9 also leave it unchanged.
	 */
	private void initializeFonts() {
		try {
			sharedpreferences = getApplicationContext()
					.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			int style = sharedpreferences.getInt("one", 0);

			if (style == 0) {
				baseFont = BaseFont.createFont("assets/Regular.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 1) {
				baseFont = BaseFont.createFont("assets/receipt.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 2) {
				baseFont = BaseFont.createFont("assets/dotty.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 3) {
				baseFont = BaseFont.createFont("assets/ClubDia.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 4) {
				baseFont = BaseFont.createFont("assets/megadeth.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 5) {
				baseFont = BaseFont.createFont("assets/8-PM____.TTF",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 6) {
				baseFont = BaseFont.createFont("assets/2Dumb.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 7) {
				baseFont = BaseFont.createFont("assets/receipt.regular.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 8) {
				baseFont = BaseFont.createFont("assets/merchant.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			} else if (style == 9) {
				baseFont = BaseFont.createFont("assets/Sans_I_Am.ttf",
						BaseFont.CP1252, BaseFont.EMBEDDED);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * The date and time fields get their values only through these callbacks, which replace the
     * text outright. generate rejects either field while it is still empty.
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
     * Tapping the date or time field opens the matching picker. Clicks on any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EditText02:
                showDatePicker();
                break;
            case R.id.EditText04:

                showTimePicker();
                break;

        }

    }
}
