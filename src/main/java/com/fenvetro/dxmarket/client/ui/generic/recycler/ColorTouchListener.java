/*
 * Turns a single tap on a row of a RecyclerView into one call of OnColorSelectedListener with that
 * row's holder and adapter position. The tap is found while touch events are being intercepted, so
 * scrolls and drags still reach the list.
 */
package com.fenvetro.dxmarket.client.ui.generic.recycler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a list item (a color swatch) with the item's holder and adapter position.
 */
public class ColorTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnColorSelectedListener {
        void onColorSelected(RecyclerView.ViewHolder holder, int position);
    }

    private final GestureDetector tapDetector;
    private final OnColorSelectedListener listener;

    public ColorTouchListener(Context context, OnColorSelectedListener listener) {
        this.listener = listener;
        // Its listener answers true only for the up event that ends a single tap, so onTouchEvent
        // returns true just then.
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // A touch outside every row, or any event that does not end a tap, is left unclaimed and
        // the list handles it as usual.
        if (child != null && tapDetector.onTouchEvent(event)) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            int position = holder.getAdapterPosition();
            // A row with no adapter position, such as one being removed, reports nothing.
            if (position != RecyclerView.NO_POSITION) {
                listener.onColorSelected(holder, position);
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is done here, because the tap is already reported from onInterceptTouchEvent.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
