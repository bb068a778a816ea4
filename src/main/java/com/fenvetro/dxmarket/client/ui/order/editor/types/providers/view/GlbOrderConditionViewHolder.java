/*
 * Colours the order condition controls from the order's isEditable() state and the app theme.
 * onOpen and onUpdate both lead into updateViews, which redraws only for the order this holder
 * currently holds. It sets the condition layout background, the increase and decrease buttons, the
 * arrow icon and the toggle tints. The arrow picks getCheckedIconId or getUncheckedIconId from the
 * condition model's side value, and each of those also switches on isEditable(), giving four
 * possible icons.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.protection.ProtectionController;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.OrderConditionViewHolder;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

public final class GlbOrderConditionViewHolder<OT extends OrderStateBase> extends OrderConditionViewHolder<OT> {
    private final View conditionLayout;

    public GlbOrderConditionViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter) {
        super(context, view, listener, formatter);
        String message;
        // Looked up once in the constructor; a null result throws a RuntimeException whose message
        // names the missing resource.
        View found = view.findViewById(R.id.condition_price_type_layout);
        if (found instanceof View) {
            conditionLayout = found;
        } else {
            if (found == null) {
                Context viewContext = view.getContext();
                message = "View not found! " + viewContext.getResources().getResourceName(R.id.condition_price_type_layout);
                throw new RuntimeException(message);
            }

            message = "Wrong id. Found: " + found.getClass().getCanonicalName();
            throw new RuntimeException(message);
        }
    }

    /**
     * Reads the theme code from the cache manager on each call. When isEditable() is true it
     * returns the dark buy colour under ThemeType.DARK and the light buy colour otherwise; when
     * false it returns the sell colour under any theme.
     */
    private int getSwitchColor(OrderStateBase order) {
        ThemeType.ThemeFactory themeFactory = ThemeType.companion;
        DXMarketApplication application = this.getDashboardApplication();
        ThemeType theme = themeFactory.fromCode(application.getCacheManagerField().appTheme().get());
        return order.isEditable() ? (theme == ThemeType.DARK ? R.color.global_up_down_switch_buy_color_dark : R.color.global_up_down_switch_buy_color) : R.color.global_up_down_switch_sell_color;
    }

    private void updateViews(OrderStateBase order) {
        // Reference comparison: an order other than the one this holder holds leaves every view
        // untouched.
        if (order == this.getOrder()) {
            this.conditionLayout.setBackgroundResource(order.isEditable() ? R.drawable.button_send_buy : R.drawable.button_send_sell);
            int switchColor = this.getSwitchColor(order);
            TextView increaseButton = this.getIncreaseButton();
            increaseButton.setBackgroundResource(order.isEditable() ? R.drawable.global_up_down_switch_left_buy : R.drawable.global_up_down_switch_left_sell);
            increaseButton.setTextColor(this.getColorStateList(switchColor));
            TextView decreaseButton = this.getDecreaseButton();
            decreaseButton.setBackgroundResource(order.isEditable() ? R.drawable.global_up_down_switch_right_buy : R.drawable.global_up_down_switch_right_sell);
            decreaseButton.setTextColor(this.getColorStateList(switchColor));
            ImageView arrowImage = this.getArrowImage();
            ProtectionController conditionModel = this.getConditionModel();
            // A side value of 1 selects the checked icon and any other value the unchecked one;
            // with isEditable() true these are the up and down buy arrows.
            arrowImage.setImageDrawable(this.getDrawable(conditionModel.getSideValue() == 1 ? this.getCheckedIconId() : this.getUncheckedIconId()));
            SwitchCompat toggle = this.getToggle();
            toggle.setThumbTintList(this.getColorStateList(order.isEditable() ? R.color.buy_switch_thumb : R.color.sell_switch_thumb));
            toggle.setTrackTintList(this.getColorStateList(order.isEditable() ? R.color.buy_switch_track : R.color.sell_switch_track));
        }

    }

    @Override
    public void onOpen(OrderStateBase order) {
        this.updateViews(order);
    }

    @Override
    public void onUpdate(Order order) {
        super.onUpdate(order);
        // The holder's own order is passed rather than the argument, so the identity check in
        // updateViews is met and the views redraw after the superclass has handled the update.
        OrderStateBase currentOrder = this.getOrder();
        this.updateViews(currentOrder);
    }

    @Override
    public int getCheckedIconId() {
        OrderStateBase currentOrder = this.getOrder();
        return currentOrder.isEditable() ? R.drawable.ic_minichart_up_buy : R.drawable.ic_minichart_up_sell;
    }

    @Override
    public int getUncheckedIconId() {
        OrderStateBase currentOrder = this.getOrder();
        return currentOrder.isEditable() ? R.drawable.ic_minichart_down_buy : R.drawable.ic_minichart_down_sell;
    }
}
