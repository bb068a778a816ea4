package com.fenvetro.dxmarket.client.ui.video.player;

import android.content.Context;
import android.view.View;

import c.f.b.k;
import c.s;

import com.fenvetro.dxmarket.client.ui.generic.StatelessViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

/**
 * Connects button_close in the given view to the close callback. It keeps no state of its own.
 */
public final class GlbCloseButtonViewHolder extends StatelessViewHolder {
    public GlbCloseButtonViewHolder(final Context context, final View view, final EventListener eventListener, final c.f.a.a_2<s> close) {
        super(context, view, eventListener);
        k.b((Object)context, "context");
        k.b((Object)view, "view");
        k.b((Object)eventListener, "listener");
        k.b(close, "close");
        // The lookup result is used without a check, so a layout without button_close fails here.
        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                close.invoke();
            }
        });
    }
}
