package com.rentavik.SnapappPlayVideo;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments whose size gives the page count.
 */
public class FragmentListPagerAdapter extends androidx.fragment.app.s {
    /**
     * This empty list is always replaced by the constructor argument.
     */
    private List<Fragment> fragments = new ArrayList();

    public static class Builder {
        private final List<Fragment> fragments = new ArrayList();
        private androidx.fragment.app.m fragmentManager;

        public Builder(androidx.fragment.app.m fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder addFragment(Fragment fragment) {
            this.fragments.add(fragment);
            return this;
        }

        /**
         * The adapter keeps the builder's list itself, not a copy, so fragments added after build
         * also show up in it.
         */
        public FragmentListPagerAdapter build() {
            return new FragmentListPagerAdapter(this.fragmentManager, this.fragments);
        }
    }

    public FragmentListPagerAdapter(androidx.fragment.app.m fragmentManager,
            List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public int d() {
        return this.fragments.size();
    }

    /**
     * Every fragment in the list must be a ContentFragment, or this cast throws
     * ClassCastException.
     */
    @Override
    public CharSequence f(int position) {
        return ((ContentFragment) this.fragments.get(position)).getTitle();
    }

    @Override
    public Fragment s(int position) {
        return (Fragment) this.fragments.get(position);
    }
}
