/*
 * Fragment that shows a title passed through its arguments. newInstance stores the title and a
 * position in a Bundle, and onCreateView writes the title into the inflated layout's text view.
 * FragmentListPagerAdapter reads the same title for its page labels.
 */
package com.rentavik.SnapappPlayVideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ContentFragment extends Fragment {
    private void setTitleText(View view, String text) {
        ((TextView) view.findViewById(R.id.equalizer_view)).setText(text);
    }

    /**
     * Arguments survive the system re-creating the fragment, unlike constructor parameters;
     * position is stored but never read in this class.
     */
    public static Fragment newInstance(String title, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        Fragment contentFragment = new ContentFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_content, viewGroup, false);
        setTitleText(view, getTitle());
        return view;
    }

    /**
     * Valid only on instances made by newInstance, since it reads the arguments Bundle.
     */
    public String getTitle() {
        return getArguments().getString("title");
    }
}
