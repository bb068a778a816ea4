/*
 * A slider item holder that shows an IbanOption as its localized label in the inherited title
 * view.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;

final class IbanOptionViewHolder extends DefaultInfiniteSliderItemViewHolder {

    public IbanOptionViewHolder(Context context, View view, EventListener listener, IbanOptionNameProvider nameProvider) {
        super(context, view, listener);
        this.nameProvider = nameProvider;
    }

    @Override
    public void bindData(Object obj) {
        // The bound object is cast to IbanOption, so an object of any other type throws
        // ClassCastException.
        bindItem((IbanOption)obj);
    }

    public void bindItem(IbanOption item) {
        // Passing an int to setText makes the TextView resolve it as a string resource id.
        getTitleView().setText(nameProvider.getLabelResId(item));
    }

    private final IbanOptionNameProvider nameProvider;
}
