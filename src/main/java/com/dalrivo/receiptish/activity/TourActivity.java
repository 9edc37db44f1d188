/*
 * Shows the onboarding slides in a ViewPager with a circle indicator and leaves for MainActivity
 * either through the skip button or by swiping past the last slide. The page listener tracks the
 * selected index and sets mPageEnd when a scroll state change happens on the last page. A
 * following scroll event on that page then calls goToHome once, guarded by callHappened. skip can
 * first store 1 under "your key" in the "slide" preferences.
 */
package com.dalrivo.receiptish.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.EasyTracker;
import com.dalrivo.receiptish.R;
import com.dalrivo.receiptish.adapter.TourAdapter;

import me.relex.circleindicator.CircleIndicator;

public class TourActivity extends Activity {
    private CircleIndicator indicator;
    private TourAdapter adapter;
    private CheckBox chkDontShowAgain;
    private boolean mPageEnd;
    private int selectedIndex;
    private boolean callHappened;
    private EasyTracker easyTracker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        easyTracker = EasyTracker.getInstance(this);

        chkDontShowAgain = (CheckBox) findViewById(R.id.checkBox1);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new TourAdapter(TourActivity.this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swiping past the last page opens the home screen once.
                if (mPageEnd && position == adapter.getCount() - 1 && !callHappened) {

                    mPageEnd = false;
                    callHappened = true;
                    goToHome();

                } else {
                    mPageEnd = false;
                }

            }


            @Override
            public void onPageScrollStateChanged(int state) {
                if (selectedIndex == adapter.getCount() - 1)
                    mPageEnd = true;
            }
        });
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

    public void skip(View v) {
        if (chkDontShowAgain.isChecked()) {
            SharedPreferences pref = getSharedPreferences("slide", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("your key", 1);
            edit.commit();
        }
        goToHome();
    }

    /**
     * finish removes the tour from the back stack, so Back from MainActivity does not return to
     * it.
     */
    private void goToHome() {
        Intent i = new Intent(TourActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
