/*
 * Robolectric tests of the app's start and navigation. launch() builds whatever activity the
 * manifest's launcher intent names, then follows the first intent that activity starts, so each
 * test sees the screen a user lands on. Whether that screen is TourActivity or MainActivity
 * depends on the int "your key" in the "slide" preferences, which the tour's checkbox and Skip
 * button write. Other tests swipe through the tour's pager, press each menu button and use the
 * action bar's home arrow. Device.next gives the intent an activity started, or null when it
 * started none.
 */
package com.dalrivo.receiptish;

import static com.dalrivo.receiptish.Device.app;
import static com.dalrivo.receiptish.Device.next;
import static com.dalrivo.receiptish.Device.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrivo.receiptish.activity.FeedingActivity;
import com.dalrivo.receiptish.activity.GasActivity;
import com.dalrivo.receiptish.activity.GeneralActivity;
import com.dalrivo.receiptish.activity.HotelActivity;
import com.dalrivo.receiptish.activity.InternetActivity;
import com.dalrivo.receiptish.activity.LaundryActivity;
import com.dalrivo.receiptish.activity.MainActivity;
import com.dalrivo.receiptish.activity.SettingActivity;
import com.dalrivo.receiptish.activity.TourActivity;
import com.dalrivo.receiptish.activity.TransportActivity;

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

	/**
	 * Starts the app as a launcher does and follows its first hand-over.
	 */
	static Activity launch() throws Exception {
		// The launcher intent comes from the package manager, so this follows the manifest's
		// launcher entry instead of naming a class.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// setup() takes the activity through create, start and resume, so anything it starts
		// during those steps is already recorded.
		Activity first = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		Intent handedOver = next(first);
		// Only one hand-over is followed: if the first activity starts nothing, it is itself the
		// landing screen.
		return handedOver == null ? first : Device.follow(handedOver);
	}

	/**
	 * The start as the host makes it; prints what the first screen shows.
	 */
	@Test
	public void aFreshInstallOpensTheTour() throws Exception {
		Activity first = launch();
		// The printed lines are for reading in the test log; only the instanceof check decides the
		// result.
		System.out.println("First screen: " + first.getClass().getSimpleName());
		print(first.getWindow().getDecorView());
		assertTrue(first instanceof TourActivity);
	}

	private static void print(View view) {
		// Only visible TextViews with text are printed; buttons are TextViews, so their labels
		// appear too.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// The walk is depth-first, so texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void theTourTickedOffBeforeOpensTheMenu() throws Exception {
		app().getSharedPreferences("slide", 0).edit().putInt("your key", 1).commit();
		Activity first = launch();
		assertTrue(first instanceof MainActivity);
		// The menu must stay open when it is the landing screen.
		assertFalse(first.isFinishing());
	}

	@Test
	public void skipWithTheBoxTickedStoresItAndOpensTheMenu() throws Exception {
		Activity tour = launch();
		((CheckBox) tour.findViewById(R.id.checkBox1)).setChecked(true);
		press(tour, "Skip");
		assertEquals(1, app().getSharedPreferences("slide", 0).getInt("your key", 0));
		assertTrue(tour.isFinishing());
		assertTrue(Device.follow(next(tour)) instanceof MainActivity);
	}

	@Test
	public void skipWithoutTheBoxShowsTheMenuAndTheTourAgainNextTime() throws Exception {
		Activity tour = launch();
		press(tour, "Skip");
		// Without the box, Skip leaves the flag at 0, so the relaunch at the end shows the tour
		// again.
		assertEquals(0, app().getSharedPreferences("slide", 0).getInt("your key", 0));
		MainActivity menu = Device.follow(next(tour));
		// The menu starts nothing on its own.
		assertNull(next(menu));
		assertFalse(menu.isFinishing());
		assertTrue(launch() instanceof TourActivity);
	}

	@Test
	public void swipingPastTheLastSlideOpensTheMenu() throws Exception {
		Activity tour = launch();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
		// With 4 slides, last is 3: three swipes reach index 3 with no hand-over, and the fourth
		// swipe, past the end, must start MainActivity.
		int last = pager.getAdapter().getCount() - 1;
		for (int page = 0; page < last; page++) {
			swipe(pager);
			assertNull(next(tour));
		}
		assertEquals(last, pager.getCurrentItem());
		swipe(pager);
		assertTrue(Device.follow(next(tour)) instanceof MainActivity);
	}

	private static void swipe(ViewPager pager) {
		pager.beginFakeDrag();
		// A leftward drag of 80% of the width moves forward one page; Device.idle then lets the
		// settle and the page callbacks run.
		pager.fakeDragBy(-pager.getWidth() * 0.8f);
		pager.endFakeDrag();
		Device.idle();
	}

	@Test
	public void theMenuOpensEachScreen() throws Exception {
		MainActivity menu = Device.start(MainActivity.class);
		// Buttons and screens pair by index; one menu activity serves every press, and each press
		// is checked through next(menu).
		String[] buttons = {"Accommodation", "Restaurant", "Internet", "Gas", "Laundry", "Transport", "General", "Settings"};
		Class<?>[] screens = {HotelActivity.class, FeedingActivity.class, InternetActivity.class, GasActivity.class,
				LaundryActivity.class, TransportActivity.class, GeneralActivity.class, SettingActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			press(menu, buttons[i]);
			Activity screen = Device.follow(next(menu));
			assertEquals(screens[i], screen.getClass());
		}
	}

	@Test
	public void theActionBarsBackArrowClosesAScreen() {
		Activity settings = Device.start(SettingActivity.class);
		// clickMenuItem returns true only if the activity handled the home item.
		assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
		assertTrue(settings.isFinishing());
	}
}
