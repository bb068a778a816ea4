package com.fenvetro.dxmobile.global;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part (Robolectric): Robolectric's TabHost finds its tab widget only through an
 * activity context, so a TabHost inflated for a fragment's view before it is attached (the orders
 * screen's status tabs) has none; Android's TabHost finds it among its own children, as this does.
 */
@Implements(TabHost.class)
public class ShadowTabHostWidget extends ShadowTabHost {
    @RealObject
    private TabHost tabHost;

    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return tabHost.findViewById(android.R.id.tabs);
    }
}
