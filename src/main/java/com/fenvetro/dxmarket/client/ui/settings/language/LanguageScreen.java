package com.fenvetro.dxmarket.client.ui.settings.language;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.res.AppResources;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.content.AbstractScreenContent;
import com.fenvetro.dxmarket.client.util.AppLanguage;

class LanguageScreen extends AbstractScreenContent {
    public LanguageScreen(Context context) {
        super(context);
    }

    protected BaseViewHolder[] createParts(View root) {
        return new BaseViewHolder[]{new LanguageListHolder(this.getContext(), root, this)};
    }

    protected int getLayoutResId() {
        return AppResources.ResourceIds.language_content;
    }

    /**
     * Pushes a single value, the current language resolved from its code. LanguageListHolder
     * builds the full list itself from that value.
     */
    protected void refreshData() {
        super.refreshData();
        this.notifyParts(AppLanguage.fromCode(this.getApp().getSettings().getLanguage().getCode()));
    }
}
