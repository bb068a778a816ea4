/*
 * Polls by running a BatchAction built from the request given to startPolling. The request is
 * stored before scheduling, so the delayed poll and every repeat until startPolling is called
 * again use that request.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.os.Looper;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BatchAction;
import com.fenvetro.dxmarket.settings.UserSetting;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class DataPollingHandler extends PeriodicHandler {

    private UserSetting request;

    public DataPollingHandler(Looper looper, Context context, Runnable onInternalError) {
        super(looper, context, onInternalError);
    }

    @Override
    protected BatchAction createSession(ActionContext context, LiveObjectListener listener) {
        return new BatchAction(context, listener, request);
    }

    public void startPolling(UserSetting request) {
        this.request = request;
        schedule();
    }

}
