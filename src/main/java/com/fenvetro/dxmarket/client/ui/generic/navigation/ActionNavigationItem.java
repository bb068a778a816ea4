/*
 * A fragment navigation entry that also carries a runnable to perform instead of, or beside,
 * opening its fragment.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;

public class ActionNavigationItem extends FragmentNavigationItem {

    /**
     * Stored here rather than passed to the base constructor, so the inherited getAction() returns
     * null for this item. Callers must read getCustomAction().
     */
    private final Runnable action;

    public ActionNavigationItem(@DrawableRes int iconId,
                                @StringRes int titleId,
                                @NonNull Class<? extends BaseFragment> fragmentClass,
                                Runnable action) {
        super(iconId, titleId, fragmentClass);
        this.action = action;
    }

    @Nullable
    public Runnable getCustomAction() {
        return action;
    }
}
