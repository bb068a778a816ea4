/*
 * Base view holder for quote detail panels: bindData casts the incoming object to a QuoteSnapshot
 * and passes it to bindQuote, which drops null snapshots before calling the subclass's
 * onBindQuote.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;

public abstract class AbstractDetailsViewHolder extends BaseViewHolder {

    public AbstractDetailsViewHolder(Context context, View rootView, EventListener eventListener) {
        super(context, rootView, eventListener);
    }

    public final void bindQuote(QuoteSnapshot quote) {
        if (quote == null) {
            return;
        }
        onBindQuote(quote);
    }

    protected abstract void onBindQuote(QuoteSnapshot quote);

    @Override
    public void bindData(Object data) {
        // Any object that is not a QuoteSnapshot fails this cast, while null passes it and is
        // ignored.
        bindQuote((QuoteSnapshot) data);
    }
}
