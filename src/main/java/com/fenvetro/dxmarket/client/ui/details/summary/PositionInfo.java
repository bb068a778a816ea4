/*
 * Presents a position in the summary row, given either as a SeriesGroup or as a Position converted
 * with SeriesGroup.of. The signed size drives the result. The title is the formatted open time,
 * the subtitle has three outcomes by sign, the text color follows the signum, and the value is the
 * absolute size computed by PositionSizeCalculator.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.client.risk.PositionSizeCalculator;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.position.SeriesGroup;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class PositionInfo extends AbstractOrderInfo {

    private final SeriesGroup instrument;
    private final QuoteSelector quoteProvider;

    public PositionInfo(Context context, Quote settings, ValueFormatter formatter, SeriesGroup position, QuoteSelector quoteProvider, int resId) {
        super(context, settings, formatter, resId);
        // A null group becomes SeriesGroup.DEFAULT, so the getters always read a non-null group.
        this.instrument = position == null ? SeriesGroup.DEFAULT : position;
        this.quoteProvider = quoteProvider;
    }

    /**
     * The info of an account position, as the positions table shows it.
     */
    public PositionInfo(Context context, Quote settings, ValueFormatter formatter, Position position, QuoteSelector quoteProvider, int resId) {
        this(context, settings, formatter, SeriesGroup.of(position), quoteProvider, resId);
    }

    @Override
    public long getAmount() {
        return instrument.getSize();
    }

    @Override
    public String getTitle() {
        return formatter.formatDateSmart(instrument.getOpenTime());
    }

    @Override
    public String getSubtitle() {
        // Unlike OrderInfo, zero has its own outcome: size 3 gives ACTIVE, -3 gives INACTIVE and 0
        // gives NO_VALUE.
        return getAmount() > 0 ? context.getResources().getString(R.string.ACTIVE) : getAmount() < 0 ?
                context.getResources().getString(R.string.INACTIVE) : context.getResources().getString(R.string.NO_VALUE);
    }

    @Override
    public int getTextColor() {
        return AppUtils.getSideResource(getContext(), CompressedDecimal.signum(getAmount()));
    }

    @Override
    public long getValue() {
        // abs makes long and short positions of equal size report the same value, so direction
        // shows only through subtitle and color.
        return CompressedDecimal.abs(PositionSizeCalculator.calculateSize(instrument));
    }

    @Override
    public SeriesGroup getPosition() {
        return instrument;
    }

    @Override
    public Instrument getInstrument() {
        return getPosition().getInstrument();
    }
}
