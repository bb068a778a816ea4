/*
 * Binds an aggregation slider for one GlbScreen and keeps it in step with the choice stored for
 * that screen in GlbAccountInfoDataHolder. The constructor finds the slider, its two arrows and an
 * optional description text. It also registers a listener that turns a slider position into an
 * aggregation type, refreshes the description and writes the type back to the data holder for this
 * screen. bindAccountItem runs the other way: it reads the stored type for the screen, refreshes
 * the description and moves the slider to it, so the stored value, the slider and the text agree.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.account.AbstractAccountViewHolder;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountInfoDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class GlbAccountInfoAggregationSliderViewHolder extends AbstractAccountViewHolder {
    private final TextView descriptionView;
    private final ValueFormatter formatter;
    private final AccountInfoAggregationSlider slider;
    private final GlbScreen screen;

    public GlbAccountInfoAggregationSliderViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter, GlbScreen screen) {
        super(context, view, listener);
        this.formatter = formatter;
        this.screen = screen;
        View findViewById = view.findViewById(R.id.instrument_type_slider);
        // The slider is required. A view of another class, or no view at all, fails construction
        // with a RuntimeException that names the class found or the resource id.
        if (findViewById instanceof AccountInfoAggregationSlider) {
            this.slider = (AccountInfoAggregationSlider) findViewById;
            View descriptionCandidate = view.findViewById(R.id.description);
            // The description view is optional, but must be a TextView when present
            if (descriptionCandidate != null && !(descriptionCandidate instanceof TextView)) {
                throw new RuntimeException("Wrong id. Found: " + descriptionCandidate.getClass().getCanonicalName());
            }
            // A missing description passes this cast as null, leaving descriptionView null;
            // updateDescription checks for that.
            this.descriptionView = (TextView) descriptionCandidate;
            this.slider.setRightArrow(view.findViewById(R.id.instrument_type_slider_right));
            this.slider.setLeftArrow(view.findViewById(R.id.instrument_type_slider_left));
            this.slider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<AccountInfoAggregationType>() {
                @Override // com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider.PositionListener
                public final void onPositionChanged(InfiniteSlider<AccountInfoAggregationType> infiniteSlider, int i) {
                    // The index is a position in the adapter's item list, so with the order set in
                    // AccountInfoAggregationSlider, position 1 gives DERIVATIVES.
                    AccountInfoAggregationType aggregationType = GlbAccountInfoAggregationSliderViewHolder.this.getTypes().get(i);
                    // The type is stored by screen so that later binds restore the user's choice;
                    // GlbAccountInfoViewHolder reads the value stored for ACCOUNT_INFO.
                    GlbAccountInfoAggregationSliderViewHolder.this.updateDescription(aggregationType);
                    ((GlbAccountInfoDataHolder) GlbAccountInfoAggregationSliderViewHolder.this.getConfigData(GlbAccountInfoDataHolder.class)).putValue(aggregationType, GlbAccountInfoAggregationSliderViewHolder.this.screen);
                }
            });
        } else if (findViewById != null) {
            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        } else {
            throw new RuntimeException("View not found! " + view.getContext().getResources().getResourceName(R.id.instrument_type_slider));
        }
    }

    /**
     * Picks the template by screen first. ORDERS always uses the orders template, whatever the
     * type. On other screens ALL gets its own string and the other types get the positions
     * template. The localized type name is the format argument in every case, so DERIVATIVES on a
     * non-orders screen fills the positions template with the derivatives name.
     */
    private void updateDescription(AccountInfoAggregationType accountInfoAggregationType) {
        TextView textView = this.descriptionView;
        if (textView != null) {
            textView.setText(getString(GlbScreen.ORDERS == this.screen ? R.string.instrument_orders_instrument_type_description_template : AccountInfoAggregationType.ALL == accountInfoAggregationType ? R.string.instrument_positions_all_types_description : R.string.instrument_positions_instrument_type_description_template, getTypeName(accountInfoAggregationType)));
        }
    }

    /**
     * Returns the adapter's own item list, which the position listener indexes into directly.
     */
    private List<AccountInfoAggregationType> getTypes() {
        InfiniteSlider.SliderAdapter<AccountInfoAggregationType> adapter = this.slider.getAdapter();
        return adapter.getItems();
    }

    /**
     * Maps each constant to its localized name. No current constant reaches the default branch,
     * and a null argument makes the switch throw NullPointerException before any branch runs.
     */
    private final String getTypeName(AccountInfoAggregationType accountInfoAggregationType) {
        String string;
        switch (accountInfoAggregationType) {
            case STOCK:
                string = getString(R.string.instrument_type_stock, new Object[0]);
                break;
            case DERIVATIVES:
                string = getString(R.string.instrument_type_derivatives, new Object[0]);
                break;
            case OTHER:
                string = getString(R.string.instrument_type_others, new Object[0]);
                break;
            case ALL:
                string = getString(R.string.instrument_type_all, new Object[0]);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return string;
    }

    /**
     * The account item itself is not read; binding only restores the aggregation stored for this
     * screen into the description and the slider.
     */
    public void bindAccountItem(AccountItem accountItem) {
        AccountInfoAggregationType aggregationType = ((GlbAccountInfoDataHolder) getConfigData(GlbAccountInfoDataHolder.class)).getValue(this.screen);
        updateDescription(aggregationType);
        if (this.slider.getAdapter() != null) {
            this.slider.setToItem(aggregationType);
        }
    }

    @Override
    public void bindData(Object obj) {
        bindAccountItem((AccountItem) obj);
    }
}
