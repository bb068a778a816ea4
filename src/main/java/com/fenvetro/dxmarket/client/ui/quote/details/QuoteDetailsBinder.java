/*
 * Lifecycle-aware binder that fills quote detail views from a MultiQuoteDetailsObserver model.
 * When the model is set, it observes the model's details LiveData with its lifecycle owner and
 * then subscribes, so every new value reaches onChanged, which casts it to Quote and calls
 * bindQuote. Subclasses supply the views through abstract getters, and bindQuote writes name, last
 * quote time, price, change and trend icon using a ValueFormatter taken once from the vendor
 * factory.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.config.ComponentProvider;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.Objects;

public abstract class QuoteDetailsBinder extends ViewHolder<MultiQuoteDetailsObserver> implements Observer {

    private final ValueFormatter valuesFormatter;

    public QuoteDetailsBinder(@NonNull View rootView, @NonNull LifecycleOwner lifecycleOwner, @NonNull String screenToken) {
        // Each binder gets its own StateManager.
        super(rootView, lifecycleOwner, screenToken, new StateManager());
        ComponentProvider provider = getApp().getVendorFactory();
        ValueFormatter stringProvider = provider.getValuesFormatter();
        this.valuesFormatter = stringProvider;
    }

    @Override
    protected void onModelSet() {
        // LiveData stops delivering to this observer when the lifecycle owner is destroyed.
        getModel().getDetailsLiveData().observe(
                getLifecycleOwner(), this);
        getModel().subscribe();
    }

    protected abstract TextView getNameView();

    protected abstract TextView getBidView();

    protected abstract TextView getLastPriceView();

    protected abstract TextView getChangeView();

    protected abstract ImageView getTrendIcon();

    protected abstract View getLeftMarker();

    protected abstract View getRightMarker();

    @Override
    public void onChanged(Object obj) {
        // A null value passes the cast and is then ignored by bindQuote.
        bindQuote((Quote) obj);
    }

    public void bindQuote(Quote quote) {
        if (quote == null) {
            return;
        }
        // Markers are updated only for a real instrument; Objects.equals keeps the check safe when
        // the instrument is null.
        if (!Objects.equals(Instrument.DEFAULT, quote.getInstrument())) {
            View leftMarker = getLeftMarker();
            if (leftMarker != null) {
                ViewAnimationsKt.setVisibleOrGone(leftMarker, quote.getInstrument().isActive(), false, null, null);
            }
            View rightMarker = getRightMarker();
            if (rightMarker != null) {
                ViewAnimationsKt.setVisibleOrGone(rightMarker, quote.getInstrument().isActive(), false, null, null);
            }
        }
        TextView nameView = getNameView();
        nameView.setText(quote.getInstrument().getName());
        getBidView().setText(this.valuesFormatter.formatDateOrPlaceholder(quote.getLastTimestamp()));
        int iSignum = CompressedDecimal.signum(quote.getPercentChange());
        // Instruments that use last price show it; all others show the bid, and the same test
        // picks the direction used for the color.
        long last = quote.getInstrument().usesLastPrice() ? quote.getLast() : quote.getBid();
        getLastPriceView().setText(this.valuesFormatter.formatLongDecimalValue(last));
        TextView lastPriceView = getLastPriceView();
        Context context = getContext();
        lastPriceView.setTextColor(AppUtils.getStatusResource(context, quote.getInstrument().usesLastPrice() ? quote.getLastDirection() : quote.getBidDirection()));
        getChangeView().setText(this.valuesFormatter.formatIfValid(getContext(), quote.getPercentChange()));
        TextView changeView = getChangeView();
        changeView.setTextColor(AppUtils.getSideResource(getContext(), iSignum));
        // A resource id of 0 means no icon, and the trend icon keeps its previous drawable.
        int resourceColor = getApp().getVendorFactory().getResourceColor(CompressedDecimal.signum(quote.getPercentChange()));
        if (resourceColor != 0) {
            getTrendIcon().setImageDrawable(ContextCompat.getDrawable(getContext(), resourceColor));
        }
    }
}
