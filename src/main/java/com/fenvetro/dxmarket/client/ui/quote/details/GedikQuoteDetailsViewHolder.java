/*
 * Renders one instrument's quote in the details header: name, last quote time, price, percent
 * change, trend icon and activity markers. Incoming updates go through convertUpdate, which turns
 * a MultiQuoteDetailsResponseTO into this screen's QuoteSnapshot by looking up screenToken in the
 * shared multi-quote pool, and returns null for anything else. bindData casts the result and
 * bindQuote writes every view from that snapshot's Quote, choosing last or bid price by the
 * instrument's usesLastPrice flag.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsResponseTO;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class GedikQuoteDetailsViewHolder extends BaseViewHolder {

    /**
     * The single view id returned by getViewIds.
     */
    private static final int[] DATA_IDS = new int[]{
            R.id.quote_details
    };

    private final TextView nameView;
    private final TextView bidView;
    private final TextView lastPriceView;
    private final TextView changeView;
    private final ImageView trendIcon;
    private final View leftMarker;
    private final View rightMarker;
    private final ValueFormatter valuesFormatter;
    /**
     * Key of this screen's entry in the shared multi-quote pool.
     */
    private final String screenToken;

    public GedikQuoteDetailsViewHolder(Context context, View rootView, EventListener eventListener,
                                       ValueFormatter valuesFormatter, String screenToken) {
        super(context, rootView, eventListener);
        nameView = (TextView) ViewUtils.findView(rootView, R.id.instrument_name);
        // Despite the field name, this view holds the last quote time, not the bid.
        bidView = (TextView) ViewUtils.findView(rootView, R.id.quote_time);
        lastPriceView = (TextView) ViewUtils.findView(rootView, R.id.quote_price);
        changeView = (TextView) ViewUtils.findView(rootView, R.id.quote_change);
        leftMarker = ViewUtils.findView(rootView, R.id.left_marker);
        rightMarker = ViewUtils.findView(rootView, R.id.right_marker);
        trendIcon = rootView.findViewById(R.id.trend_icon);
        this.valuesFormatter = valuesFormatter;
        this.screenToken = screenToken;
    }

    @Override
    public int[] getViewIds() {
        return DATA_IDS;
    }

    @Override
    protected Object convertUpdate(Object data) {
        // Returns null for any update that is not a MultiQuoteDetailsResponseTO.
        return findQuote(data);
    }

    @Override
    public void bindData(Object data) {
        bindQuote((QuoteSnapshot) data);
    }

    /**
     * The snapshot must be non-null, since its quote is read at once.
     */
    public void bindQuote(QuoteSnapshot quoteSnapshot) {
        Quote quote = quoteSnapshot.getQuote();
        // Markers are updated only for a real instrument; for the default instrument they keep
        // their previous visibility.
        if (!Instrument.DEFAULT.equals(quote.getInstrument())) {
            if (leftMarker != null) {
                // Shows the marker when the instrument is active and hides it otherwise.
                ViewAnimationsKt.setVisibleOrGone(leftMarker, quote.getInstrument().isActive(), false, null, null);
            }
            if (rightMarker != null) {
                ViewAnimationsKt.setVisibleOrGone(rightMarker, quote.getInstrument().isActive(), false, null, null);
            }
        }
        nameView.setText(quote.getInstrument().getName());
        bidView.setText(this.valuesFormatter.formatDateOrPlaceholder(quote.getLastTimestamp()));
        // Sign of the percent change, -1, 0 or 1; for example a change of -0.5 percent gives -1
        // and selects the falling side color.
        int change = CompressedDecimal.signum(quote.getPercentChange());
        // The same usesLastPrice test picks both the price shown and which direction colors it.
        int lastPrice = quote.getInstrument().usesLastPrice() ?
                quote.getLast() : quote.getBid();
        lastPriceView.setText(valuesFormatter.formatLongDecimalValue(lastPrice));
        lastPriceView.setTextColor(
                AppUtils.getStatusResource(getContext(), quote.getInstrument().usesLastPrice() ? quote.getLastDirection() : quote.getBidDirection())
        );
        changeView.setText(valuesFormatter.formatIfValid(getContext(), quote.getPercentChange()));
        changeView.setTextColor(AppUtils.getSideResource(getContext(), change));
        int resId = getDashboardApplication().getVendorFactory().getResourceColor(CompressedDecimal.signum(quote.getPercentChange()));
        // A resource id of 0 means no icon, and the previous drawable stays in place.
        if (resId != 0) {
            trendIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }
    }

    // Looks up this screen's quote in the shared multi-quote details pool.
    protected QuoteSnapshot findQuote(Object data) {
        if (data instanceof MultiQuoteDetailsResponseTO) {
            // The pool is looked up through the transport registry on every update.
            MultiQuoteDetailsLO pool = MultiQuoteDetailsLO.getDefault(getDashboardApplication().getTransportRegistry());
            return pool.findByKey(screenToken);
        }
        return null;
    }
}
