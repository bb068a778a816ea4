/*
 * Sends a collateral action request. createTask gets the collateral live object for the id, and
 * createResult copies the stored id and flag into its cached CollateralActionRequest.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralActionRequest;
import com.fenvetro.dxmarket.client.live.CollateralLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class SetEnabledAction extends BaseAction {

    private final long targetId;
    private final boolean enabled;

    public SetEnabledAction(ActionContext component, LiveObjectListener listener, long id, boolean enabled) {
        super(component, listener);
        this.targetId = id;
        this.enabled = enabled;
    }

    protected DataSubscription createTask(String s, DataRegistry sourceRegistry) {
        return CollateralLO.get(sourceRegistry, s);
    }

    protected ChangeRequest createResult(DataSubscription tagger) {
        CollateralActionRequest formatter = ((CollateralLO) tagger).saveToCache();
        // The target id is written as the amount and the enabled flag as the withdraw flag, so
        // enabled true sets withdraw true.
        formatter.setAmount(targetId);
        formatter.setWithdraw(enabled);
        return formatter;
    }
}
