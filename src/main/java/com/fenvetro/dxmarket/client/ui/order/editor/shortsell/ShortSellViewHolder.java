/*
 * Manages the short-sell section of the order editor: an AnimationLayout, a sell-type switch and a
 * ShortSellSlider, all looked up in the constructor. onUpdate marks the holder bound, loads the
 * order's available items and edit permission into the slider, then resets the switch, slider
 * position and panels. onOpen repeats the refresh for the current order, and resets the view only
 * when setItems returns true. Before the first onUpdate, every call does nothing.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.shortsell;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.misc.animation.AnimationLayout;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public class ShortSellViewHolder<OT extends OrderStateBase> extends GedikGenericOrderViewHolder<OT, Object> {
    private AnimationLayout animationLayout;
    private ShortSellSlider shortSellSlider;
    private SwitchCompat shortSellSwitch;
    /**
     * Defaults to false, and only onUpdate sets it.
     */
    private boolean bound;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    private boolean refreshSlider(List availableItems, boolean enabled) {
        if (!bound) {
            return false;
        }

        boolean result = shortSellSlider.getAdapter().setItems(availableItems);
        shortSellSwitch.setOnCheckedChangeListener(enabled ? checkedListener : null);
        shortSellSwitch.setEnabled(enabled);
        // The slider follows the edit permission alone, so it stays scrollable even with a single
        // item.
        shortSellSlider.setEnabled(enabled);

        return result;
    }

    private void updateState() {

        if (!bound) {
            return;
        }

        // With zero items both panels are hidden. If editable, the switch starts off with the
        // first item and the right panel hidden. If read-only, the switch shows checked with the
        // first item and the right panel visible.
        if (shortSellSlider.getAdapter().getItems().size() == 0) {
            resetState();
        } else {
            if (shortSellSwitch.isEnabled()) {
                animationLayout.showLeft();
                shortSellSwitch.setChecked(false);
                shortSellSlider.setToItem(0);
                animationLayout.hideRight();
            } else {
                animationLayout.showLeft();
                shortSellSwitch.setChecked(true);
                shortSellSlider.setToItem(0);
                animationLayout.showRight();
            }
        }
    }

    private void resetState() {
        animationLayout.hideLeft();
        animationLayout.hideRight();
    }

    @Override
    public void onOpen(OrderStateBase order, List availableItems, boolean canEdit) {
        // The order is compared by reference, so events for other orders, or ones arriving before
        // the first onUpdate, are dropped.
        if (order == getOrder() && bound) {
            if (refreshSlider(availableItems, canEdit)) {
                updateState();
            }
        }
    }

    @Override
    public void onUpdate(Order order) {
        bound = true;
        // The order argument is not used; items and permission come from getOrder().
        refreshSlider(getOrder().getAvailableItems(), getOrder().canEdit());
        updateState();
    }

    public ShortSellViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter) {
        super(context, view, listener, formatter);
        // The casts assume the inflated layout holds these view types under these ids.
        animationLayout = (AnimationLayout) ViewUtils.findView(view, R.id.oe_short_sell_animation_layout);
        shortSellSwitch = (SwitchCompat) ViewUtils.findView(view, R.id.oe_sell_type_switch);
        shortSellSlider = (ShortSellSlider) ViewUtils.findView(view, R.id.oe_short_sell_slider);
    }
}
