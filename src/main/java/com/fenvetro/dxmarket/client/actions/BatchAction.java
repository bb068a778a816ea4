/*
 * Sends a user-settings update carrying one setting stored as a push-token entry. The public
 * constructor fixes the type to PUSH_TOKEN and delegates to a private one that wraps the setting
 * in a one-element list. When the request runs, createTask gets or creates the config live object
 * for the id, and createResult copies each wrapped setting into that object's current
 * UpdateUserSettingsRequest.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.settings.UpdateUserSettingsRequest;
import com.fenvetro.dxmarket.settings.UserSetting;
import com.fenvetro.dxmarket.settings.UserSettingWrapper;
import com.fenvetro.dxmarket.settings.UserSettingsEnum;
import com.fenvetro.dxmarket.client.live.ConfigLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class BatchAction extends BaseAction {

    private final ObjectList items;

    public BatchAction(ActionContext component, LiveObjectListener listener, UserSetting s) {
        this(component, listener, UserSettingsEnum.PUSH_TOKEN, s);
    }

    private BatchAction(ActionContext component, LiveObjectListener listener, UserSettingsEnum type, TransferObject item) {
        super(component, listener);
        UserSettingWrapper now = new UserSettingWrapper();
        now.setUserSettingsEnum(type);
        now.setData(item);
        // Capacity 1 matches the single wrapper appended next, and the shown code adds nothing
        // after construction.
        items = new ObjectArrayList(1);
        items.append(now);
    }

    protected DataSubscription createTask(String s, DataRegistry context) {
        return ConfigLO.getOrCreate(s, context);
    }

    protected ChangeRequest createResult(DataSubscription filter) {
        // The cast requires the current request to be an UpdateUserSettingsRequest; any other type
        // throws ClassCastException.
        UpdateUserSettingsRequest AccountChanger = (UpdateUserSettingsRequest) filter.getCurrentRequest();
        // Settings are added in list order, which here is just the one wrapper.
        for (int i = 0; i < items.size(); i++) {
            UserSettingWrapper setting = (UserSettingWrapper) items.elementAt(i);
            AccountChanger.addSetting(setting);
        }
        return AccountChanger;
    }
}
