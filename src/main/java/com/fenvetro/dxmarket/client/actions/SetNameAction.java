/*
 * Sends a push-settings rename. createTask gets or creates the push-settings live object for the
 * id. createResult sets the RENAME mode, the stored key as locale and the element list as
 * instruments on that object's current request.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.model.push.NameMode;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.client.live.PushSettingsLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class SetNameAction extends BaseAction {

    private final String name;
    private final ElementList mode;

    public SetNameAction(ActionContext component, LiveObjectListener listener, String key, ElementList mode) {
        super(component, listener);
        this.name = key;
        this.mode = mode;
    }

    protected DataSubscription createTask(String chartId, DataRegistry context) {
        return PushSettingsLO.getOrCreate(chartId, context);
    }

    protected ChangeRequest createResult(DataSubscription filter) {
        // The cast requires the current request to be a NameModePayload. It is changed in place
        // and returned.
        NameModePayload formatter = (NameModePayload) filter.getCurrentRequest();
        formatter.setMode(NameMode.RENAME);
        formatter.setLocale(name);
        formatter.setInstruments(mode);
        return formatter;
    }
}
