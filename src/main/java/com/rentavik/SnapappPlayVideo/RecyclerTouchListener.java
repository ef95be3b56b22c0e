/*
 * Turns raw touches on a RecyclerView into ItemClickListener callbacks. onInterceptTouchEvent
 * passes every event to a GestureDetector, whose callbacks find the row under the touch. A long
 * press reports that row, and a single tap reports the innermost shown child under the finger,
 * which findChildViewsAt locates. The interceptor never claims the touch stream, so the
 * RecyclerView keeps scrolling and its children keep receiving touches.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;
    /**
     * Created once in the constructor and fed each event from onInterceptTouchEvent.
     */
    GestureDetector gestureDetector;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean flag) {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
            ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
        this.gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent motionEvent) {
                        // Coordinates are relative to the RecyclerView; the reported position can
                        // be RecyclerView.NO_POSITION (-1) when the row is not bound to an adapter
                        // item.
                        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                        if (child != null && RecyclerTouchListener.this.listener != null) {
                            RecyclerTouchListener.this.listener.onItemLongClick(child,
                                    recyclerView.getChildAdapterPosition(child));
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        // Every row view is assumed to be a ViewGroup; a plain View row makes this
                        // cast throw ClassCastException.
                        ViewGroup row = (ViewGroup) recyclerView.findChildViewUnder(motionEvent.getX(),
                                motionEvent.getY());
                        if (row == null || RecyclerTouchListener.this.listener == null) {
                            return true;
                        }
                        List<View> touched = new ArrayList<>();
                        // Raw screen coordinates are passed because findChildViewsAt compares them
                        // with on-screen locations, whereas findChildViewUnder works in
                        // coordinates local to the RecyclerView.
                        RecyclerTouchListener.this.findChildViewsAt(row,
                                motionEvent.getRawX(), motionEvent.getRawY(), touched);
                        // Report the innermost touched child, or the row itself if none
                        View view = row;
                        if (touched.size() > 0) {
                            view = touched.get(0);
                        }
                        RecyclerTouchListener.this.listener.onItemClick(view,
                                recyclerView.getChildAdapterPosition(row));
                        // Returning false after reporting makes the detector return false, so
                        // onInterceptTouchEvent does not report the same tap a second time.
                        return false;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // A click is reported here only for an event that the detector says it handled.
        if (!(child == null || this.listener == null
                || !this.gestureDetector.onTouchEvent(motionEvent))) {
            this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so events continue to reach the RecyclerView and its children.
        return false;
    }

    /**
     * Walks the hierarchy depth-first and inserts each hit at index 0, so later and deeper hits
     * come first. For example, a hit LinearLayout holding a hit ImageView yields [ImageView,
     * LinearLayout], and the tap goes to the ImageView. Bounds are inclusive on every edge, and
     * the walk descends into each ViewGroup even when the group itself was not hit.
     */
    public void findChildViewsAt(ViewGroup viewGroup, float x, float y,
            List<View> list) {
        // Reused for every child; each getLocationOnScreen call overwrites it.
        int[] location = new int[2];
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.getLocationOnScreen(location);
            int left = location[0];
            int right = location[0] + childAt.getWidth();
            int top = location[1];
            int bottom = location[1] + childAt.getHeight();
            if (childAt.isShown() && x >= left && x <= right
                    && y >= top && y <= bottom) {
                list.add(0, childAt);
            }
            if (childAt instanceof ViewGroup) {
                findChildViewsAt((ViewGroup) childAt, x, y, list);
            }
        }
    }
}
