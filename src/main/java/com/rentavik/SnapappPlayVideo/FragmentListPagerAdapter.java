/*
 * ViewPager adapter over a fixed list of fragments that the nested Builder assembles in add order;
 * page count, items and titles all read that list, so each position is an index into it.
 */
package com.rentavik.SnapappPlayVideo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public static class Builder {
        private final List<Fragment> fragments = new ArrayList<>();
        private FragmentManager fragmentManager;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder addFragment(Fragment fragment) {
            this.fragments.add(fragment);
            return this;
        }

        /**
         * Hands over the Builder's own list without copying it, so further addFragment calls on
         * the same Builder also change this adapter's list.
         */
        public FragmentListPagerAdapter build() {
            return new FragmentListPagerAdapter(this.fragmentManager, this.fragments);
        }
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager,
            List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page must be a ContentFragment, or this cast throws ClassCastException; the title
        // is the one given to ContentFragment.newInstance.
        return ((ContentFragment) this.fragments.get(position)).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
