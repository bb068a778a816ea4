/*
 * Preferences holder for the order editor that adds a loading state over its sliding content. An
 * UPDATE_TOKEN response passed to toEvent switches the ContentStateController to its state
 * display, which uses the sliding progress views and the ORDER_ISSUE_LOADING screen state.
 * Creating the order view holder for a type hides that state again, so the content returns once an
 * order view exists. When the view provider changes, it is told whether the current model's status
 * counts as a stock order.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionError;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.AbstractOrderViewProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider;
import com.fenvetro.dxmarket.client.util.animation.OrderPositionExtensionsKt;
import com.fenvetro.dxmobile.global.R;

public final class GlbPreferencesViewHolder extends OrderPreferencesViewHolder implements ContentStateController.VisibilityProvider,
    ContentStateController.StateHost {
    private final ContentStateController stateController;
    private final View view;

    public GlbPreferencesViewHolder(Context context, View view, EventListener listener, OrderViewProvider viewHolderProvider) {
        super(context, view, listener, viewHolderProvider);
        this.view = view;
        // The holder serves as both the controller's host and its visibility provider.
        stateController = new ContentStateController(context, this);
        stateController.setVisibilityProvider(this);
    }

    @Override
    public View[] getContentViews() {
        return new View[] {getView().findViewById(R.id.sliding_content)};
    }

    @Override
    public View[] getProgressViews() {
        return new View[] {getView().findViewById(R.id.sliding_progress)};
    }

    @Override
    public ConnectionError getScreenState() {
        return ScreenState.ORDER_ISSUE_LOADING;
    }

    @Override
    public int[] getViewIds() {
        return new int[] {R.id.order_editor_layout};
    }

    /**
     * No title view is given to the controller.
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    protected ForwardingOrderListener createListener(EventRegistry performer) {
        return new ForwardingOrderListener(performer, getDataHolder());
    }

    @Override
    protected GenericOrderViewHolder<?, ?> createOrderViewHolder(OrderEntryTypeEnum type, View view) {
        stateController.hideState();
        return super.createOrderViewHolder(type, view);
    }

    @Override
    protected OrderEditorResponse toEvent(Object response) {
        if (response == OrderEditorFragment2.UPDATE_TOKEN) {
            stateController.showState();
        }
        return super.toEvent(response);
    }

    @Override
    public int getVisibility() {
        return View.GONE;
    }

    /**
     * The cast assumes every provider passed here is an AbstractOrderViewProvider. The model must
     * already be set, because its state handler's status is read.
     */
    @Override
    protected void onProviderChanged(OrderViewProvider provider) {
        ((AbstractOrderViewProvider) provider).setStockOrder(
            OrderPositionExtensionsKt.isStock(getDataHolder().getModel().getStateHandler().getStatus()));
    }

    @Override
    public View getView() {
        return view;
    }
}
