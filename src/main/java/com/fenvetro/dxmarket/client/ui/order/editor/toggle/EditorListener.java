/*
 * Callback that receives an order handler of type O through onChange.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.toggle;

import com.fenvetro.dxmarket.client.order.OrderHandler;

public interface EditorListener<O extends OrderHandler> {

    void onChange(O order);
}
