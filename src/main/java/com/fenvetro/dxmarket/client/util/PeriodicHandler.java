/*
 * Handler that runs a session about one second after each schedule call, on the given looper.
 * handleMessage builds the session through the subclass, with a presenter on the stored context
 * and a listener. When the response carries a defined error, that listener runs the callback, if
 * one was given, and cancels pending polls. If execute reports failure, another attempt is
 * scheduled.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BatchAction;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.dxmarket.settings.UpdateUserSettingsResponse;

public abstract class PeriodicHandler extends Handler {

    private final Context context;
    private final Runnable callback;

    public PeriodicHandler(Looper looper, Context context, Runnable callback) {
        super(looper);
        this.context = context;
        this.callback = callback;
    }

    protected abstract BatchAction createSession(ActionContext context, LiveObjectListener listener);

    public void schedule() {
        // Message code 0 is the only one sent, which lets cancel drop every pending poll.
        sendEmptyMessageDelayed(0, 1000L); // polling request frequency
    }

    public void cancel() {
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean success = createSession(new DefaultPresenter(context), new BaseStateListener() {

            @Override
            public void dataChanged(DataSubscription subscription) {
                UpdateUserSettingsResponse response = (UpdateUserSettingsResponse) subscription.getSnapshot();
                if (!response.getError().isUndefined()) {
                    if (PeriodicHandler.this.callback != null) {
                        PeriodicHandler.this.callback.run();
                    }
                    PeriodicHandler.this.cancel();
                }
            }

        }).execute();

        if (!success) {
            schedule();
        }
    }

}
