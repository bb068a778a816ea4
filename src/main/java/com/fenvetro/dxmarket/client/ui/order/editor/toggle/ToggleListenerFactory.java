/*
 * Creates editor listeners that all carry this factory's fixed enabled flag.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.toggle;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;

public class ToggleListenerFactory implements ListenerFactory {
    private boolean enabled;
    public ToggleListenerFactory(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * MARKET, LIMIT and STOP get a ToggleListener; every other type, null included, gets a
     * NoOpEditorListener. Each call returns a new instance.
     */
    @Override
    public EditorListener createListener(OrderEntryTypeEnum type) {
        if (OrderEntryTypeEnum.MARKET.equals(type)
                || OrderEntryTypeEnum.LIMIT.equals(type)
                || OrderEntryTypeEnum.STOP.equals(type)) {
            return new ToggleListener(enabled);
        }
        return new NoOpEditorListener();
    }
}
