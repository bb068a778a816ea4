/*
 * Slider page holder that finds the title text view in the inflated page and gives it the
 * textAppearance style. It lets the slider's styled attributes override the title's text colour.
 * SliderAdapter.createHolders calls applyAttributes right after creating each holder of this type,
 * so that colour is applied after the style and takes precedence.
 */
package com.fenvetro.dxmarket.client.ui.misc.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.common.R;

public abstract class DefaultInfiniteSliderItemViewHolder<T> extends BaseViewHolder<T> {

    private TextView titleView;

    public DefaultInfiniteSliderItemViewHolder(Context context, View convertView, EventListener actionListener) {
        super(context, convertView, actionListener);
        titleView = (TextView) ViewUtils.findView(convertView, R.id.slider_item_title);
        titleView.setTextAppearance(context, R.style.textAppearance);
    }

    public void applyAttributes(TypedArray a) {
        // The colour changes only when the attribute is set on the slider; the theme colour is
        // just the fallback passed to getColor.
        if (a.hasValue(R.styleable.InfiniteSlider_itemTextColor)) {
            int defaultColor = ThemeResources.getColorAttr(getContext(), R.attr.sliderItemTextColor);
            titleView.setTextColor(a.getColor(R.styleable.InfiniteSlider_itemTextColor, defaultColor));
        }
    }

    public TextView getTitleView() {
        return titleView;
    }
}
