/*
 * Callbacks for a tap or long press on a list row, with its adapter index.
 */
package com.rentavik.SnapappPlayVideo;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int index);

    void onItemLongClick(View view, int index);
}
