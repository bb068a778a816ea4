/*
 * Drives the short-sell section of the order editor: a switch that reveals a slider of
 * ShortSellEnum choices inside an AnimationLayout and writes the chosen value to the order.
 * onUpdate marks the holder bound and loads the order's available items and edit permission into
 * the slider, then resets the switch, slider and panels. onOpen repeats that for the current order
 * only, and resets the view only when setItems returns true. Turning the switch on selects the
 * slider's current item; turning it off selects NORMAL. Slider moves change the order only while
 * the switch is checked.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.shortsell;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvetro.dxmarket.orderissue.ShortSellEnum;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.animation.AnimationLayout;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public class GlbShortSellViewHolder<OT extends OrderStateBase> extends GedikGenericOrderViewHolder<OT, Object> {
    private final AnimationLayout animationLayout;
    private final ShortSellSlider shortSellSlider;
    private final SwitchCompat shortSellSwitch;
    /**
     * Stays false until the first onUpdate. Before then refreshSlider and updateState do nothing
     * and onOpen is ignored.
     */
    private boolean bound = false;

    /**
     * Attached only while editing is allowed. When editing is off, the programmatic
     * setChecked(true) in updateState therefore leaves the order unchanged.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener;

    public GlbShortSellViewHolder(final Context context, View view, EventListener listener, ValueFormatter formatter) {
        super(context, view, listener, formatter);
        animationLayout = (AnimationLayout) ViewUtils.findView(view, R.id.oe_short_sell_animation_layout);
        final TextView descriptionView = (TextView) ViewUtils.findView(view, R.id.oe_sell_type_slider_description);
        shortSellSwitch = (SwitchCompat) ViewUtils.findView(view, R.id.oe_sell_type_switch);
        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final AnimationLayout layout = animationLayout;
                if (isChecked) {
                    layout.showRight();
                    // Uses the slider's current position, so turning the switch on selects
                    // whatever item the slider already shows.
                    selectItem(shortSellSlider, shortSellSlider.getPosition());
                    descriptionView.setTextColor(getColor(R.color.button_send_sell_normal_color));
                } else {
                    layout.hideRight();
                    descriptionView.setTextColor(ThemeResources.getColorAttr(context, R.attr.gedik_text_color_2));
                    // Switching off always puts the order back to NORMAL, whatever the slider
                    // shows.
                    getOrder().selectItem(ShortSellEnum.NORMAL);
                }
            }
        };

        this.shortSellSlider = (ShortSellSlider) ViewUtils.findView(view, R.id.oe_short_sell_slider);
        shortSellSlider.setLeftArrow(ViewUtils.findView(view, R.id.oe_short_sell_slider_left));
        shortSellSlider.setRightArrow(ViewUtils.findView(view, R.id.oe_short_sell_slider_right));
        shortSellSlider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<ShortSellEnum>() {
            @Override
            public void onPositionChanged(InfiniteSlider<ShortSellEnum> slider, int position) {
                // While the switch is off, scrolling only moves the view, and the order keeps
                // NORMAL.
                if (shortSellSwitch.isChecked()) {
                    selectItem(slider, position);
                }
            }
        });
    }

    private void selectItem(InfiniteSlider<ShortSellEnum> slider, int position) {
        // The position indexes the adapter's item list directly, and the cast assumes that list
        // holds ShortSellEnum values.
        ShortSellEnum item = (ShortSellEnum) slider.getAdapter().getItems().get(position);
        getOrder().selectItem(item);
    }

    /**
     * Loads the items into the slider and applies the edit permission, then returns the result of
     * setItems, or false when not yet bound.
     */
    private boolean refreshSlider(final List availableItems, boolean enabled) {
        if (!bound) {
            return false;
        }

        boolean result = shortSellSlider.getAdapter().setItems(availableItems);
        // When editing is off the listener is detached, so later setChecked calls do not write to
        // the order.
        shortSellSwitch.setOnCheckedChangeListener(enabled ? checkedListener : null);
        shortSellSwitch.setEnabled(enabled);
        // Scrolling only makes sense when there is more than one item to choose from.
        shortSellSlider.setEnabled(enabled && availableItems.size() > 1);

        return result;
    }

    private void updateState() {

        if (!bound) {
            return;
        }

        // With no items, both panels are hidden.
        if (shortSellSlider.getAdapter().getItems().size() == 0) {
            resetState();
        } else {
            // If editable, the switch starts off with the first item and the right panel hidden;
            // setChecked(false) fires the listener if the state changes, which selects NORMAL. If
            // read-only, the switch shows checked with the first item and the right panel visible.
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
        // The order is compared by reference, so events for other orders are ignored.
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
}
