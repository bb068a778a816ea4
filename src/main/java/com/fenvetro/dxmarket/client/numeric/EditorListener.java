/*
 * Price listener that turns a value change into an onOpen notification for its owning editor tag
 * and ignores text edits.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;

public class EditorListener implements PriceListener {

    private final Order editor;
    private final OrderEditorTag owner;

    public EditorListener(Order editor, OrderEditorTag owner) {
        this.editor = editor;
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onTimeChanged(long time) {
        // Only the owner is reported; the new time value itself is not passed on.
        editor.start().onOpen(owner);
    }
}
