/*
 * Sends an alert-settings change carrying a long value. createTask gets the alert-settings
 * subscription for the id, and createResult writes the value into its cached TimedPayload and
 * marks the kind as VALUE.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.api.alert.request.PayloadKind;
import com.fenvetro.dxmarket.model.alert.settings.TimedPayload;
import com.fenvetro.dxmarket.client.live.AlertSettingsSubscription;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class LongValueAction extends BaseAction {

    private final long value;

    public LongValueAction(ActionContext component, LiveObjectListener listener, long value) {
        super(component, listener);
        this.value = value;
    }

    protected DataSubscription createTask(String abstractRecord, DataRegistry sourceRegistry) {
        return AlertSettingsSubscription.getInstance(sourceRegistry, abstractRecord);
    }

    protected ChangeRequest createResult(DataSubscription base) {
        // The cast requires the subscription made by createTask. ModeAction uses the same
        // subscription type but sets a template and the MODE kind.
        TimedPayload AccountChanger = ((AlertSettingsSubscription) base).saveToCache();
        AccountChanger.setValue(value);
        AccountChanger.setKind(PayloadKind.VALUE);
        return AccountChanger;
    }
}
