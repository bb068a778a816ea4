/*
 * Screen controller for the contact-us layout. It names the layout resource to inflate and, given
 * the resulting root view, produces a single GlbContactUsViewHolder that wires up the screen. The
 * controller hands itself to that holder as its EventListener.
 */
package com.fenvetro.dxmarket.client.ui.contactus;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

public final class ContactUsViewHolderFactory extends DataScreen {

    public ContactUsViewHolderFactory(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_contact_us;
    }

    @Override
    public BaseViewHolder[] createParts(View resultView) {
        // The one-element holder array is returned through its base element type.
        return (BaseViewHolder[]) this.createHolders(resultView);
    }

    protected GlbContactUsViewHolder[] createHolders(View resultView) {
        Intrinsics.checkParameterIsNotNull(resultView, "resultView");
        GlbContactUsViewHolder.Companion companion = GlbContactUsViewHolder.Companion;
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The screen itself serves as the listener, so it must implement EventListener through
        // DataScreen.
        EventListener listener = (EventListener) this;

        return new GlbContactUsViewHolder[]{new GlbContactUsViewHolder(context, resultView, listener)};
    }
}
