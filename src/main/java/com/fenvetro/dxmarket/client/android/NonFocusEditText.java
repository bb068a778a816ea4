/*
 * Edit text that starts out non-focusable and becomes focusable only when touched. The touch
 * handler then requests focus, asks the application to show the keyboard and moves the cursor to
 * the end of the text. Returning true consumes the touch, so the field's default touch handling
 * does not run.
 */
package com.fenvetro.dxmarket.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;

public class NonFocusEditText extends AppCompatEditText {

    public NonFocusEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public NonFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                NonFocusEditText.this.setFocusable(true);
                NonFocusEditText.this.setFocusableInTouchMode(true);
                NonFocusEditText.this.requestFocus();
                getApp().showKeyboard(view);
                setSelection(getText().length());
                return true;
            }
        });
    }

    public DXMarketApplication getApp() {
        // Requires the application context to be a DXMarketApplication; any other type makes the
        // cast throw ClassCastException.
        return (DXMarketApplication) getContext().getApplicationContext();
    }
}
