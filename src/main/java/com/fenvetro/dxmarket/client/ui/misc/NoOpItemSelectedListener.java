/*
 * Since the class is not final, a subclass can override just one of the two selection callbacks
 * and inherit an empty body for the other.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.view.View;
import android.widget.AdapterView;

/**
 * Implementation of {@link AdapterView.OnItemSelectedListener} that does nothing.
 */
public class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //nop
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //nop
    }
}
