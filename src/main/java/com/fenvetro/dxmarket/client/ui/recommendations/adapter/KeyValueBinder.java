/*
 * Static helpers that push text, color and visibility into rows of a ViewTree by key. Each public
 * method delegates to a private one that finds the row and, when it exists, passes a freshly built
 * ViewProperties to setProperties. A key with no row in the tree is ignored without error.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Visibility;

public final class KeyValueBinder {

    public static final void setVisibility(ViewTree tree, ViewKey viewKey, Visibility visibility) {
        applyVisibility(tree, viewKey, visibility);
    }

    /**
     * Null text hides the row with GONE. Non-null text sets VALUE_TEXT and VISIBLE together, so a
     * row hidden by an earlier bind reappears.
     */
    public static final void setText(ViewTree tree, ViewKey viewKey, String text) {
        setTextOrHide(tree, viewKey, text);
    }

    /**
     * Always makes the row visible, even when valueText is null, unlike setText. The color is sent
     * together with the text.
     */
    public static final void setTextWithValue(ViewTree tree, ViewKey viewKey, String valueText, int valueColor) {
        applyTextAndValue(tree, viewKey, valueText, valueColor);
    }

    private static final void applyTextVisibility(ViewTree tree, ViewKey viewKey, String text,
                                                  Visibility visibility) {
        // A null result from find means the tree has no row for this key, and the update is
        // skipped rather than thrown.
        KeyValueItem item = tree.find(viewKey);
        if (item != null) {
            ViewProperties properties = new ViewProperties.Builder()
                .put(TextItem.VALUE_TEXT_KEY, text)
                .put(TextItem.VISIBILITY_KEY, visibility).build();
            item.setProperties(properties);
        }
    }

    private static final void applyVisibility(ViewTree tree, ViewKey viewKey, Visibility visibility) {
        KeyValueItem item = tree.find(viewKey);
        if (item != null) {
            ViewProperties properties = new ViewProperties.Builder()
                .put(TextItem.VISIBILITY_KEY, visibility).build();
            item.setProperties(properties);
        }
    }

    private static final void setTextOrHide(ViewTree tree, ViewKey viewKey, String text) {
        if (text != null) {
            applyTextVisibility(tree, viewKey, text, Visibility.VISIBLE);
        } else {
            applyVisibility(tree, viewKey, Visibility.GONE);
        }
    }

    private static final void applyTextAndValue(ViewTree tree, ViewKey viewKey, String valueText,
                                                int valueColor) {
        KeyValueItem item = tree.find(viewKey);
        if (item != null) {
            ViewProperties properties = new ViewProperties.Builder()
                .put(TextItem.VALUE_TEXT_KEY, valueText)
                .put(TextItem.VALUE_COLOR_KEY, valueColor)
                .put(TextItem.VISIBILITY_KEY, Visibility.VISIBLE).build();
            item.setProperties(properties);
        }
    }
}
