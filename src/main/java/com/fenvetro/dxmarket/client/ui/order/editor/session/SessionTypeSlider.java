/*
 * Provides an infinite slider over ProtectionMode values whose items show session-type labels. The
 * base slider asks createAdapter for its adapter, and the adapter then builds one view holder per
 * item view. Each holder gets the adapter as its event listener and a name provider that the
 * adapter shares. When an item is bound, the holder sets its title from the label resource id that
 * the provider picks for that value.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.protection.ProtectionMode;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class SessionTypeSlider extends InfiniteSlider<ProtectionMode> {

    public SessionTypeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InfiniteSlider.SliderAdapter<ProtectionMode> createAdapter(InfiniteSlider<ProtectionMode> infiniteSlider) {
        Intrinsics.checkNotNullParameter(infiniteSlider, "infiniteSlider");
        // Null is rejected here before the adapter is built.
        return new SessionSliderAdapter(infiniteSlider);
    }

    private static final class SessionSliderAdapter extends BaseSliderAdapter<ProtectionMode> {

        /**
         * One provider serves every holder this adapter creates, which works because the provider
         * keeps no state.
         */
        private final SessionTypeNameProvider nameProvider = new SessionTypeNameProvider();

        public SessionSliderAdapter(InfiniteSlider<ProtectionMode> slider) {
            super(slider);
        }

        @Override
        protected BaseViewHolder<ProtectionMode> createHolder(Context context, View root) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(root, "root");
            // The adapter passes itself as the holder's EventListener, so item events from the
            // holder go back through this adapter.
            return new SessionTypeViewHolder(context, root, this,nameProvider);
        }
    }

    private static final class SessionTypeViewHolder extends DefaultInfiniteSliderItemViewHolder {

        private final SessionTypeNameProvider nameProvider;

        public SessionTypeViewHolder(Context context, View view, EventListener listener, SessionTypeNameProvider nameProvider) {
            super(context, view, listener);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(listener, "listener");
            Intrinsics.checkNotNullParameter(nameProvider, "nameProvider");
            this.nameProvider = nameProvider;
        }

        public void bindSessionType(ProtectionMode item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // setText with an int loads the text from that string resource id rather than showing
            // the number.
            getTitleView().setText(nameProvider.getLabelResId(item));
        }

        @Override
        public void bindData(Object item) {
            // The cast assumes the adapter only holds ProtectionMode items; any other type throws
            // ClassCastException here.
            bindSessionType((ProtectionMode) item);
        }
    }
}
