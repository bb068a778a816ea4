package com.fenvetro.dxmobile.global;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part (Robolectric): Robolectric's TabHost finds its tab widget only through an
 * activity context, so a TabHost inflated for a fragment's view before it is attached (the orders
 * screen's status tabs) has none; Android's TabHost finds it among its own children, as this does.
 * As on Android, a tapped tab indicator makes its tab the current one, and choosing the tab that
 * is already current changes nothing (Robolectric's calls the listener again).
 */
@Implements(TabHost.class)
public class ShadowTabHostWidget extends ShadowTabHost {
    @RealObject
    private TabHost tabHost;

    private final List<String> tags = new ArrayList<>();

    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return tabHost.findViewById(android.R.id.tabs);
    }

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        final int index = tags.size();
        tags.add(spec.getTag());
        View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
        if (indicator != null) {
            indicator.setOnClickListener(v -> tabHost.setCurrentTab(index));
        }
    }

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        if (index != getCurrentTab()) {
            super.setCurrentTab(index);
        }
    }

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        if (tags.contains(tag)) {
            setCurrentTab(tags.indexOf(tag));
        }
    }
}
