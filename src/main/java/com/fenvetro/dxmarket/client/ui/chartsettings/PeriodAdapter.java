/*
 * Spinner adapter over SeriesKey items, one per chart period. Each row is labelled by the key's
 * tooltip for its own candle style. Dropdown rows show a selected mark by asking the shared
 * ChartState whether it matches the row's key.
 */
package com.fenvetro.dxmarket.client.ui.chartsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.List;

public class PeriodAdapter extends ItemSpinnerAdapter<SeriesKey> {
    private final ChartState params;

    public PeriodAdapter(Context context, List<SeriesKey> list, ChartState chartState) {
        super(context, list);
        this.params = chartState;
    }

    @Override
    protected String getItemTitle(SeriesKey seriesKey) {
        // Uses the item's own candle style, so two keys with different styles get their own
        // labels.
        return seriesKey.tooltipForStyle(seriesKey.getCandleStyle());
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is reused as is; only its title and mark are reset below.
            view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_dropdown_item, (ViewGroup) null, false);
        }
        ((TextView) view.findViewById(R.id.item_title)).setText(getItem(i).tooltipForStyle(getItem(i).getCandleStyle()));
        // The mark is set on every bind, so a recycled row never keeps the visibility from its
        // earlier item.
        ViewUtils.setVisible(view.findViewById(R.id.item_selected_mark), this.params.matchesSeries(getItem(i)));
        return view;
    }
}
