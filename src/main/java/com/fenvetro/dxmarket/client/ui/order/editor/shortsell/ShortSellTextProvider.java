/*
 * Turns a ShortSellEnum into display text: four known values map to string resources read from the
 * given context, and anything else falls back to the formatter's empty placeholder.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.shortsell;

import android.content.Context;

import com.fenvetro.dxmarket.orderissue.ShortSellEnum;
import com.fenvetro.dxmarket.client.ui.Describer;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.res.R;

public class ShortSellTextProvider implements Describer<ShortSellEnum> {

    private final ValueFormatter formatter;

    public ShortSellTextProvider(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public String describe(Context context, ShortSellEnum item) {
        // The constant is on the left of equals, so a null item fails every check and falls
        // through to the placeholder instead of throwing.
        if(ShortSellEnum.NORMAL.equals(item)){
            return context.getString(R.string.sell_type_normal);
        }
        if(ShortSellEnum.SHORT_SALE.equals(item)){
            return context.getString(R.string.sell_type_short_sale);
        }
        if(ShortSellEnum.TRANSFER.equals(item)){
            return context.getString(R.string.sell_type_transfer);
        }
        if(ShortSellEnum.DAILY_SHORT_SALE.equals(item)){
            return context.getString(R.string.sell_type_daily_short_sale);
        }
        // Reached for null or for any value other than the four matched above.
        return formatter.getEmptyPlaceholder();
    }
}
