/*
 * Supplies a BaseAction with two overrides. The task is a NewsSubscription for the given currency.
 * The result is the task's current request, cast to AddCommentActionRequestTO and filled with the
 * order id as client comment id, the account as comment text, and the symbol.
 */
package com.fenvetro.dxmarket.client.order.request;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BaseAction;
import com.fenvetro.dxmarket.client.live.NewsSubscription;
import com.fenvetro.dxmarket.comments2.AddCommentActionRequestTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class OrderRequest extends BaseAction {

    private final long orderId;
    private final String account;
    private final String symbol;

    public OrderRequest(ActionContext context, LiveObjectListener listener, String symbol, long orderId, String account) {
        super(context, listener);
        this.orderId = orderId;
        this.account = account;
        this.symbol = symbol;
    }

    @Override
    protected DataSubscription createTask(String currency, DataRegistry dataRegistry) {
        return NewsSubscription.getInstance(dataRegistry, currency);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        // The task's current request must be an AddCommentActionRequestTO, or the cast throws
        // ClassCastException.
        AddCommentActionRequestTO result = (AddCommentActionRequestTO) task.getCurrentRequest();
        result.setClientCommentId(orderId);
        result.setComment(account);
        result.setSymbol(symbol);
        return result;
    }
}
