/*
 * Opening the studies list ignores the data map and emits a TaggedSourceSelectEvent with this
 * screen as its source. Through handleEvent a result activity finishes and hands the event back;
 * otherwise the current listener receives it directly.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent;

import java.util.Map;

public final class StudiesListScreen extends EventScreen {
    public StudiesListScreen(DXMarketApplication app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }

    @Override // com.fenvetro.dxmarket.client.navigation.Screen
    public void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(map, "data");
        handleEvent(appCompatActivity, new TaggedSourceSelectEvent(this));
    }
}
