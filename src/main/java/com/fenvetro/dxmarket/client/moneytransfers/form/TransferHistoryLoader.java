/*
 * Action that loads transfer history for a time range. It obtains the TransferDetailsLO registered
 * under the action's id and fills that subscription's current request with the start and end
 * timestamps.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ContextualAction;
import com.fenvetro.dxmarket.client.live.TransferDetailsLO;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class TransferHistoryLoader extends ContextualAction {
    private final long startTime;
    private final long endTime;

    public TransferHistoryLoader(ActionContext context, LiveObjectListener listener, long startTime, long endTime) {
        super(context, listener);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The id and registry come from ContextualAction; reusing the shared subscription for that id
     * avoids creating a duplicate.
     */
    @Override
    protected DataSubscription createTask(String id, DataRegistry registry) {
        return TransferDetailsLO.get(registry, id);
    }

    /**
     * The cast requires the subscription's current request to be a MoneyTransfersHistoryRequest.
     * The same request object is modified and returned.
     */
    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        ChangeRequest request = task.getCurrentRequest();
        MoneyTransfersHistoryRequest historyRequest = (MoneyTransfersHistoryRequest) request;
        historyRequest.setFromTimestamp(startTime);
        historyRequest.setToTimestamp(endTime);
        return historyRequest;
    }
}
