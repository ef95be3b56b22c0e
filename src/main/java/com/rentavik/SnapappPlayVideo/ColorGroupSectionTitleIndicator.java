/*
 * Shows the fast-scroller's floating section label for MediaItem lists: one upper-cased character
 * of each item's name, drawn in blue.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class ColorGroupSectionTitleIndicator extends SectionTitleIndicator<MediaItem> {
	public ColorGroupSectionTitleIndicator(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void setSection(MediaItem mediaItem) {
		// The section title is the upper-cased first letter of the item's name
		String s = "" + mediaItem.name.toUpperCase().charAt(0);
		setTitleText(s);
		setIndicatorTextColor(Color.BLUE);
	}
}
