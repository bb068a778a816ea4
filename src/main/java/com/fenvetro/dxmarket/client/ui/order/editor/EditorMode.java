package com.fenvetro.dxmarket.client.ui.order.editor;

/**
 * What the order editor is opened for: a new order, a change of an existing order, or an order
 * attached to another.
 */
public enum EditorMode {
    CREATE,
    EDIT_ORDER,
    ATTACH
}
