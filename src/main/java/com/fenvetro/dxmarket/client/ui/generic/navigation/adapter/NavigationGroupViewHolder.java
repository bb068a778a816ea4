/*
 * Binds a NavigationGroup row: it sets the themed icon and the title, and flips the expand arrow
 * to match the group's expanded flag. The holder's own expanded field records the arrow's last
 * state, so rebinding only animates when the state actually changes.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationGroup;
import com.fenvetro.dxmarket.client.ui.misc.GroupedRecyclerAdapter;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.app.R;

import org.jetbrains.annotations.NotNull;

public final class NavigationGroupViewHolder extends GroupedRecyclerAdapter.ExpandableViewHolder<NavigationGroup> {

    public NavigationGroupViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        // The view is kept here because bind and setExpanded look up child views on it.
        this.view = view;
    }

    @NotNull private final View view;
    /**
     * Starts false, matching an arrow at its default scale of 1.
     */
    private boolean expanded;

    @Override
    public void bind(@NotNull NavigationGroup item) {
        ((ImageView) view.findViewById(R.id.icon))
                .setImageResource(ThemeResources.getAttrResourceId(getContext(), item.getIconId()));

        ((TextView) view.findViewById(R.id.title)).setText(item.getTitleId());

        // The XOR is true only when the states differ. For example, a holder at false bound to an
        // expanded group animates the arrow to -1, and binding it again does nothing.
        if (expanded ^ item.getExpanded()) {
            setExpanded(item.getExpanded());
        }
    }

    @Override
    protected void setExpanded(boolean expanded) {
        ((ImageView) view.findViewById(R.id.expandArrow))
                .animate()
                .scaleY(expanded ? -1.0f : 1.0f)
                .setDuration(animationDuration)
                .start();
        this.expanded = expanded;
    }

    /**
     * Arrow flip duration in milliseconds, shared by every instance.
     */
    private static long animationDuration = 100;

    /**
     * Holds no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
