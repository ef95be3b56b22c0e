/*
 * Builds a two-page pager adapter from titled content fragments and attaches it to a ViewPager in
 * a live activity. It checks the count, each page title, and that each page's view shows its own
 * title.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentPagerTest {
    @Test
    public void pagesShowTheirTitles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A fragment pager adds its pages into the container by view id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter.Builder(activity.getSupportFragmentManager())
                .addFragment(ContentFragment.newInstance("Equalizer", 0))
                .addFragment(ContentFragment.newInstance("Bass", 1))
                .build();
        pager.setAdapter(adapter);
        // Runs the posted fragment transaction so each page's view exists before requireView.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertEquals("Equalizer", adapter.getPageTitle(0));
        assertEquals("Bass", adapter.getPageTitle(1));
        for (int page = 0; page < 2; page++) {
            TextView text = adapter.getItem(page).requireView().findViewById(R.id.equalizer_view);
            assertEquals(adapter.getPageTitle(page), text.getText().toString());
        }
    }
}
