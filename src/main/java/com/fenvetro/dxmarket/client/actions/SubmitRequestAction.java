/*
 * Sends a sign-up request. createTask gets or creates the dictionary live object for the id, and
 * createResult attaches the stored SignUpTO to that object's sign-up request and returns it.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.signup.SignUpTO;
import com.fenvetro.dxmarket.signup.request.SignUpRequestTO;
import com.fenvetro.dxmarket.client.live.DictionaryLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class SubmitRequestAction extends BaseAction {

    private final SignUpTO request;

    /**
     * The SignUpTO is stored unchecked, so a null is passed straight to setSignUpTO when
     * createResult runs.
     */
    public SubmitRequestAction(ActionContext component, LiveObjectListener listener, SignUpTO request) {
        super(component, listener);
        this.request = request;
    }

    protected DataSubscription createTask(String chartId, DataRegistry sourceRegistry) {
        return DictionaryLO.getOrCreate(sourceRegistry, chartId);
    }

    protected ChangeRequest createResult(DataSubscription filter) {
        SignUpRequestTO result = ((DictionaryLO) filter).getSignUpRequest();
        result.setSignUpTO(request);
        return result;
    }
}
