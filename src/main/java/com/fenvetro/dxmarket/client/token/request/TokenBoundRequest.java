/*
 * Action that sends a change request carrying a fixed token. The base action gets its subscription
 * from createTask, here the shared reference data object for the given type, and then asks
 * createResult for the request to send. That request is the subscription's current one with the
 * token set.
 */
package com.fenvetro.dxmarket.client.token.request;

import com.fenvetro.dxmarket.model.news.TokenChangeRequest;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ContextualAction;
import com.fenvetro.dxmarket.client.live.ReferenceDataLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class TokenBoundRequest extends ContextualAction {

    private final String token;

    public TokenBoundRequest(ActionContext context, LiveObjectListener listener, String token) {
        super(context, listener);
        this.token = token;
    }

    @Override
    protected DataSubscription createTask(String type, DataRegistry registry) {
        return ReferenceDataLO.getOrCreate(registry, type);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription subscription) {
        // The current request must be a TokenChangeRequest; the object getCurrentRequest returns
        // is itself changed and returned.
        TokenChangeRequest request = (TokenChangeRequest)subscription.getCurrentRequest();
        request.setToken(token);
        return request;
    }
}
