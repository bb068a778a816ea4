/*
 * Image button that forwards its pressed state to other chosen views instead of its own children:
 * each press change reaches every view given to setDependantViews.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DispatchPressedImageButton extends AppCompatImageButton {

    /**
     * Empty by default, so presses reach no view until setDependantViews is called.
     */
    private List<View> dependantViews = Collections.emptyList();

    public DispatchPressedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDependantViews(View... views) {
        dependantViews = Arrays.asList(views);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        for (View view : dependantViews) {
            view.setPressed(pressed);
        }
    }
}
