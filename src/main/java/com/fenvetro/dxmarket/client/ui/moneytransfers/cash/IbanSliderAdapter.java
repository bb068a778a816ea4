/*
 * Supplies the IBAN slider with its two options and creates a label-showing holder for each item;
 * all holders share one name provider.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class IbanSliderAdapter extends BaseSliderAdapter<IbanOption> {

    @Override
    protected List<IbanOption> createItems() {
        // The list puts WITH_IBAN first and WITHOUT_IBAN second, the reverse of enum declaration
        // order, so a slider position does not equal the option's ordinal.
        return CollectionsKt.listOf(new IbanOption[] {IbanOption.WITH_IBAN, IbanOption.WITHOUT_IBAN});
    }

    @Override
    protected BaseViewHolder<IbanOption> createHolder(Context context, View root) {
        // The adapter passes itself as each holder's event listener.
        return new IbanOptionViewHolder(context, root, this, nameProvider);
    }

    public IbanSliderAdapter(InfiniteSlider<IbanOption> slider) {
        super(slider);
    }

    private final IbanOptionNameProvider nameProvider = new IbanOptionNameProvider();
}
