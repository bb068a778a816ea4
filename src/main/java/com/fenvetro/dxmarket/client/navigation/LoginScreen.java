/*
 * Sends the user back to the login screen and ends the current session's state.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmobile.global.GlbApplication;

import java.util.Map;

public final class LoginScreen implements Screen {
    private final GlbApplication app;

    public LoginScreen(GlbApplication application) {
        Intrinsics.checkNotNullParameter(application, "app");
        this.app = application;
    }

    @Override // com.fenvetro.dxmarket.client.navigation.Screen
    public void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(map, "data");
        // Retire user-dependent repositories first, so the next session gets freshly built
        // instances. Then start the login screen and finish the current activity so it does not
        // remain behind it. The data map is ignored.
        this.app.getDataStore().retireUserDependent();
        appCompatActivity.startActivity(this.app.getComponent().createScreenIntent(appCompatActivity, ".auth_root_screen_login"));
        appCompatActivity.finish();
    }
}
