/*
 * Renders a list of SettingItem values into a KeyValueLayout as one vertical group of text rows.
 * Each row dispatches a SettingSelectedEvent for its own item when clicked. Data arrives through
 * bindData or showItems, and each call swaps in a freshly built ViewTree as the layout's adapter.
 * convertUpdate lets only List values through and turns anything else into null.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Orientation;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.List;

final class SettingsItemsHolder extends BaseViewHolder {
    private final KeyValueLayout layout;

    SettingsItemsHolder(Context context, View root, EventListener listeners) {
        super(context, root, listeners);
        this.layout = (KeyValueLayout) ViewUtils.findView(root, R.id.settings_layout);
    }

    /**
     * Builds one TextItem per entry in list order, labelled with the item's resolved title; for
     * [LANGUAGE, THEME] the children array has length 2 with LANGUAGE first, and an empty list
     * gives a group with no children.
     */
    private KeyValueItem buildItems(List<SettingItem> items) {
        KeyValueItem[] children = new KeyValueItem[items.size()];

        for (int index = 0; index < items.size(); index++) {
            // Held in a final local so that each row's click listener captures its own item, not
            // the loop index.
            final SettingItem item = items.get(index);
            children[index] = new TextItem(ViewKey.INVALID, R.layout.settings_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, this.getContext().getString(item.getTitleRes())).put(KeyValueItem.CLICK_LISTENER_KEY, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enclosing holder, not the click listener, is named as the event source
                    // here.
                    SettingsItemsHolder.this.getListeners().dispatch(new SettingSelectedEvent(SettingsItemsHolder.this, item));
                }
            }).build());
        }

        // The group is always vertical with fixed divider handling and empty properties of its
        // own; only the children vary.
        return new LinearGroup(ViewKey.INVALID, R.layout.settings_group, Orientation.VERTICAL, DividerMode.EXCLUDE_EXCLUDE, new ViewProperties.Builder().build(), children);
    }

    public void showItems(List<SettingItem> items) {
        this.layout.setAdapter(new ViewTree(this.buildItems(items)));
    }

    protected Object convertUpdate(Object update) {
        return this.asSettings(update);
    }

    public void bindData(Object viewModel) {
        // Hands the model straight to showItems, so the whole row set is rebuilt on every bind.
        this.showItems((List) viewModel);
    }

    protected List<SettingItem> asSettings(Object update) {
        // Non-list updates become null instead of throwing a ClassCastException.
        return update instanceof List ? (List) update : null;
    }
}
