/*
 * Every touch that reaches the RecyclerView is fed into a GestureDetector from
 * onInterceptTouchEvent. When the detector reports a single tap, onItemClick gets the row under
 * the finger. A long press is reported from the detector's own callback, using the RecyclerView
 * passed to the constructor. The listener never claims the touch stream.
 */
package com.talverel.dev.addwatermark;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row of a RecyclerView into onItemClick(row view, position) and a long press
 * into onItemLongClick. The touch is not consumed, so the list still scrolls.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes mGestureDetector.onTouchEvent report the ACTION_UP of a
                // tap, and that is the only event that fires onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the coordinates of the pressed-down event. getChildAdapterPosition can give
                // RecyclerView.NO_POSITION (-1) for a row that isn't bound yet.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed every event, even when no row is under the finger, so it can follow
        // the whole gesture.
        boolean tapped = mGestureDetector.onTouchEvent(e);
        if (child != null && mListener != null && tapped) {
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves scrolling to the RecyclerView, and the empty onTouchEvent below
        // is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
