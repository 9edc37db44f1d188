package com.dalrivo.receiptish.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalrivo.receiptish.util.AppConstant;
import com.dalrivo.receiptish.util.PurchaseModule;
import com.dalrivo.receiptish.util.SharedPref;
import com.dalrivo.receiptish.util.TransferData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The screens' common part: the full-version purchase, the action bar's back arrow, ads, and the
 * date and time pickers whose results go to transferData.
 */
public class BaseActivity extends Activity {

	public PurchaseModule purchaseModule;
	public TransferData transferData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		purchaseModule = PurchaseModule.getInstance(this, this);
		purchaseModule.setUpPurchase();
	}

	public void setActionBarBack(int type) {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showAds(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * No Amazon ad view or SDK is part of the app, so there is nothing to load.
	 */
	public void loadAmazonAds() {
	}

	public void callInApp() {
		purchaseModule.purchaseProduct();
	}

	/**
	 * The date comes back in the pattern chosen in Settings, by default its first entry.
	 */
	public void showDatePicker() {
		final Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				String pattern = SharedPref.getInstance().getStringPreference(AppConstant.SELECTED_DATE_FORMAT, "EEEE, MMMM dd, yyyy");
				transferData.sendDate(new SimpleDateFormat(pattern).format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * The time comes back as 24 h or 12 h as chosen in Settings, by default 24 h.
	 */
	public void showTimePicker() {
		final Calendar calendar = Calendar.getInstance();
		final boolean is24Hours = SharedPref.getInstance().getBooleanPreference(AppConstant.IS_24HOURS, true);
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				transferData.sendTime(new SimpleDateFormat(is24Hours ? "HH:mm" : "hh:mm a").format(calendar.getTime()));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hours).show();
	}
}
