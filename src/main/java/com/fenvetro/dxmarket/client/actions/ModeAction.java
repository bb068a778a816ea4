/*
 * Sends an alert-settings change that selects an AlertTemplate. createTask gets the alert-settings
 * subscription for the id, and createResult sets the template on its cached TimedPayload with the
 * kind MODE.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.alert.AlertTemplate;
import com.fenvetro.dxmarket.api.alert.request.PayloadKind;
import com.fenvetro.dxmarket.model.alert.settings.TimedPayload;
import com.fenvetro.dxmarket.client.live.AlertSettingsSubscription;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class ModeAction extends BaseAction {

    private final AlertTemplate mode;

    public ModeAction(ActionContext component, LiveObjectListener listener, AlertTemplate mode) {
        super(component, listener);
        this.mode = mode;
    }

    protected DataSubscription createTask(String s, DataRegistry context) {
        return AlertSettingsSubscription.getInstance(context, s);
    }

    protected ChangeRequest createResult(DataSubscription filter) {
        // The kind marks which field of the shared TimedPayload carries the change.
        // LongValueAction sets VALUE with a long on the same payload type.
        TimedPayload ModeChanger = ((AlertSettingsSubscription) filter).saveToCache();
        ModeChanger.setTemplate(mode);
        ModeChanger.setKind(PayloadKind.MODE);
        return ModeChanger;
    }
}
