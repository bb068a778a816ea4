/*
 * Holds one ToggleState for the buy side and one for the sell side, and updates both from a
 * MarketItem's buy and sell parameters. The current ProtectionMode comes from the on flags.
 * Availability (isPositive) decides whether any mode exists, and editability (isNegative) decides
 * whether the user may switch modes. writeTo copies the two on flags to an order editor.
 */
package com.fenvetro.dxmarket.client.protection;

import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.client.order.OrderContext;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class ToggleGroup {
    private final ToggleState buyToggle;
    private final OrderContext host;
    private final ToggleState sellToggle;

    public ToggleGroup(OrderContext host) {
        this.host = host;
        this.buyToggle = new ToggleState(host);
        this.sellToggle = new ToggleState(host);
    }

    private boolean bothHaveValue() {
        return this.buyToggle.isNegative() && this.sellToggle.isNegative();
    }

    public Toggle getBuyToggle() {
        return this.buyToggle;
    }

    public void writeTo(BaseOrderEditorTO dest) {
        dest.setBuyEnabled(this.buyToggle.isOn());
        dest.setSellEnabled(this.sellToggle.isOn());
    }

    public void onUpdate(MarketItem item) {
        boolean buyChanged = this.buyToggle.updateValue(item.getBuyParam());
        boolean sellChanged = this.sellToggle.updateValue(item.getSellParam());
        // Both sides are already updated above, so listeners get a single onOpen even when both
        // changed.
        if (buyChanged | sellChanged) {
            this.host.start().onOpen(this);
        }
    }

    /**
     * A mode equal to the current one returns true even when the sides are not editable, but a
     * change needs both sides editable. NONE matches no branch, so it leaves the toggles as they
     * are and still returns true.
     */
    public boolean setMode(ProtectionMode mode) {
        if (!this.hasAnyEnabled()) {
            return false;
        } else if (this.getMode() == mode) {
            return true;
        } else if (!this.bothHaveValue()) {
            return false;
        } else {
            if (ProtectionMode.BUY.equals(mode)) {
                this.buyToggle.setEnabled(true);
                this.sellToggle.setEnabled(false);
            } else if (ProtectionMode.SELL.equals(mode)) {
                this.buyToggle.setEnabled(false);
                this.sellToggle.setEnabled(true);
            } else if (ProtectionMode.BOTH.equals(mode)) {
                this.buyToggle.setEnabled(true);
                this.sellToggle.setEnabled(true);
            }
            return true;
        }
    }

    public Toggle getSellToggle() {
        return this.sellToggle;
    }

    public ProtectionMode getMode() {
        if (!this.hasAnyEnabled()) {
            return ProtectionMode.NONE;
        } else if (this.sellToggle.isOn()) {
            return this.buyToggle.isOn() ? ProtectionMode.BOTH : ProtectionMode.SELL;
        } else {
            return ProtectionMode.BUY;
        }
    }

    public ObjectArrayList getModes() {
        ObjectArrayList list = new ObjectArrayList();
        if (!this.hasAnyEnabled()) {
            return list;
        } else {
            ProtectionMode $default;
            // Both sides editable gives BUY, SELL, BOTH. Otherwise the list holds only the current
            // mode, and with no side available it is empty.
            if (this.bothHaveValue()) {
                list.add(ProtectionMode.BUY);
                list.add(ProtectionMode.SELL);
                $default = ProtectionMode.BOTH;
            } else {
                $default = this.getMode();
            }
            list.add($default);
            return list;
        }
    }

    public boolean hasAnyEnabled() {
        return this.buyToggle.isPositive() || this.sellToggle.isPositive();
    }
}
