/*
 * Runs the receipt settings screen: folder name, business details, currency, receipt style, date
 * and time formats, a coupon box, and buttons for purchase, restore and cloud sync. onCreate
 * starts a background download of coupon JSON into mCouponJson, fills the views from several
 * SharedPreferences files and the SharedPref singleton, then attaches listeners. The date and time
 * spinners write their choice on every selection, while currency and style write only when
 * PAID_VERSION is set and otherwise raise the purchase prompt. The Apply button turns PAID_VERSION
 * on or off, and save stores the folder, currency text, business fields and positions before
 * closing.
 */
package com.dalrivo.receiptish.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.dalrivo.receiptish.R;
import com.dalrivo.receiptish.util.AppConstant;
import com.dalrivo.receiptish.util.SharedPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements OnClickListener {
    private EasyTracker easyTracker = null;
    SharedPreferences sharedpreferences;
    private Spinner currency, style, date, time;
    private EditText companyname, companyaddress, companycity, phonenumber, folder, coupon;
    private String currencytype, compname, rnumb, compcity, phnumb, compaddress;
    /**
     * Set by save from the folder box; being static, the value stays on the class after this
     * activity finishes.
     */
    public static String foldername;
    private CheckBox chk;
    /**
     * Result of the last Apply tap; it starts false and is kept between taps, so it changes only
     * when the scan reaches an entry that has a "code" key.
     */
    boolean couponApplied;
    /**
     * Raw JSON text written by getData's background task; it stays null until the download
     * completes, and while it is empty Apply skips the scan and uses couponApplied as it already
     * stands.
     */
    String mCouponJson;
    /**
     * Last positions reported by the currency and style listeners; save stores them under the
     * default selection keys, and they stay 0 if no selection event fired.
     */
    int currencyPos, stylePos;
    TextView removeclick;


    AlertDialogManager alert = new AlertDialogManager();


    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        // SharedPref has to be initialized with this context before any of the getIntPreference,
        // getBooleanPreference or setter calls below.
        SharedPref.getInstance().Initialize(this);
        // Started before anything else so the coupon text has the most time to arrive before the
        // user can tap Apply; the request runs off the UI thread.
        getData();
        setActionBarBack(0);

        // The folder name lives in its own "folder" file under "your key"; an empty value falls
        // back to the default string resource.
        sharedpreferences = getApplicationContext().getSharedPreferences("folder", MODE_PRIVATE);
        String fname = sharedpreferences.getString("your key", "");

        easyTracker = EasyTracker.getInstance(this);
        folder = (EditText) findViewById(R.id.editText1);
        if (fname.equals("")) {
            folder.setText(getString(R.string.myreceipt));
        } else {
            folder.setText(fname);
        }

        removeclick = (TextView) findViewById(R.id.textView2);
        removeclick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the in-app purchase flow directly, without the yes/no confirmation that
                // alertdialog adds.
                callInApp();
            }
        });

        AdView adView = (AdView) this.findViewById(R.id.adView);
        showAds(adView);

        chk = (CheckBox) findViewById(R.id.checkBox1);
        companyname = (EditText) findViewById(R.id.edName);
        companyaddress = (EditText) findViewById(R.id.edAddress);
        companycity = (EditText) findViewById(R.id.edCity);
        phonenumber = (EditText) findViewById(R.id.edPhoneNo);
        coupon = (EditText) findViewById(R.id.edDiscount);
        // Typed codes are upper-cased and capped at 10 characters, so Apply compares that form; a
        // listed code with lowercase letters or more than 10 characters can never equal the input.
        coupon.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        // From here sharedpreferences points at MyPref, which holds the style position under "one"
        // and the currency position under "Ctype_pos".
        sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        currency = (Spinner) findViewById(R.id.spinner1);
        style = (Spinner) findViewById(R.id.spinner2);
        date = (Spinner) findViewById(R.id.spinner3);
        date.setSelection(SharedPref.getInstance().getIntPreference(AppConstant.DEFAULT_DATE_FORMAT_SELECTION, 0));
        time = (Spinner) findViewById(R.id.spinner4);
        time.setSelection(SharedPref.getInstance().getIntPreference(AppConstant.DEFAULT_TIME_FORMAT_SELECTION, 0));



        // Business details, currency and style are only editable in the paid version.
        if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
            companyname.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME, ""));
            companyaddress.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS, ""));
            companycity.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY, ""));
            phonenumber.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO, ""));
            style.setSelection(sharedpreferences.getInt("one", 0));
            currency.setSelection(sharedpreferences.getInt("Ctype_pos", 0));

            style.setEnabled(true);
            currency.setEnabled(true);
            companyname.setEnabled(true);
            companycity.setEnabled(true);
            phonenumber.setEnabled(true);
            companyaddress.setEnabled(true);
        } else {
            // Free version: both spinners drop back to their first entry and they and the four
            // business fields are locked, leaving folder, date, time, checkbox and coupon
            // editable.
            style.setSelection(0);
            currency.setSelection(0);
            style.setEnabled(false);
            currency.setEnabled(false);
            companyname.setEnabled(false);
            companycity.setEnabled(false);
            phonenumber.setEnabled(false);
            companyaddress.setEnabled(false);

        }


        findViewById(R.id.btnApply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Match the entered code against the downloaded coupon list.
                if (!TextUtils.isEmpty(mCouponJson)) {
                    // A JSON shape error, such as a missing "coupon" array, stops the scan and
                    // leaves couponApplied at its previous value.
                    try {
                        JSONObject jsonObject = new JSONObject(mCouponJson);
                        if (jsonObject != null) {
                            // Expected shape is an object with a "coupon" array of objects
                            // carrying a "code" string, e.g. {"coupon":[{"code":"SAVE10"}]};
                            // typing save10 is upper-cased by the filter and matches.
                            JSONArray jsonArray = jsonObject.getJSONArray("coupon");
                            if (jsonArray != null) {
                                // Trace with codes A and B and input B: entry A sets false, entry
                                // B sets true and breaks; entries without "code" are passed over
                                // and do not reset the flag.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (jsonArray.getJSONObject(i).has("code")) {
                                        if (jsonArray.getJSONObject(i).getString("code").equals(coupon.getText().toString())) {
                                            couponApplied = true;
                                            break;
                                        } else {
                                            couponApplied = false;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A match writes "init" = 1 to MyPref and sets PAID_VERSION true; a miss sets
                // PAID_VERSION false, so a wrong code also clears an unlock set earlier by this
                // button.
                if (couponApplied) {
                    sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("init", 1);
                    editor.commit();
                    SharedPref.getInstance().setBooleanPreference("PAID_VERSION", true);
                    Toast.makeText(SettingActivity.this, getString(R.string.coupon_success), Toast.LENGTH_LONG).show();

                } else {
                    SharedPref.getInstance().setBooleanPreference("PAID_VERSION", false);
                    Toast.makeText(SettingActivity.this, getString(R.string.wrong_coupon), Toast.LENGTH_LONG).show();
                }

            }
        });


        currency.setOnItemSelectedListener(new OnItemSelectedListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The position is recorded even in the free version, so save still stores it as
                // the default currency selection.
                currencyPos = position;
                if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
                    sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Position and displayed item text are stored together, each with its own
                    // synchronous commit, keeping "Ctype_pos" and "Ctype" in step.
                    editor.putInt("Ctype_pos", currencyPos).commit();
                    editor.putString("Ctype", String.valueOf(currency.getSelectedItem())).commit();
                } else {
                    // Position 0 is the free default, so only a different currency prompts for
                    // purchase.
                    if (position > 0) {
                        alertdialog();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        time.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 selects 24-hour time and 1 selects 12-hour; any other position leaves
                // IS_24HOURS as it was, though its index is still stored below.
                switch (position) {
                    case 0:
                        SharedPref.getInstance().setBooleanPreference(AppConstant.IS_24HOURS, true);
                        break;
                    case 1:
                        SharedPref.getInstance().setBooleanPreference(AppConstant.IS_24HOURS, false);
                        break;
                    default:
                        break;

                }
                SharedPref.getInstance().setIntPreference(AppConstant.DEFAULT_TIME_FORMAT_SELECTION, position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        date.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * Depends on selected date format from the spinner.
                 */
                switch (position) {
                    // Each position maps to a SimpleDateFormat pattern: 0 full weekday and month
                    // name, 1 month name without weekday, 2 month/day/two-digit year, 3
                    // day/month/two-digit year.
                    case 0:
                        SharedPref.getInstance().setStringPreference(AppConstant.SELECTED_DATE_FORMAT, "EEEE, MMMM dd, yyyy");
                        break;
                    case 1:
                        SharedPref.getInstance().setStringPreference(AppConstant.SELECTED_DATE_FORMAT, "MMMM dd, yyyy");
                        break;
                    case 2:
                        SharedPref.getInstance().setStringPreference(AppConstant.SELECTED_DATE_FORMAT, "MM/dd/yy");
                        break;
                    case 3:
                        SharedPref.getInstance().setStringPreference(AppConstant.SELECTED_DATE_FORMAT, "dd/MM/yy");
                        break;
                    default:
                        break;

                }
                // This index is what onCreate reads back to restore the date spinner.
                SharedPref.getInstance().setIntPreference(AppConstant.DEFAULT_DATE_FORMAT_SELECTION, position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        style.setOnItemSelectedListener(new OnItemSelectedListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike currency, the free branch prompts on every selection, position 0
                // included.
                stylePos = position;
                if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
                    sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Key "one" holds the style position that onCreate restores in the paid
                    // branch.
                    editor.putInt("one", position);
                    editor.commit();
                } else {
                    alertdialog();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        loadAmazonAds();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics tracking is paired: activityStart here and activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);


    }

    public void drivesync(View v) {
        // Both sync buttons check the same "setdrive" key in the "setdrop" file; an empty value
        // shows an explanatory alert instead of opening the sync screen.
        sharedpreferences = getApplicationContext().getSharedPreferences("setdrop", MODE_PRIVATE);
        if (sharedpreferences.getString("setdrive", "").equals("")) {
            alert.showAlertDialog(SettingActivity.this, "Alert", getString(R.string.sync_gdrive_text), false);
        } else {
            Intent i = new Intent(SettingActivity.this, DriveActivity.class);
            startActivity(i);
        }

    }

    /**
     * Same gate as drivesync; only the alert text and the target activity differ.
     */
    public void dropbox(View v) {
        sharedpreferences = getApplicationContext().getSharedPreferences("setdrop", MODE_PRIVATE);
        if (sharedpreferences.getString("setdrive", "").equals("")) {
            alert.showAlertDialog(SettingActivity.this, "Alert", getString(R.string.sync_dropbox_text), false);
        } else {
            Intent i = new Intent(SettingActivity.this, DropboxActivity.class);
            startActivity(i);
        }
    }

    public void alertdialog() {
        // Confirmation before purchase: yes starts callInApp, no only dismisses the dialog.
        new AlertDialog.Builder(this)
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


    public void restore(View v) {

        purchaseModule.restoreProduct();

    }

    public void cancel(View v) {
        finish();
    }

    /**
     * Writes the folder name first, optionally resets the tour flag, then stores currency text and
     * business fields and finishes; locked business fields are still written with whatever text
     * they show.
     */
    public void save(View v) {
        foldername = folder.getText().toString();
        SharedPreferences pref1 = getSharedPreferences("folder", MODE_PRIVATE);
        SharedPreferences.Editor edit1 = pref1.edit();
        edit1.putString("your key", foldername);
        edit1.commit();


        // Writes 0 to "your key" in the "slide" file, overwriting the 1 that TourActivity.skip
        // stores when its own box is checked.
        if (chk.isChecked()) {
            SharedPreferences pref = getSharedPreferences("slide", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("your key", 0);
            edit.commit();
        }

        sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // The item text, not its position, is kept under "Ctype"; in the free version this is the
        // first entry because the spinner was reset in onCreate.
        currencytype = String.valueOf(currency.getSelectedItem());
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString("Ctype", currencytype);
        editor.commit();

        SharedPref.getInstance().setStringPreference(AppConstant.BUSINESS_NAME, companyname.getText().toString());
        SharedPref.getInstance().setStringPreference(AppConstant.BUSINESS_ADDRESS, companyaddress.getText().toString());
        SharedPref.getInstance().setStringPreference(AppConstant.BUSINESS_CITY, companycity.getText().toString());
        SharedPref.getInstance().setStringPreference(AppConstant.BUSINESS_PHONE_NO, phonenumber.getText().toString());
        SharedPref.getInstance().setIntPreference(AppConstant.DEFAULT_CURRENCY_SELECTION, currencyPos);
        SharedPref.getInstance().setIntPreference(AppConstant.DEFAULT_THEME_SELECTION, stylePos);

        Toast.makeText(SettingActivity.this, getString(R.string.save), Toast.LENGTH_LONG).show();
        finish();

    }


    @SuppressLint("WorldReadableFiles")
    private void PDFFileCopyandReadAssets(String rec) {
        AssetManager assetManager = getAssets();
        File file = new File(getFilesDir(), rec);
        try {
            InputStream in = assetManager.open(rec);
            FileOutputStream out = openFileOutput(file.getName(),
                    Context.MODE_WORLD_READABLE);
            readFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {

        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/" + rec),
                "application/pdf");
        startActivity(intent);

    }


    /**
     * Copies in 1024-byte chunks until read returns -1; a short read writes only the bytes read,
     * e.g. 2500 bytes go out as 1024, 1024 and 452. Neither stream is closed here.
     */
    private void readFile(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles views registered with the activity itself; the purchase prompt appears whenever
        // "your key" in the "addlogo" file is not 1.
        sharedpreferences = getApplicationContext().getSharedPreferences("addlogo", 0);
        if (sharedpreferences.getInt("your key", 0) != 1) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.inapp_text))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    // Downloads the list of valid coupon codes in the background.
    private void getData() {
        // The result goes straight into mCouponJson from the background thread and the task
        // returns null, so onPostExecute receives nothing; a failed read leaves mCouponJson
        // unchanged.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    mCouponJson = IOUtils.toString(URI.create("https://api.myjson.com/bins/3okoh"));


                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.execute();
    }

}
