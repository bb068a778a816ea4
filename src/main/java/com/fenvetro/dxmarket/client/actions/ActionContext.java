/*
 * Bundles the four collaborators that actions built on BaseAction read in their constructors: a
 * data registry, a runnable executor, a state model and a result listener. One context can be
 * handed to many actions.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.RunnableExecutor;

public class ActionContext {

    private final DataRegistry session;
    private final RunnableExecutor dispatcher;
    private final StateModel authManager;
    private final ResultListener listener;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public ActionContext(DataRegistry session, RunnableExecutor dispatcher, StateModel authManager, ResultListener listener) {
        this.session = session;
        this.dispatcher = dispatcher;
        this.authManager = authManager;
        this.listener = listener;
    }


    public ResultListener getListener() {
        return listener;
    }

    public DataRegistry getSession() {
        return session;
    }

    public StateModel getAuthManager() {
        return authManager;
    }

    public RunnableExecutor getDispatcher() {
        return dispatcher;
    }
}
