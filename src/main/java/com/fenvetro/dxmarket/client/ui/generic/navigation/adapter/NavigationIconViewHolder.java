/*
 * Binds a navigation item row that shows both an icon and a title.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.app.R;

import org.jetbrains.annotations.NotNull;

public final class NavigationIconViewHolder extends BaseViewHolder2<NavigationItem<?>> {

    public NavigationIconViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        this.view = view;
    }

    @NotNull
    public final View getView() {
        return view;
    }

    @Override
    public void bind(@NotNull NavigationItem<?> item) {
        ((ImageView) view.findViewById(R.id.icon))
                .setImageResource(ThemeResources.getAttrResourceId(getContext(), item.getIconId()));

        ((TextView) view.findViewById(R.id.title)).setText(item.getTitleId());
    }

    @NotNull
    private final View view;
}
