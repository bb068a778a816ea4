/*
 * Fallback summary source with a default quote, no formatter and no icon, reporting
 * Instrument.DEFAULT; its inherited title and subtitle use only the context.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import android.content.Context;

import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.Instrument;

public class DefaultOrderInfo extends AbstractOrderInfo {

    public DefaultOrderInfo(Context context) {
        super(context, Quote.DEFAULT, null, 0);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Instrument getInstrument() {
        return Instrument.DEFAULT;
    }
}
