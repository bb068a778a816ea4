/*
 * Editor listener whose onChange ignores the handler, used as the fallback for types without a
 * toggle.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.toggle;

import com.fenvetro.dxmarket.client.order.OrderHandler;

//@formatter:on
public class NoOpEditorListener implements EditorListener {
    @Override
    public void onChange(OrderHandler order) {
    }
}
