/*
 * Switches a money transfer screen from its content to a result panel and wires the panel's single
 * button. Error info shows a failure message, or a retry prompt when the connection was lost. A
 * transfer result shows the success text and sets the button to open either the transfer history
 * or the account info screen. The constructor checks that the message and button views exist with
 * the right types and fails fast otherwise.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.ValueEvent;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmobile.global.R;

public final class GlbResultViewHolder extends SimpleViewHolder {

    private final View contentView;
    private final View resultLayout;
    private final TextView messageView;
    private final Button actionButton;

    /**
     * Content and result layout are looked up without checks; the message and button views throw a
     * RuntimeException naming the missing id or the wrong class found.
     */
    public GlbResultViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);
        contentView = view.findViewById(R.id.content_view);
        resultLayout = view.findViewById(R.id.result_layout);
        View foundMessage = view.findViewById(R.id.result_message);
        if (foundMessage instanceof TextView) {
            messageView = (TextView) foundMessage;
            View foundButton = view.findViewById(R.id.result_button);
            if (foundButton instanceof Button) {
                ((Button) foundButton).setOnClickListener(new OpenAccountInfoListener((Button) foundButton, this));
                actionButton = (Button) foundButton;
                return;
            }
            if (foundButton != null) {
                throw new RuntimeException("Wrong id. Found: " + foundButton.getClass().getCanonicalName());
            }
            Context viewContext = view.getContext();
            throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.result_button));
        }
        if (foundMessage == null) {
            Context viewContext = view.getContext();
            throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.result_message));
        }
        throw new RuntimeException("Wrong id. Found: " + foundMessage.getClass().getCanonicalName());
    }

    private final boolean isLostConnectionError(ErrorInfo errorInfo) {
        return "lost_internet_connection_error_code".equals(errorInfo.getErrorCode());
    }

    @Override
    protected Object convertUpdate(Object obj) {
        final String localizedMessage;
        if ((obj instanceof ErrorInfo)) {
            View content = contentView;
            ViewAnimationsKt.setVisibleOrGone(content, false, false, null, null);
            View localContent = resultLayout;
            ViewAnimationsKt.setVisibleOrGone(localContent, true, false, null, null);
            // Only this exact error code gets the retry flow; every other error shows the generic
            // failure text.
            if (isLostConnectionError((ErrorInfo) obj)) {
                messageView.setText(getString(R.string.money_transfers_internet_lost_retry_error, new Object[0]));
                actionButton.setText(getString(R.string.money_transfers_collateral_retry, new Object[0]));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Retrying restores the content panel before dispatching, so the screen is
                        // back in its normal state before the listeners react.
                        View content = contentView;
                        ViewAnimationsKt.setVisibleOrGone(content, true, false, null, null);
                        View resultContent = resultLayout;
                        ViewAnimationsKt.setVisibleOrGone(resultContent, false, false, null, null);
                        getListeners().dispatch(new PlainEvent(GlbResultViewHolder.this));
                    }
                });
            } else {
                // A null message becomes an empty string so the format never prints the word null.
                localizedMessage = ((ErrorInfo) obj).getMessage() != null ? ((ErrorInfo) obj).getMessage() : "";
                messageView.setText(getString(R.string.money_transfers_action_fail, localizedMessage));
                // The click listener is not replaced here, so the button keeps its current action,
                // which is the account-info one from the constructor unless an earlier update
                // replaced it.
                actionButton.setText(getString(R.string.ok, new Object[0]));
            }
            return null;
        }
        if ((obj instanceof TransferResult)) {
            View content = contentView;
            ViewAnimationsKt.setVisibleOrGone(content, false, false, null, null);
            View localContent = resultLayout;
            ViewAnimationsKt.setVisibleOrGone(localContent, true, false, null, null);
            messageView.setText(getString(R.string.money_transfers_action_success, new Object[0]));
            // The success flag only picks the button's target: true opens transfer history, false
            // opens account info; the button text is left as it was.
            if (((TransferResult) obj).getSuccess()) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        getListeners().dispatch(new ValueEvent(GlbResultViewHolder.this, GlbScreen.TRANSFERS_HISTORY.getIndex()));
                    }
                });
            } else {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        getListeners().dispatch(new ValueEvent(GlbResultViewHolder.this, GlbScreen.ACCOUNT_INFO.getIndex()));
                    }
                });
            }
        }
        return null;
    }
}
