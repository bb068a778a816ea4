/*
 * Wires the close button inside a shared screen view to a callback supplied by the caller. The
 * holder keeps no state of its own and passes context, view and listener on to its base class.
 */
package com.fenvetro.dxmarket.client.ui.video.player;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.StatelessViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

public final class GlbCloseButtonViewHolder extends StatelessViewHolder {
    public GlbCloseButtonViewHolder(final Context context, final View view, final EventListener eventListener, final Function0<Unit> close) {
        super(context, view, eventListener);
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)view, "view");
        Intrinsics.checkNotNullParameter((Object)eventListener, "listener");
        Intrinsics.checkNotNullParameter(close, "close");
        // The result of findViewById is used without a check, so the view must contain
        // button_close or construction fails with a NullPointerException.
        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                close.invoke();
            }
        });
    }
}
