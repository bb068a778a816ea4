package com.fenvetro.dxmarket.client.numeric;

/**
 * Marker for editors that are handed to an {@link EditorListener}
 * and reported to the order when their value changes.
 */
public interface OrderEditorTag {

}
