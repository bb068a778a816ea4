package com.fenvetro.dxmarket.client.navigation;

import c.f.b.k;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent;

import java.util.Map;

/**
 * Ignores the data and asks for a study source through the event path of EventScreen.
 */
public final class StudiesListScreen extends EventScreen {
    public StudiesListScreen(DXMarketApplication app) {
        super(app);
        k.b(app, "app");
    }

    @Override // com.fenvetro.dxmarket.client.navigation.Screen
    public void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map) {
        k.b(appCompatActivity, "activity");
        k.b(map, "data");
        handleEvent(appCompatActivity, new TaggedSourceSelectEvent(this));
    }
}
