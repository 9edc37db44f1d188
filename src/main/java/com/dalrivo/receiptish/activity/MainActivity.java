package com.dalrivo.receiptish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrivo.receiptish.R;

/**
 * The main menu and the app's start. Started from the launcher it opens the tour first, unless
 * "don't show again" was ticked on it; started from the tour or from Options it shows the menu.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The folder saved in Settings, which every receipt reads.
		SettingActivity.foldername = getSharedPreferences("folder", MODE_PRIVATE).getString("your key", null);
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())
				&& getSharedPreferences("slide", MODE_PRIVATE).getInt("your key", 0) != 1) {
			startActivity(new Intent(this, TourActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
	}

	public void open(View v) {
		Class<?> screen;
		switch (v.getId()) {
			case R.id.hotel:
				screen = HotelActivity.class;
				break;
			case R.id.restaurant:
				screen = FeedingActivity.class;
				break;
			case R.id.internet:
				screen = InternetActivity.class;
				break;
			case R.id.gas:
				screen = GasActivity.class;
				break;
			case R.id.laundry:
				screen = LaundryActivity.class;
				break;
			case R.id.transport:
				screen = TransportActivity.class;
				break;
			case R.id.general:
				screen = GeneralActivity.class;
				break;
			default:
				screen = SettingActivity.class;
				break;
		}
		startActivity(new Intent(this, screen));
	}
}
