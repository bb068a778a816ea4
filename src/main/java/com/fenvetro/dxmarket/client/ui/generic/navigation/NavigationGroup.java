/*
 * A navigation entry that contains child entries and remembers whether it is expanded. Visitors
 * receive it through visitGroup.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.fenvetro.dxmarket.client.ui.generic.navigation.visitor.NavigationVisitor;

import java.util.List;

public class NavigationGroup extends NavigationItem<NavigationVisitor> {

    /**
     * Kept by reference, so edits to the caller's list change the group's children.
     */
    private final List<NavigationItem> items;
    /**
     * Starts false. NavigationGroupViewHolder compares this with its own arrow state when binding.
     */
    private boolean expanded;

    public NavigationGroup(@DrawableRes int iconId, @StringRes int titleId, List<NavigationItem> items) {

        super(iconId, titleId);
        this.items = items;

        // Every child is marked checked when the group is built; items added to the list later are
        // not.
        for (NavigationItem item : items)
            item.setChecked(true);
    }

    @NonNull
    public List<NavigationItem> getItems() {
        return items;
    }

    @Override
    public void accept(@NonNull NavigationVisitor visitor) {
        visitor.visitGroup(this);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }
}
