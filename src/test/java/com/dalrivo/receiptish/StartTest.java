package com.dalrivo.receiptish;

import static com.dalrivo.receiptish.Device.app;
import static com.dalrivo.receiptish.Device.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivo.receiptish.activity.MainActivity;
import com.dalrivo.receiptish.activity.TourActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Device.fresh();
	}

	private Activity launch() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity first = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		Intent tour = next(first);
		return tour == null ? first : Device.follow(tour);
	}

	/**
	 * The start as the host makes it; prints what the first screen shows.
	 */
	@Test
	public void aFreshInstallOpensTheTour() throws Exception {
		Activity first = launch();
		System.out.println("First screen: " + first.getClass().getSimpleName());
		print(first.getWindow().getDecorView());
		assertTrue(first instanceof TourActivity);
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
