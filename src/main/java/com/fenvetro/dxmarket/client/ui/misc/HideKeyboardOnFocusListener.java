/*
 * Hides the soft keyboard through the application object when a view loses focus; gaining focus
 * does nothing.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public class HideKeyboardOnFocusListener implements View.OnFocusChangeListener {
    private final Context context;


    public HideKeyboardOnFocusListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The application context must be a DXMarketApplication or this cast fails.
        if (!hasFocus) {
            ((DXMarketApplication) context.getApplicationContext()).hideKeyboard(v);
        }
    }
}
