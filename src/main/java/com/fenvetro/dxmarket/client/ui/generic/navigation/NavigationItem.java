/*
 * The base navigation entry: an icon id, a title string resource, an optional action and
 * checked/selected flags. The accept method is the visitor double dispatch that subclasses
 * override to reach the matching visit method.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fenvetro.dxmarket.client.ui.generic.navigation.visitor.NavigationVisitor;

/**
 * T narrows which visitor type accept takes. The subclasses shown all use NavigationVisitor.
 */
public class NavigationItem<T extends NavigationVisitor> {

    private final int iconId;
    private final int titleId;
    private final Runnable action;
    private boolean checked;
    /**
     * Only a setter is shown; no getter exposes it.
     */
    private boolean selected;

    public NavigationItem(@DrawableRes int iconId, @StringRes int titleId) {
        this(iconId, titleId, null);
    }

    public NavigationItem(@DrawableRes int iconId, @StringRes int titleId, Runnable action) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.action = action;
    }

    /**
     * Plain items reach visitItem. FragmentNavigationItem and NavigationGroup override this.
     */
    public void accept(@NonNull T visitor) {
        visitor.visitItem(this);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final NavigationItem<?> that = (NavigationItem<?>) o;

        return iconId == that.iconId && titleId == that.titleId;
    }

    @Nullable
    public Runnable getAction() {
        return action;
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields used by equals. For example, icon 2 and title 3 give 2*31+3
        // = 65.
        int result = iconId;
        result = 31 * result + titleId;
        return result;
    }
}
