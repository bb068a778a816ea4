/*
 * Data screen that holds a fixed SettingItem list and pushes it to its parts on every refresh. Its
 * single part is a SettingsItemsHolder built over the settings_content layout, with this screen
 * acting as its event listener.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;

import java.util.List;

public class SettingsListContent extends DataScreen {
    private List<SettingItem> items;

    protected void refreshData() {
        // The parent refresh runs first, then the stored list is sent to the parts.
        super.refreshData();
        this.notifyParts(this.items);
    }

    protected int getLayoutResId() {
        return R.layout.settings_content;
    }

    public SettingsListContent(Context context, List<SettingItem> items) {
        super(context);
        this.items = items;
    }

    protected BaseViewHolder[] createParts(View root) {
        return new BaseViewHolder[]{new SettingsItemsHolder(this.getContext(), root, this)};
    }
}
