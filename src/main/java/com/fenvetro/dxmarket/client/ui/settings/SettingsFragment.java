/*
 * Settings screen fragment whose Factory writes a restricted flag into the arguments bundle. When
 * the view controller is built, that flag picks either a two-item or a four-item SettingItem list,
 * which is handed to a SettingsListContent. Title and divider use are fixed by overrides, and a
 * cache map is cleared when the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import android.content.Context;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;
import java.util.List;

public final class SettingsFragment extends BaseScreenFragment {
    /**
     * Bundle key for the restricted flag, used both by Factory.create when writing and by
     * newViewController when reading, so both sides agree.
     */
    private static String restrictedKey = "KEY_RESTRICTED_SETTINGS";

    public final static Factory FACTORY = new Factory(null);

    public static final String getRestrictedKey() {
        return restrictedKey;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_settings;
    }

    @Override
    protected boolean usesDivider() {
        return true;
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * The only public constructor takes a marker and delegates to the private no-arg one;
         * FACTORY is built through it with null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Arguments are attached before the fragment is returned, so they are present by the time
         * newViewController reads them.
         */
        private final SettingsFragment create(boolean restricted) {
            SettingsFragment fragment = new SettingsFragment();
            Bundle args = new Bundle();
            args.putBoolean(SettingsFragment.getRestrictedKey(), restricted);
            fragment.setArguments(args);
            return fragment;
        }

        public final SettingsFragment createRestricted() {
            return create(true);
        }

        public final SettingsFragment createFull() {
            return create(false);
        }
    }

    @Override
    protected BaseScreen newViewController() {
        Context context = this.getContext();
        Bundle arguments = this.getArguments();
        // A fragment created without the factory has no arguments, and Intrinsics.throwNpe then
        // throws a NullPointerException.
        if (arguments == null) {
            Intrinsics.throwNpe();
        }

        // Restricted mode only offers language and theme
        List items = arguments.getBoolean(restrictedKey, false) ? CollectionsKt.listOf(new SettingItem[]{SettingItem.LANGUAGE, SettingItem.THEME}) : CollectionsKt.listOf(new SettingItem[]{SettingItem.USER_SETTINGS, SettingItem.PUSH_NOTIFICATIONS, SettingItem.LANGUAGE, SettingItem.THEME});
        // The flag defaults to false, so a bundle without the key gives the full list
        // USER_SETTINGS, PUSH_NOTIFICATIONS, LANGUAGE, THEME in that display order.
        return (BaseScreen) (new SettingsListContent(context, items));
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the parent has finished tearing down the view.
        this.clearCache();
    }

    private HashMap viewCache;

    /**
     * Clears the map only if it has been created; a null map is left as it is.
     */
    public void clearCache() {
        if (viewCache != null) viewCache.clear();
    }
}
