/*
 * A list item action carrying a String. visitIssueDetails passes the item to the visitor's visit
 * overload for this type and returns the visitor's result.
 */
package com.fenvetro.dxmarket.client.ui.news;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.list.GenericListView;

public final class NewsTextItem extends GenericListView.ItemAction<String> {
    public NewsTextItem(Object source, String item) {
        super(source, item);
    }

    @Override
    public boolean visitIssueDetails(Visitor processor) {
        return processor.visit(this);
    }
}
