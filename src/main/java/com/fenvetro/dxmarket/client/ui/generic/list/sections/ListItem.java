package com.fenvetro.dxmarket.client.ui.generic.list.sections;

/**
 * An item of a configurable list (such as a table column), saved and restored by its key.
 */
public interface ListItem {
    String getKey();
}
