/*
 * Shows one quote as two columns of labelled text rows inside a KeyValueLayout. The constructor
 * builds the row tree once and makes the layout the state manager's content view. onModelSet then
 * observes the model's quote LiveData. On each snapshot it formats every field and writes it into
 * the row found by its QuoteField key. It also connects the bottom-tab selection updates to a
 * TabSelectedObserver and last calls subscribe() on the model to start the quote feed. onResume
 * restores the state manager.
 */
package com.fenvetro.dxmarket.client.ui.market.info;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Orientation;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.SpacerItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Visibility;
import com.fenvetro.dxmarket.client.ui.tabs.TabSelectedObserver;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.Arrays;
import java.util.List;

public final class MarketInfoPresenter extends ViewHolder<MarketInfoViewModel> {
    private final KeyValueLayout keyValueLayout;
    private final ValueFormatter formatter;

    public MarketInfoPresenter(View rootView, LifecycleOwner lifecycleOwner, String screenToken, ValueFormatter formatter) {
        super(rootView, lifecycleOwner, screenToken);
        this.formatter = formatter;
        View findViewById = rootView.findViewById(R.id.key_values_market_info);
        // findViewById returns null when the id is absent, which makes setAdapter throw; a view of
        // another type fails this cast with ClassCastException.
        this.keyValueLayout = (KeyValueLayout) findViewById;
        this.keyValueLayout.setAdapter(createAdapter());
        getStateManager().getViews().setContentView(this.keyValueLayout);
    }

    /**
     * Row keys: createAdapter uses each of the 16 constants as the key of exactly one row, so
     * every lookup by these keys can find its row.
     */
    private enum QuoteField implements ViewKey {
        BID,
        ASK,
        NET_CHANGE,
        NET_CHANGE_PERCENTAGE,
        VOLUME,
        DAY_TURNOVER,
        HIGH,
        LOW,
        CEILING,
        EQUITY_GROUP,
        FLOOR,
        OPEN,
        CLOSE,
        YEAR_LOW,
        YEAR_HIGH,
        WEIGHTED_AVERAGE_PRICE
    }

