/*
 * Binds one bottom tab button. The constructor treats the title and indicator as optional, leaving
 * them null when missing, but requires an ImageView icon and throws a RuntimeException when it is
 * absent or of the wrong type. bind sets the title and icon from the Tab, marks the views selected
 * when the view model's current tag equals this tab's tag, and installs a click listener that
 * calls onTabClicked. The highlight only changes when bind runs again, so the adapter has to
 * rebind rows after a selection change.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmobile.global.R;

public final class TabViewHolder extends BaseViewHolder<Tab> {
    private final TextView titleView;
    private final View indicatorView;
    private final ImageView iconView;
    private final BottomTabsViewModel model;

    private final void updateSelected(boolean selected) {
        View indicatorView = this.indicatorView;
        if (indicatorView != null) {
            indicatorView.setSelected(selected);
        }

        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setSelected(selected);
        }

        // The icon is never null here because the constructor throws when it is missing.
        this.iconView.setSelected(selected);
    }

    @Override
    public void bind(final Tab item, int position) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            // The title is a string resource formatted with no arguments.
            titleView.setText(this.getString(item.getTitle(), new Object[0]));
        }

        this.iconView.setImageResource(item.getIcon());
        boolean selected = model.isSelected(item.getTag());
        this.updateSelected(selected);
        // The listener is replaced on each bind and captures the current item, so a recycled
        // holder reports the tab it now shows.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                model.onTabClicked(item.getTag());
            }
        });
    }

    public TabViewHolder(View itemView, BottomTabsViewModel model) {
        super(itemView);
        this.model = model;
        // Title and indicator are optional in the layout, the icon is required
        View titleCandidate = itemView.findViewById(R.id.tab_title);
        if (titleCandidate instanceof TextView) {
            this.titleView = (TextView) titleCandidate;
        } else {
            if (titleCandidate != null) {
                throw new RuntimeException("Wrong id. Found: " + titleCandidate.getClass().getCanonicalName());
            }

            this.titleView = null;
        }

        View indicatorCandidate = itemView.findViewById(R.id.tab_indicator);
        // Any view type is accepted for the indicator; a missing one leaves the field null, and
        // updateSelected skips it.
        if (indicatorCandidate instanceof View) {
            this.indicatorView = indicatorCandidate;
        } else {
            if (indicatorCandidate != null) {
                throw new RuntimeException("Wrong id. Found: " + indicatorCandidate.getClass().getCanonicalName());
            }

            this.indicatorView = null;
        }

        View iconCandidate = itemView.findViewById(R.id.tab_icon);
        if (iconCandidate instanceof ImageView) {
            this.iconView = (ImageView) iconCandidate;
        } else {
            // The icon is required: a missing id names the resource in the error, and a wrong type
            // reports its class.
            if (iconCandidate == null) {
                Context context = itemView.getContext();
                throw new RuntimeException("View not found! "
                        + context.getResources().getResourceName(R.id.tab_icon));
            } else {
                throw new RuntimeException("Wrong id. Found: " + iconCandidate.getClass().getCanonicalName());
            }
        }
    }
}
