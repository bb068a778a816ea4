/*
 * Presents a quote in the summary row. The title is the date the QuoteSelector picks from the
 * quote, the value is the quote's day volume encoded as a CompressedDecimal, and the instrument is
 * the quote's own.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class QuoteInfo extends AbstractOrderInfo {

    private final QuoteSelector quoteProvider;

    public QuoteInfo(Context context, Quote settings, ValueFormatter formatter, int resId, QuoteSelector quoteProvider) {
        super(context, settings, formatter, resId);
        this.quoteProvider = quoteProvider;
    }

    @Override
    public String getTitle() {
        // Needs a non-null quoteProvider and formatter; settings is never null here.
        return formatter.formatDateSmart(quoteProvider.select(settings));
    }

    @Override
    public long getValue() {
        return CompressedDecimal.encode((double) settings.getDayVolume());
    }

    @Override
    public Instrument getInstrument() {
        return settings.getInstrument();
    }
}
