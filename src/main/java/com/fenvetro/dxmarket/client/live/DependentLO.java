package com.fenvetro.dxmarket.client.live;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Subscription that keeps its current request while it has observers
 * and sends it when the first observer is added.
 */
public abstract class DependentLO extends BaseSubscription {
    protected DependentLO(String name, UpdateResponse response) {
        super(name, response);
    }

    @Override
    protected ChangeRequest computeRequest(UpdateResponse response) {
        // With observers attached, the current request is kept. With none, the base class decides.
        return getObservers().size() > 0 ? getCurrentRequest() : super.computeRequest(response);
    }

    @Override
    public void addObserver(LiveObjectListener observer) {
        super.addObserver(observer);
        // The count is 1 only right after the first observer is added, so the request goes out
        // once per change from 0 to 1.
        if (getObservers().size() == 1) {
            request(getCurrentRequest());
        }
    }

    @Override
    public void removeObserver(LiveObjectListener observer) {
        super.removeObserver(observer);
        getObservers().size();
    }
}
