/*
 * Item-selected listener that drops the first selection callback it receives. Each later callback
 * goes to onUserItemSelected with the original position and id, passed through runIfAllNotNull
 * together with the parent and the selected view. Subclasses implement only onUserItemSelected.
 */
package com.fenvetro.dxmarket.client.ui.chartsettings;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.fenvetro.dxmarket.client.ui.misc.NoOpItemSelectedListener;
import com.fenvetro.dxmarket.client.util.animation.BlockExtensionsKt;

public abstract class UserSelectionListener extends NoOpItemSelectedListener {

    // The first selection callback is ignored
    private boolean skipInitialSelection = true;

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The flag is per listener instance, so each spinner drops its own first callback.
        if (this.skipInitialSelection) {
            this.skipInitialSelection = false;
        } else {
            // The position and id come from the enclosing call, since the callback receives only
            // the parent and the view.
            BlockExtensionsKt.runIfAllNotNull(parent, view, new Function2<AdapterView<?>, View, Unit>() {
                @Override
                public Unit invoke(AdapterView<?> adapterView, View selectedView) {
                    select(adapterView, selectedView);
                    return Unit.INSTANCE;
                }

                public final void select(AdapterView<?> adapterView, View selectedView) {
                    UserSelectionListener.this.onUserItemSelected(adapterView, selectedView, position, id);
                }
            });
        }
    }

    /**
     * Gets the same parent, view, position and id that onItemSelected received, for every callback
     * except the first.
     */
    public abstract void onUserItemSelected(AdapterView<?> adapterView, View view, int position, long id);
}
