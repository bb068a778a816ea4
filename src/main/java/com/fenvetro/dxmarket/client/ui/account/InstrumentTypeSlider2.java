/*
 * Slider adapter that labels instrument-type items with localized text. createHolder returns a
 * view holder whose bindData maps STOCK, DERIVATIVES and ALL to their string resources, using the
 * context passed to createHolder. A null item, or any constant not listed, throws
 * IllegalArgumentException.
 */
package com.fenvetro.dxmarket.client.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.Intrinsics;

public final class InstrumentTypeSlider2 extends BaseSliderAdapter<InstrumentType> {

    /**
     * super(slider) runs before the null check, so a null slider reaches the base constructor
     * before the check can reject it.
     */
    public InstrumentTypeSlider2(InfiniteSlider<InstrumentType> slider) {
        super(slider);
        Intrinsics.checkParameterIsNotNull(slider, "slider");
    }

    @Override
    protected BaseViewHolder<InstrumentType> createHolder(Context context, View itemView) {
        // Kept in a final local so the anonymous holder can resolve strings from this context
        // whenever bindData runs.
        final Context viewContext = context;
        Intrinsics.checkParameterIsNotNull(viewContext, "context");
        return new DefaultInfiniteSliderItemViewHolder<InstrumentType>(viewContext, itemView, this) {
            @Override
            public void bindData(InstrumentType item) {
                if (item == null) {
                    throw new IllegalArgumentException("item");
                }
                switch (item) {
                    case STOCK:
                        TextView stockTitleView = this.getTitleView();
                        // Fails fast if the holder has no title view, before setText is called on
                        // it.
                        Intrinsics.checkExpressionValueIsNotNull(stockTitleView, "contentTextView");
                        stockTitleView.setText(viewContext.getString(R.string.instrument_type_equities));
                        return;
                    case DERIVATIVES:
                        TextView derivativesTitleView = this.getTitleView();
                        Intrinsics.checkExpressionValueIsNotNull(derivativesTitleView, "contentTextView");
                        derivativesTitleView.setText(viewContext.getString(R.string.instrument_type_derivatives));
                        return;
                    case ALL:
                        TextView allTitleView = this.getTitleView();
                        Intrinsics.checkExpressionValueIsNotNull(allTitleView, "contentTextView");
                        allTitleView.setText(viewContext.getString(R.string.instrument_type_all));
                        return;
                    // Any InstrumentType constant without a case lands here, so adding a constant
                    // to the enum needs a new case.
                    default:
                        throw new IllegalArgumentException("item");
                }
            }
        };
    }
}
