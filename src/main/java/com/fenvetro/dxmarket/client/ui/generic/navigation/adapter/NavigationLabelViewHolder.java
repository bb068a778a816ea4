/*
 * Binds a navigation item row that shows only its title, for entries drawn as text labels.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem;
import com.fenvetro.dxmarket.app.R;

import org.jetbrains.annotations.NotNull;

public final class NavigationLabelViewHolder extends BaseViewHolder2<NavigationItem<?>> {

    public NavigationLabelViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        this.view = view;
    }

    @NotNull
    public final View getView() {
        return view;
    }

    @Override
    public void bind(@NotNull NavigationItem<?> item) {
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitleId());
    }

    @NotNull private final View view;
}
