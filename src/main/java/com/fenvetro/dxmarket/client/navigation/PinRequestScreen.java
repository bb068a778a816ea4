/*
 * Shows the PIN request dialog over the current activity and ignores the data map.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.ui.common.PinRequestDialog;

import java.util.Map;

public final class PinRequestScreen implements Screen {
    public static final Companion companion = new Companion(null);
    /**
     * The same tag is used both to find an existing dialog and to show a new one.
     */
    private static String TAG = "pin_request";

    @Override // com.fenvetro.dxmarket.client.navigation.Screen
    public void show(AppCompatActivity appCompatActivity, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(map, "data");
        String str = TAG;
        // Showing is skipped when a fragment with this tag already exists, so repeated opens do
        // not stack dialogs.
        if (appCompatActivity.getSupportFragmentManager().findFragmentByTag(str) == null) {
            new PinRequestDialog().show(appCompatActivity.getSupportFragmentManager(), str);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
