/*
 * Turns an order expiration into display text: the nine known expirations map to localized
 * strings, and any other value falls back to the expiration's own name.
 */
package com.fenvetro.dxmarket.client.ui.order;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.Describer;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.dxmarket.res.R;

public class OrderStatusLabelProvider implements Describer<Expiration> {

    @Override
    public String describe(Context context, Expiration expiration) {
        int resId;
        // The constants sit on the left of equals, so the comparisons themselves never throw; a
        // null expiration fails every test and reaches getName, so callers must not pass null.
        if (Expiration.AT_THE_CLOSE.equals(expiration)) {
            resId = R.string.expiration_at_the_close;
        } else if (Expiration.GOOD_TILL_TIME.equals(expiration)) {
            resId = R.string.expiration_good_till_time;
        } else if (Expiration.GOOD_TILL_CANCEL.equals(expiration)) {
            resId = R.string.expiration_good_till_cancel;
        } else if (Expiration.FILL_OR_KILL.equals(expiration)) {
            resId = R.string.expiration_fill_or_kill;
        } else if (Expiration.DAY.equals(expiration)) {
            resId = R.string.expiration_day;
        } else if (Expiration.GOOD_TILL_CROSSING.equals(expiration)) {
            resId = R.string.expiration_good_till_crossing;
        } else if (Expiration.GOOD_TILL_DATE.equals(expiration)) {
            resId = R.string.expiration_good_till_date;
        } else if (Expiration.IMMEDIATE_OR_CANCEL.equals(expiration)) {
            resId = R.string.expiration_immediate_or_cancel;
        } else if (Expiration.AT_THE_OPENING.equals(expiration)) {
            resId = R.string.expiration_at_the_opening;
        } else {
            // Unknown values skip the resource lookup and return their raw name, untranslated.
            return expiration.getName();
        }
        return context.getString(resId);
    }
}
