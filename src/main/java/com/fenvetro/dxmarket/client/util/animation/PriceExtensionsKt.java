/*
 * Picks the displayed price and its movement direction for a quote and turns that direction into a
 * theme color. Instruments that use last price read the last fields; all others read the bid
 * fields.
 */
package com.fenvetro.dxmarket.client.util.animation;

import android.content.Context;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;

import org.jetbrains.annotations.NotNull;

public final class PriceExtensionsKt {
    public static final int getPriceValue(@NotNull Quote $this$price) {
        Instrument instrument = $this$price.getInstrument();
        return instrument.usesLastPrice() ? $this$price.getLast() : $this$price.getBid();
    }

    public static final int getPriceColor(@NotNull Quote $this$colorPrice, @NotNull Context context) {
        int n = PriceExtensionsKt.direction($this$colorPrice);
        // Direction 1 maps to quoteRisingColor, 2 to quoteFallingColor, and any other value to
        // quoteNeutralColor.
        int colorAttr = n != 1 ? (n != 2 ? R.attr.quoteNeutralColor : R.attr.quoteFallingColor) : R.attr.quoteRisingColor;
        return ThemeResources.getColorAttr(context, colorAttr);
    }

    public static final int direction(@NotNull Quote $this$direction) {
        Instrument instrument = $this$direction.getInstrument();
        // Uses the same last-or-bid choice as getPriceValue, so the color matches the price being
        // shown.
        return instrument.usesLastPrice() ? $this$direction.getLastDirection() : $this$direction.getBidDirection();
    }
}
