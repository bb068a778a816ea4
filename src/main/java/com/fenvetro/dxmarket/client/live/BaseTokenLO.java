/*
 * Base for subscriptions whose requests carry a toggle, a sequence and a token. getCurrentRequest
 * writes all three onto the request that BaseSubscription builds, so a subclass that calls super
 * first gets them on every request. restart clears the position, flips the toggle and sends.
 * isEmptyData reads the position from the snapshot or from the pending request, depending on
 * isUpToDate.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.dxmarket.model.common.base.RequestBase;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;

public abstract class BaseTokenLO extends BaseSubscription {
    private long sequence;
    private String token;
    /**
     * Starts as the empty string and changes only in restart.
     */
    private String toggle;

    protected BaseTokenLO(String name, UpdateResponse response) {
        super(name, response);
        token = "";
        toggle = "";
    }

    @Override
    public ChangeRequest getCurrentRequest() {
        RequestBase request = (RequestBase) super.getCurrentRequest();
        request.setToggle(toggle);
        request.setSequence(sequence);
        request.setToken(token);
        return request;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setToken(String token) {
        if (token == null) {
            throw new IllegalArgumentException("token must be nonnull");
        }
        this.token = token;
    }

    public void restart() {
        sequence = 0L;
        token = "";
        // From the initial empty string the first call gives "a", then "b", "a" and so on, so each
        // restart's request carries a different toggle even though sequence and token are reset.
        toggle = toggle.equals("a") ? "b" : "a";
        requestUpdate();
    }

    public void requestUpdate() {
        request(getCurrentRequest());
    }

    // true when neither the response (if up to date) nor the last request carries a position
    public boolean isEmptyData() {
        if (isUpToDate()) {
            LiveObjectData lod = (LiveObjectData) getSnapshot();
            return lod.getSequence() == 0L && lod.getToken().isEmpty() && lod.getError().equals(ErrorInfo.INSTANCE);
        } else {
            RequestBase request = (RequestBase) getRequest();
            return request.getSequence() == 0L && request.getToken().isEmpty();
        }
    }
}
