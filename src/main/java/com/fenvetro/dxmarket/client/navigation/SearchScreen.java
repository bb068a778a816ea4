/*
 * Opening search ignores the data map and emits a SearchStartedEvent with this screen as its
 * source. handleEvent then either closes a result activity so the previous screen receives the
 * event, or delivers it to the current listener.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStartedEvent;

import java.util.Map;

public final class SearchScreen extends EventScreen {
    public SearchScreen(DXMarketApplication app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }

    @Override // com.fenvetro.dxmarket.client.navigation.Screen
    public void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(map, "data");
        handleEvent(appCompatActivity, new SearchStartedEvent(this));
    }
}
