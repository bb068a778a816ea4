/*
 * Shows app languages as a checkable list and, when the confirm button is pressed, posts a
 * LanguageSelectedEvent for the checked row. The languages list kept by showLanguages and the
 * adapter's names share one order, so a checked position indexes straight into that list. Updates
 * are handled as a side effect of convertUpdate rather than through bindData.
 */
package com.fenvetro.dxmarket.client.ui.settings.language;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.AppLanguage;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LanguageListHolder extends BaseViewHolder {
    /**
     * Set by showLanguages; the confirm handler indexes it by the checked position, so it must be
     * set before the first click.
     */
    private List<AppLanguage> languages;
    private final ListView listView;

    LanguageListHolder(Context context, View root, EventListener listeners) {
        super(context, root, listeners);
        this.listView = (ListView) ViewUtils.findView(root, R.id.list_view);
        ViewUtils.findView(root, R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked position picks the language at the same index, because the adapter's
                // names were built in list order.
                AppLanguage language = LanguageListHolder.this.languages.get(LanguageListHolder.this.listView.getCheckedItemPosition());
                // Here this is the click listener, so the listener is the event's source.
                LanguageListHolder.this.getListeners().post(new LanguageSelectedEvent(this, language));
            }
        });
    }

    public final void showLanguages(List<AppLanguage> languages) {
        this.languages = languages;
        List<String> names = new ArrayList<>(this.languages.size());
        for (AppLanguage language : languages) {
            names.add(this.getContext().getString(language.getNameResId()));
        }

        this.listView.setAdapter(new ArrayAdapter<>(this.getContext(), R.layout.language_list_item, names));
        // Row 0 is checked by default, so there is a selection even before the current language is
        // applied.
        this.listView.setItemChecked(0, true);
    }

    protected Object convertUpdate(Object update) {
        return asLanguages(update);
    }

    public void bindData(Object viewModel) {
        this.showLanguages((List) viewModel);
    }

    // Shows every language and checks the current one; nothing is passed on
    protected List<AppLanguage> asLanguages(Object update) {
        if (update instanceof AppLanguage) {
            this.showLanguages(Arrays.asList(AppLanguage.values()));
            // The language's code is used directly as the row position, and rows follow
            // AppLanguage.values() order; a code of 1 checks the second listed value.
            this.listView.setItemChecked(((AppLanguage) update).getCode(), true);
        }

        return null;
    }
}
