/*
 * Fills an InfiniteSlider with the account aggregation types, showing each item's localized name
 * in a title view. createHolder returns a holder whose bindData casts the item and passes it to
 * bindType. bindType sets the title text for the four known types and throws
 * IllegalArgumentException for null or any other value.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmobile.global.R;

public final class AccountTypeSlider extends BaseSliderAdapter<AccountInfoAggregationType> {
    @Override
    protected BaseViewHolder<AccountInfoAggregationType> createHolder(final Context context, View itemView) {
        // The holder is given this adapter as its event listener, so item interactions go back
        // through the slider adapter.
        return new DefaultInfiniteSliderItemViewHolder(context, itemView, (EventListener) this) {
            public void bindType(AccountInfoAggregationType type) {
                if (type == null) {
                    throw new IllegalArgumentException("item");
                } else {
                    TextView textView;
                    // Enum constants are compared by identity, so each branch matches exactly one
                    // type. For example, STOCK gets the equities string and OTHER gets the others
                    // string.
                    if (AccountInfoAggregationType.ALL == type) {
                        textView = this.getTitleView();
                        textView.setText(context.getString(R.string.instrument_type_all));
                    } else if (AccountInfoAggregationType.STOCK == type) {
                        textView = this.getTitleView();
                        textView.setText(context.getString(R.string.instrument_type_equities));
                    } else if (AccountInfoAggregationType.DERIVATIVES == type) {
                        textView = this.getTitleView();
                        textView.setText(context.getString(R.string.instrument_type_derivatives));
                    } else if (AccountInfoAggregationType.OTHER == type) {
                        textView = this.getTitleView();
                        textView.setText(context.getString(R.string.instrument_type_others));
                    } else {
                        // Reached by any type outside the four listed, so adding a new aggregation
                        // type without a branch here makes binding fail at runtime.
                        throw new IllegalArgumentException("item");
                    }

                }
            }

            @Override
            public void bindData(Object item) {
                // Any item that is not an AccountInfoAggregationType fails the cast here before
                // bindType runs.
                this.bindType((AccountInfoAggregationType) item);
            }
        };
    }

    public AccountTypeSlider(InfiniteSlider<AccountInfoAggregationType> slider) {
        super(slider);
    }
}
