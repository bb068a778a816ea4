/*
 * Serializable description of one order type for the editor: the data subscriptions to open for an
 * order, the view holders to build on a view, its hint, title and layout resources, and its view
 * provider.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

import java.io.Serializable;
import java.util.List;

public interface OrderTypeDescriptor extends Serializable {

    List<DataSubscription> createRequests(Order order, DataRegistry registry);

    BaseViewHolder[] createViewHolders(Context context, View view, EventListener listener);

    int getHintResId();

    int getTitleResId();

    int getLayoutResId();

    OrderViewProvider getViewProvider();

}
