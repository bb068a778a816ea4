/*
 * Hosts the order-type view inside order_type_container and keeps it wired to the order model. On
 * first show or first data event, the entry type of the model's state handler picks a layout and a
 * GenericOrderViewHolder from the OrderViewProvider. The height change is animated, and the new
 * holder becomes the delegate of a ForwardingOrderListener, which serves as the model's context
 * while shown. An UPDATE_TOKEN update tears the holder down and builds a fresh one.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.EmptyNode;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode;
import com.fenvetro.dxmarket.client.ui.misc.animation.AnimationHelper;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.resources.R;

public class OrderPreferencesViewHolder extends BaseViewHolder {
    private final ViewGroup container;
    private final ForwardingOrderListener listener;
    private final LayoutInflater inflater;
    private final OrderViewProvider viewProvider;
    /**
     * Null until attachOrderView runs, and again briefly while an UPDATE_TOKEN rebuild replaces
     * it.
     */
    private GenericOrderViewHolder<?, ?> orderViewHolder;
    /**
     * Becomes true only after the first UPDATE_TOKEN rebuild; from then on each inflation pins the
     * container to its old height before animating.
     */
    private boolean fixedHeight = false;

    public OrderPreferencesViewHolder(Context context, View view, EventListener dispatcher, OrderViewProvider viewProvider) {
        super(context, view, dispatcher);
        this.viewProvider = viewProvider;
        this.inflater = LayoutInflater.from(context);
        this.container = (ViewGroup) view.findViewById(R.id.order_type_container);
        // createListener runs inside the constructor, so an override sees subclass fields still
        // unset; it relies on getListeners and the data holder being available already.
        this.listener = createListener(getListeners());
    }

    /**
     * Only AbstractNumericField handlers are accepted; anything else throws IllegalStateException
     * and aborts the inflation.
     */
    private AbstractNumericField castOrderType(OrderHandler model) {
        if (!(model instanceof AbstractNumericField))
            throw new IllegalStateException("Order type " + model.getClass().getName() + " is not supported by this WatchListsConfigurationListItemViewHolder!");

        return (AbstractNumericField) model;
    }

    private GenericOrderViewHolder<?, ?> inflateOrderView(OrderHandler orderHandler) {
        onProviderChanged(viewProvider);
        OrderEntryTypeEnum orderType = castOrderType(orderHandler).getStatus().getType();
        // Before the first layout the width is 0, so the content is then measured at its own width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(container.getWidth(),
                container.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        // Measuring before removeAllViews captures the height of the outgoing content, with height
        // unconstrained so the result is the content's natural height.
        container.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int oldHeight = container.getMeasuredHeight();
        container.removeAllViews();
        int layoutId = getLayoutResId(orderType);
        final View view;
        // -1 from the provider means this type has no layout, and a blank View is added instead so
        // the container still has a child to animate and fade.
        if (layoutId != -1) {
            view = inflater.inflate(layoutId, null);
        } else {
            view = new View(getContext());
        }
        container.addView(view);
        // Uses the same width spec as before so the two heights are comparable; for example, 240
        // px of old content and 160 px of new content are passed to animateHeight as 240 and 160.
        container.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int newHeight = container.getMeasuredHeight();

        int duration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (fixedHeight) {
            container.getLayoutParams().height = oldHeight;//truncate view for old height
        }
        AnimationHelper.Companion.animateHeight(oldHeight, newHeight, container, duration);
        AnimationHelper.Companion.fadeIn(view, 300L);
        return createOrderViewHolder(orderType, view);
    }

    private void attachOrderView() {
        if (orderViewHolder == null) {
            // Does nothing while a holder exists, which is why the UPDATE_TOKEN path nulls it
            // first.
            orderViewHolder = inflateOrderView(getDataHolder().getModel().getStateHandler());
            listener.setDelegate(orderViewHolder);
        }
    }

    @Override
    protected void onShow() {
        // The holder is attached first so the listener has a delegate before the model starts
        // calling it.
        attachOrderView();
        getDataHolder().getModel().setContext(this.listener);
        if (orderViewHolder != null) {
            orderViewHolder.applyUpdate(SHOW_MARKER);
        }
    }

    @Override
    protected void onHide() {
        // Clearing the context stops model callbacks while hidden; the holder still receives
        // HIDE_MARKER.
        getDataHolder().getModel().setContext((OrderListener) null);
        if (orderViewHolder != null) {
            orderViewHolder.applyUpdate(HIDE_MARKER);
        }
    }

    @Override
    public int[] getViewIds() {
        // Requires an attached order view holder, since its ids are appended after the
        // container's.
        return AppUtils.concatArrays(
                new int[]{R.id.order_type_container},
                orderViewHolder.getViewIds()
        );
    }

    protected int getLayoutResId(final OrderEntryTypeEnum type) {
        // equals is called on the constants, so a null type matches no branch and falls through to
        // the futures layout, as does any type not listed.
        if (OrderEntryTypeEnum.MARKET.equals(type)) {
            return viewProvider.getMarketLayoutId();
        } else if (OrderEntryTypeEnum.LIMIT.equals(type)) {
            return viewProvider.getLimitLayoutId();
        } else if (OrderEntryTypeEnum.STOP.equals(type)) {
            return viewProvider.getStopLayoutId();
        } else if (OrderEntryTypeEnum.TAKE_PROFIT.equals(type)) {
            return viewProvider.getStopLimitLayoutId();
        } else if (OrderEntryTypeEnum.STOP_LOSS.equals(type)) {
            return viewProvider.getTrailingLayoutId();
        } else if (OrderEntryTypeEnum.OCO.equals(type)) {
            return viewProvider.getOrderLayoutId();
        } else if (OrderEntryTypeEnum.CHAIN.equals(type)) {
            return viewProvider.getConditionalLayoutId();
        }
        return viewProvider.getFuturesLayoutId();
    }

    protected GenericOrderViewHolder<?, ?> createOrderViewHolder(final OrderEntryTypeEnum type, final View view) {
        // Same branch order as getLayoutResId; unlisted and null types fall through to
        // createStopOrderViewHolder.
        if (OrderEntryTypeEnum.MARKET.equals(type)) {
            return viewProvider.createLimitOrderViewHolder(getContext(), view, this);
        } else if (OrderEntryTypeEnum.LIMIT.equals(type)) {
            return viewProvider.createStopLimitOrderViewHolder(getContext(), view, this);
        } else if (OrderEntryTypeEnum.STOP.equals(type)) {
            return viewProvider.createTrailingOrderViewHolder(getContext(), view, this);
        } else if (OrderEntryTypeEnum.TAKE_PROFIT.equals(type)) {
            return viewProvider.createMarketOrderViewHolder(getContext(), view, this);
        } else if (OrderEntryTypeEnum.STOP_LOSS.equals(type)) {
            return viewProvider.createStockOrderViewHolder(getContext(), view, this);
        } else if (OrderEntryTypeEnum.OCO.equals(type)) {
            return viewProvider.createFuturesOrderViewHolder(getContext(), view, this);
        } else if (OrderEntryTypeEnum.CHAIN.equals(type)) {
            return viewProvider.createConditionalOrderViewHolder(getContext(), view, this);
        }
        return viewProvider.createStopOrderViewHolder(getContext(), view, this);
    }

    protected ForwardingOrderListener createListener(EventRegistry container) {
        return new ForwardingOrderListener(container, getDataHolder());
    }

    public void onDataEvent(OrderEditorResponse data) {
        // When no holder exists yet, the response only triggers attachOrderView and is not passed
        // to the new holder.
        if (data == null) return;
        if (orderViewHolder != null) {
            orderViewHolder.applyUpdate(data);
        } else {
            attachOrderView();
        }
    }

    @SuppressWarnings("unused")
    protected void onProviderChanged(OrderViewProvider provider) {
        //no op
    }

    @Override
    protected Object convertUpdate(Object update) {
        return toEvent(update);
    }

    @Override
    public void bindData(Object data) {
        onDataEvent((OrderEditorResponse) data);
    }

    protected OrderEditorResponse toEvent(Object data) {
        OrderEditorResponse value = null;
        if (data instanceof OrderEditorResponse) {
            value = (OrderEditorResponse) data;
        } else if (data == OrderEditorFragment2.REFRESH_TOKEN) {
            // Both token branches use orderViewHolder directly, so they need an attached holder;
            // both return null.
            orderViewHolder.isEditable();
        } else if (data == OrderEditorFragment2.UPDATE_TOKEN) {
            // Replace the current order view with a freshly inflated one
            getListeners().dispatch(new MarkerNode(this));
            getListeners().dispatch(new EmptyNode(this));
            // The old holder's listeners are cleared and the holder is reset before the reference
            // is dropped.
            orderViewHolder.getListeners().clear();
            orderViewHolder.reset();
            orderViewHolder = null;
            attachOrderView();
            // Set after attachOrderView, so this rebuild animates without pinning and height
            // pinning applies from the next inflation on.
            fixedHeight = true;
        }
        return value;
    }

    protected OrderEditorDataHolder getDataHolder() {
        return getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class);
    }
}
