package com.fenvetro.dxmarket.client.navigation;

import c.f.b.k;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStartedEvent;

import java.util.Map;

/**
 * Ignores the data and starts a search through the event path of EventScreen.
 */
public final class SearchScreen extends EventScreen {
    public SearchScreen(DXMarketApplication app) {
        super(app);
        k.b(app, "app");
    }

    @Override // com.fenvetro.dxmarket.client.navigation.Screen
    public void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map) {
        k.b(appCompatActivity, "activity");
        k.b(map, "data");
        handleEvent(appCompatActivity, new SearchStartedEvent(this));
    }
}
