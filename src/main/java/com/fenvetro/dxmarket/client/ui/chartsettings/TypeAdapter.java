/*
 * Spinner adapter over chart type codes 0, 1 and 2, meaning bar, candle and line. The collapsed
 * spinner shows only the type's icon, sized to the height the base adapter gives. Dropdown rows
 * show the localized name, the icon, and a mark on the row whose code equals ChartState's candle
 * type. getTypeIconRes and getItemTitle hold the same code order and must stay in step with each
 * other.
 */
package com.fenvetro.dxmarket.client.ui.chartsettings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.List;

public class TypeAdapter extends ItemSpinnerAdapter<Integer> {
    private final LayoutInflater inflater;
    private final ChartState params;

    public TypeAdapter(Context context, List<Integer> list, ChartState chartState) {
        super(context, list);
        this.inflater = LayoutInflater.from(context);
        this.params = chartState;
    }

    /**
     * Maps 0 to the bar icon, 1 to candle and 2 to line; any other code yields 0.
     */
    private final int getTypeIconRes(int i) {
        if (i == 0) {
            return R.drawable.ic_chart_bar;
        }
        if (i == 1) {
            return R.drawable.ic_chart_candle;
        }
        if (i != 2) {
            return 0;
        }
        return R.drawable.ic_chart_line;
    }

    @Override
    protected View getItemView(Context context, String itemTitle, Drawable itemDrawable, View view, int itemLayoutId, int itemHeight) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.chart_type_item, new FrameLayout(context), false);
            // The height is whatever value itemHeight the base adapter passes.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        ((ImageView) view).setImageDrawable(itemDrawable);
        return view;
    }

    @Override
    protected String getItemTitle(Integer num) {
        Context context;
        int i;
        int intValue = num.intValue();
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue != 2) {
                    // Codes other than 0, 1 and 2 are shown as their number, so code 5 reads "5".
                    return num.toString();
                }
                context = getContext();
                i = R.string.chart_type_line;
            } else {
                context = getContext();
                i = R.string.chart_type_candle;
            }
        } else {
            context = getContext();
            i = R.string.chart_type_bar;
        }
        return context.getString(i);
    }

    @Override
    protected Drawable getItemDrawable(Integer num) {
        // The icon comes from the same code mapping as the dropdown icon.
        return ContextCompat.getDrawable(getContext(), getTypeIconRes(num.intValue()));
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is reused, and the title, icon and mark are all rebound below.
            view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_dropdown_item, (ViewGroup) null);
        }
        ((TextView) view.findViewById(R.id.item_title)).setText(getItemTitle(getItem(i)));
        ((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), getTypeIconRes(getItem(i).intValue())));
        // The shared ChartState decides the mark: with candle type 1, only the candle row shows
        // it.
        ViewUtils.setVisible(view.findViewById(R.id.item_selected_mark), this.params.getCandleType() == getItem(i).intValue());
        return view;
    }
}
