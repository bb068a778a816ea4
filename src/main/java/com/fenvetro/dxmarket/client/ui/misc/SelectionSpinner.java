package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A workaround pateched Spinner class which properly performs selection even if
 * the position of selection was not changed.
 * Users are expected to define look and feel of this patch.
 */
public class SelectionSpinner extends AppCompatSpinner {

    /**
     * Single-item lists and re-selecting the current position still notify the listener; plain
     * Spinner only reports a change of position.
     */
    public SelectionSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With exactly one item, a finished tap selects item 0 directly instead of running the
        // default touch handling.
        if (getAdapter() != null && getAdapter().getCount() == 1 // special case when the only one item
                && MotionEvent.ACTION_UP == event.getAction()) { // works only when item is clicked
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                // Calls super, not the override below, so the listener is notified once here
                // rather than twice.
                super.setSelection(0);
                listener.onItemSelected(null, null, 0, 0);
                // Consumes the event, so the default click handling does not run. Without a
                // listener the default behaviour is kept.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelection(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        // Must be read before super.setSelection, which makes the positions equal in every case.
        boolean reselect = position == getSelectedItemPosition();
        super.setSelection(position);
        if (listener != null && reselect) {
            // Parent and view are passed as null and id as 0, so listeners must not rely on them.
            listener.onItemSelected(null, null, position, 0);
        }
    }
}