    private final KeyValueItem createRow(ViewKey key, int resId) {
        // Only the label is set here, from a string resource with no format arguments; the value
        // text arrives later through setRowValue.
        return new TextItem(key, R.layout.key_value_text_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(resId, new Object[0])).build());
    }

    private final KeyValueItem createVerticalGroup(List<? extends KeyValueItem> list) {
        // Both columns are built here with the same weight of 1.0, and no dividers are excluded at
        // either end.
        return new LinearGroup(ViewKey.INVALID, R.layout.key_value_vertical_group, Orientation.VERTICAL, DividerMode.EXCLUDE_EXCLUDE, new ViewProperties.Builder().put(KeyValueItem.WEIGHT_KEY, Float.valueOf(1.0f)).build(), list);
    }

    private final KeyValueItem createHorizontalGroup(KeyValueItem... keyValueItemArr) {
        ViewProperties empty = ViewProperties.EMPTY;
        // The varargs array is copied before it is handed to the group.
        return new LinearGroup(ViewKey.INVALID, R.layout.key_value_horizontal_group, Orientation.HORIZONTAL, DividerMode.NONE, empty, (KeyValueItem[]) Arrays.copyOf(keyValueItemArr, keyValueItemArr.length));
    }

    private final void setRowVisibility(ViewKey key, Visibility visibility) {
        // find returns null for a key that is not in the tree, and then the update is skipped
        // without an error.
        KeyValueItem find = this.keyValueLayout.getAdapter().find(key);
        if (find != null) {
            find.setProperties(new ViewProperties.Builder().put(TextItem.VISIBILITY_KEY, visibility).build());
        }
    }

    private final void setRowValue(ViewKey key, String value) {
        KeyValueItem find = this.keyValueLayout.getAdapter().find(key);
        if (find != null) {
            find.setProperties(new ViewProperties.Builder().put(TextItem.VALUE_TEXT_KEY, value).build());
        }
    }

    // Two columns of rows separated by a horizontal spacer.
    private final ViewTree createAdapter() {
        // Rows are paired across the columns (bid/ask, open/close, low/high, year low/high,
        // floor/ceiling, volume/turnover, percent/net change, average price/equity group), with a
        // 16-unit spacer between the columns.
        return new ViewTree(createHorizontalGroup(createVerticalGroup(Arrays.asList(
                createRow(QuoteField.BID, R.string.market_info_bid),
                createRow(QuoteField.OPEN, R.string.market_info_open),
                createRow(QuoteField.LOW, R.string.market_info_low),
                createRow(QuoteField.YEAR_LOW, R.string.market_info_year_low),
                createRow(QuoteField.FLOOR, R.string.market_info_floor),
                createRow(QuoteField.VOLUME, R.string.market_info_volume),
                createRow(QuoteField.NET_CHANGE_PERCENTAGE, R.string.market_info_net_change_percentage),
                createRow(QuoteField.WEIGHTED_AVERAGE_PRICE, R.string.market_info_weighted_average_price)
        )), new SpacerItem(ViewKey.INVALID, Orientation.HORIZONTAL, new ViewProperties.Builder().put(SpacerItem.SPACING_KEY, 16).build()), createVerticalGroup(Arrays.asList(
                createRow(QuoteField.ASK, R.string.market_info_ask),
                createRow(QuoteField.CLOSE, R.string.market_info_close),
                createRow(QuoteField.HIGH, R.string.market_info_high),
                createRow(QuoteField.YEAR_HIGH, R.string.market_info_year_high),
                createRow(QuoteField.CEILING, R.string.market_info_ceiling),
                createRow(QuoteField.DAY_TURNOVER, R.string.market_info_day_turnover),
                createRow(QuoteField.NET_CHANGE, R.string.market_info_net_change),
                createRow(QuoteField.EQUITY_GROUP, R.string.market_info_equity_group)
        ))));
    }

    /**
     * Both observers are attached before subscribe() is called, so updates that the subscription
     * produces have a receiver.
     */
    @Override
    protected void onModelSet() {
        ((MarketInfoViewModel) getModel()).getQuoteLiveData().observe(getLifecycleOwner(), new ValueObserver<QuoteSnapshot>() {
            // Sets 15 rows every time, then shows or hides the equity group row. Open and close
            // come from the instrument rather than from the quote fields.
            public void updateRows(QuoteSnapshot it) {
                // Neither the snapshot nor its quote is checked for null, so every value delivered
                // must carry a quote.
                Quote quote = it.getQuote();
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.BID, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getBid()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.ASK, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getAsk()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.CEILING, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getHighLimitPrice()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.FLOOR, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getLowLimitPrice()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.NET_CHANGE, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getNetChange()));
                // Day volume is cast to double and encoded with CompressedDecimal.encode, because
                // formatAbbreviated takes that form; most other rows go through
                // formatLongDecimalValue.
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.VOLUME, MarketInfoPresenter.this.formatter.formatAbbreviated(CompressedDecimal.encode((double) quote.getDayVolume())));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.HIGH, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getDailyHigh()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.LOW, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getDailyLow()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.OPEN, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getInstrument().getOpenPrice()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.CLOSE, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getInstrument().getClosePrice()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.DAY_TURNOVER, MarketInfoPresenter.this.formatter.formatAbbreviated(quote.getDayTurnover()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.NET_CHANGE_PERCENTAGE, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getPercentChange()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.YEAR_LOW, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getLow52WeekPrice()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.YEAR_HIGH, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getHigh52WeekPrice()));
                MarketInfoPresenter.this.setRowValue(MarketInfoPresenter.QuoteField.WEIGHTED_AVERAGE_PRICE, MarketInfoPresenter.this.formatter.formatLongDecimalValue(quote.getVwap()));
                // Without an equity group the row is hidden and its value text is left as it was;
                // the early return skips the label lookup.
                if (!quote.getInstrument().hasEquityGroup()) {
                    MarketInfoPresenter.this.setRowVisibility(MarketInfoPresenter.QuoteField.EQUITY_GROUP, Visibility.GONE);
                    return;
                }
                // The row is made visible before the value is written, so a row that an earlier
                // quote hid comes back.
                MarketInfoPresenter.this.setRowVisibility(MarketInfoPresenter.QuoteField.EQUITY_GROUP, Visibility.VISIBLE);
                MarketInfoPresenter marketInfoPresenter = MarketInfoPresenter.this;
                QuoteField quoteField = QuoteField.EQUITY_GROUP;
                ValueFormatter formatter = MarketInfoPresenter.this.formatter;
                Instrument instrument = quote.getInstrument();
                marketInfoPresenter.setRowValue(quoteField, formatter.equityGroupLabel(instrument.getEquityGroup()));
            }

            // LiveData calls this on each new snapshot, and every call rewrites all rows.
            @Override
            public void onChanged(QuoteSnapshot quoteSnapshot) {
                updateRows(quoteSnapshot);
            }
        });
        ((MarketInfoViewModel) getModel()).getBottomTabModel().getTabSelectedUpdate().observe(getLifecycleOwner(), (Observer) new TabSelectedObserver(getStateManager(), "MarketInfo", ((MarketInfoViewModel) getModel()).getBottomTabModel()));
        ((MarketInfoViewModel) getModel()).subscribe();
    }

    @Override
    public void onResume() {
        // Restores the content or state view that the state manager holds when the screen resumes.
        getStateManager().restore();
    }
}
