/*
 * Shows the model's themes in a single-choice list and applies the checked one. The constructor
 * requires theme_list to be a ListView and wires the apply button. onModelSet fills the list from
 * ThemeSettingsViewModel, checks the first row, then follows the model's theme LiveData to keep
 * the check in sync. Until onModelSet runs, themes is null and a tap on apply does nothing.
 */
package com.fenvetro.dxmarket.client.ui.settings.theme;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmobile.global.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A simple ViewController for a list of themes stored in the {@link ThemeSettingsViewModel}.
 */
public final class ThemeSelectionPresenter extends ViewHolder<ThemeSettingsViewModel> {

    private List<? extends ThemeType> themes;
    private ListView themeList;

    public ThemeSelectionPresenter(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        // mask 8 leaves the fourth constructor argument at its default value
        super(rootView, lifecycleOwner, screenToken);
        View view = rootView.findViewById(R.id.theme_list);
        String notFoundPrefix = "View not found! ";
        String message;
        // Any other view, or none, fails at once: a missing view reports the id's resource name
        // and a wrong type reports the class found.
        if (view instanceof ListView) {
            this.themeList = (ListView) view;
            rootView.findViewById(R.id.apply_theme_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    List<? extends ThemeType> list = themes;
                    if (list != null) {
                        // The checked row index picks the theme from the list stored by
                        // onModelSet, so rows and themes must stay in the same order.
                        ThemeSelectionPresenter.this.getModel().setTheme(list.get(ThemeSelectionPresenter.this.themeList.getCheckedItemPosition()));
                    }

                }
            });
        } else {
            if (view == null) {
                Context context = rootView.getContext();
                message = notFoundPrefix + context.getResources().getResourceName(R.id.theme_list);
                throw new RuntimeException(message);
            }

            message = "Wrong id. Found: " + view.getClass().getCanonicalName();
            throw new RuntimeException(message);
        }

    }

    @Override
    protected void onModelSet() {
        List<ThemeType> list = this.getModel().getThemes();
        this.themes = list;
        Iterable<ThemeType> iterable = list;
        // Names are added in the themes list's order, so row i shows the name of themes.get(i).
        Collection<String> names = new ArrayList<String>(list.size());

        ArrayList<String> themeNames;
        for (ThemeType it : iterable) {
            String string = this.getContext().getString(it.getNameResId());
            names.add(string);
        }
        themeNames = (ArrayList<String>) (names);

        this.themeList.setAdapter((ListAdapter) (new ArrayAdapter<String>(this.getContext(), R.layout.list_item_settings, themeNames)));
        // Row 0 is checked up front, so a position is checked even if the LiveData holds no value
        // yet.
        this.themeList.setItemChecked(0, true);
        this.getModel().getThemeLiveData().observe(this.getLifecycleOwner(), new ValueObserver<ThemeType>() {
            @Override
            public void onChanged(ThemeType it) {
                // The theme's code is used directly as the row index; for example DARK with code 1
                // checks row 1, which matches only while getThemes lists themes in code order.
                ThemeSelectionPresenter.this.themeList.setItemChecked(it.getCode(), true);
            }
        });
    }
}
