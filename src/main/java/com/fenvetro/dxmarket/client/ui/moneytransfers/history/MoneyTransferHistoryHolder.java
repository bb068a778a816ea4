/*
 * Binds one money transfer history entry to five text views in a list row. The constructor looks
 * up every view once through findTextView, which throws if an id is missing or points at a view
 * that is not a TextView, and takes the value formatter from the app's vendor factory. bind then
 * fills amount, date, side, status and summary. Side and status are turned into string resources
 * by two lookup methods that throw IllegalArgumentException on any value they do not list.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersSide;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransferStatus;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

public final class MoneyTransferHistoryHolder extends com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2<com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem> {
    private final android.widget.TextView amountView;
    private final android.widget.TextView dateView;
    private final android.widget.TextView sideView;
    private final android.widget.TextView statusView;
    private final android.widget.TextView summaryView;
    private final ValueFormatter formatter;
    
    public MoneyTransferHistoryHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        // Lookups happen here rather than in bind, so a layout without one of these ids fails as
        // soon as the holder is built.
        amountView = findTextView(view, R.id.transfer_amount);
        dateView = findTextView(view, R.id.transfer_date);
        sideView = findTextView(view, R.id.transfer_side);
        statusView = findTextView(view, R.id.transfer_status);
        summaryView = findTextView(view, R.id.transfer_summary);
        formatter = getApp().getVendorFactory().getValuesFormatter();
    }

    /**
     * Finds a TextView by id, failing if the view is missing or has another type.
     */
    private static TextView findTextView(View view, int id) {
        View found = view.findViewById(id);
        if (found instanceof TextView) {
            return (TextView) found;
        }
        // A null result means the id is absent from this layout; getResourceName turns the int id
        // into a readable name for the message.
        if (found == null) {
            Context context = view.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(id));
        }
        // Reached when the id exists but belongs to another widget type, so the message names that
        // type.
        throw new RuntimeException("Wrong id. Found: " + found.getClass().getCanonicalName());
    }
    
    private final int getSideTextResId(MoneyTransfersSide side) {
        int resId;
        // side.equals is called on the argument, so a null side throws NullPointerException before
        // any check.
        if (side.equals(MoneyTransfersSide.DEBIT)) {
            resId = R.string.money_transfers_side_debit;
        } else {
            // Only DEBIT and CREDIT map to text; any other side value stops the bind with an
            // exception.
            if (!side.equals(MoneyTransfersSide.CREDIT)) {
                throw new IllegalArgumentException("side");
            }
            resId = R.string.money_transfers_side_credit;
        }
        return resId;
    }
    
    private final int getStatusTextResId(MoneyTransferStatus status) {
        int resId;
        if (status.equals(MoneyTransferStatus.DEMAND)) {
            resId = R.string.money_transfers_status_demand;
        } else if (status.equals(MoneyTransferStatus.APPROVED)) {
            resId = R.string.money_transfers_status_approved;
        } else if (status.equals(MoneyTransferStatus.DELETED)) {
            resId = R.string.money_transfers_status_deleted;
        } else {
            // PRE_DEMAND is the last accepted status after DEMAND, APPROVED and DELETED; anything
            // else throws.
            if (!status.equals(MoneyTransferStatus.PRE_DEMAND)) {
                throw new IllegalArgumentException("status");
            }
            resId = R.string.money_transfers_status_pre_demand;
        }
        return resId;
    }
    
    @java.lang.Override()
    public void bind(MoneyTransfersHistoryItem item) {
        amountView.setText(CompressedDecimal.toDisplayString(item.getAmount()));
        dateView.setText(formatter.formatDate(item.getTimestamp()));
        // The empty Object array means the resource string is used without format arguments.
        sideView.setText(getString(getSideTextResId(item.getSide()), new Object[0]));
        statusView.setText(getString(getStatusTextResId(item.getStatus()), new Object[0]));
        summaryView.setText(item.getSummary());
    }
}
