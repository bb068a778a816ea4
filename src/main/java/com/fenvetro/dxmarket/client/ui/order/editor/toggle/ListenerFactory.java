/*
 * Supplies an editor listener chosen by order entry type.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.toggle;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;

public interface ListenerFactory {
    EditorListener createListener(OrderEntryTypeEnum type);
}
