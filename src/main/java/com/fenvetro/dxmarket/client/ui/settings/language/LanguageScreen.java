/*
 * Data screen for language selection with a single LanguageListHolder part. On each refresh it
 * reads the stored language code from the app's cache manager, converts it with
 * AppLanguage.fromCode and notifies the parts with the result.
 */
package com.fenvetro.dxmarket.client.ui.settings.language;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.util.AppLanguage;

class LanguageScreen extends DataScreen {
    public LanguageScreen(Context context) {
        super(context);
    }

    protected BaseViewHolder[] createParts(View root) {
        return new BaseViewHolder[]{new LanguageListHolder(this.getContext(), root, this)};
    }

    protected int getLayoutResId() {
        return R.layout.language_content;
    }

    protected void refreshData() {
        // The parent refresh runs before the current language is sent to the parts.
        super.refreshData();
        this.notifyParts(AppLanguage.fromCode(this.getApp().getCacheManagerField().appLanguage().get()));
    }
}
