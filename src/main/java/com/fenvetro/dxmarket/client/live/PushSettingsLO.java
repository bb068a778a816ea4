/*
 * Builds push-settings requests as a NameModePayload whose mode is always PUSH_SETTINGS and which
 * carries the stored locale and instruments. setLocale only stores the value; requestUpdate builds
 * and sends the request. getDefault uses the fixed name "PushSettings", and getOrCreate reuses or
 * registers the instance for a name.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.push.NameMode;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.model.push.PushSettingsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class PushSettingsLO extends BaseSubscription {
    private String locale = "";
    private ElementList instruments = ElementList.EMPTY_LIST;

    private PushSettingsLO(String name, UpdateResponse response) {
        super(name, response);
    }

    public static PushSettingsLO getDefault(DataRegistry registry) {
        return getOrCreate("PushSettings", registry);
    }

    public static PushSettingsLO getOrCreate(String name, DataRegistry registry) {
        PushSettingsLO result = (PushSettingsLO) registry.findSubscription(name);
        if (result == null) {
            result = new PushSettingsLO(name, new PushSettingsResponse());
            registry.register(result);
        }
        return result;
    }

    @Override
    public ChangeRequest getCurrentRequest() {
        NameModePayload nameModePayload = (NameModePayload) super.getCurrentRequest();

        nameModePayload.setMode(NameMode.PUSH_SETTINGS);
        nameModePayload.setLocale(locale);
        nameModePayload.setInstruments(instruments);
        // The toggle is set opposite to the one on the request behind the current snapshot. "a"
        // there gives "b" and any other value gives "a", so each new request differs from the one
        // last answered.
        nameModePayload.setToggle(((NameModePayload) getSnapshot().getChange()).getToggle().equals("a") ? "b" : "a");

        return nameModePayload;
    }

    public void setLocale(String locale) {
        if (locale == null) {
            throw new IllegalArgumentException("locale mustn't be null");
        }

        this.locale = locale;
    }

    public void requestUpdate() {
        request(getCurrentRequest());
    }
}
