/*
 * Builds OrderRequest actions from an order id, an account, a CommentKey and an
 * ObservableListener.
 */
package com.fenvetro.dxmarket.client.order.request;

import com.fenvetro.dxmarket.client.comments.CommentKey;
import com.fenvetro.dxmarket.client.observer.ObservableListener;

public interface OrderRequestFactory {
    OrderRequest create(long orderId, String account, CommentKey key, ObservableListener listener);
}
