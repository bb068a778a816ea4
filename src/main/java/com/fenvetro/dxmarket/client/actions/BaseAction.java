/*
 * Base for client actions built on AbstractRequest. It takes the registry, executor, result
 * listener and state model from an ActionContext, and starts each run under a new transaction id.
 * A run may start only at state level 2, and completion is reported to the listener with the
 * action itself as source.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.request.AbstractRequest;

public abstract class BaseAction extends AbstractRequest {

    /**
     * Static, so shared by every subclass: the first run gets Action1, the next Action2, and so
     * on.
     */
    private static int actionCounter = 1;
    private final ResultListener resultListener;
    private final StateModel session;


    public BaseAction(ActionContext component, LiveObjectListener listener) {
        super(component.getSession(), listener, component.getDispatcher());
        resultListener = component.getListener();
        session = component.getAuthManager();
    }


    @Override
    protected void onCompleted(boolean result) {
        resultListener.onResult(this, result);
    }

    @Override
    protected boolean canStart() {
        // Any other level, for example 0 or 1, makes canStart return false.
        return 2 == session.getLevel();
    }

    public boolean execute() {
        // every run gets its own transaction id
        String tid = "Action" + actionCounter++;
        return start(tid);
    }

    /**
     * Starts the action as {@link com.fenvetro.mobtr.request.Action} callers do: the same as execute().
     */
    @Override
    public boolean toLabelRecords() {
        return execute();
    }
}
