/*
 * A column holder with exactly one category, the one from getSingleCategory, plus list-style
 * accessors for it. Category arguments are ignored in keys, in restore lookups and in the stored
 * code, which is always 0. Every saved or restored entry therefore refers to that single category.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;

import java.util.List;

public abstract class SingleCategoryTableDataHolder<T> extends AbstractTableDataHolder<T> {

    public SingleCategoryTableDataHolder(DXMarketApplication app) {
        super(app);
    }

    protected abstract T getSingleCategory();

    public final void setItems(List<? extends OrderColumn> items) {
        this.setColumns(this.getSingleCategory(), (List) items);
    }

    public final List<OrderColumn> getItems() {
        return this.getColumns(this.getSingleCategory());
    }

    public final List<OrderColumn> getDefaultItems() {
        return this.createDefaultColumns(this.getSingleCategory());
    }

    public final void resetCategory() {
        super.resetColumns(this.getSingleCategory());
    }

    @Override
    protected T categoryAt(int position) {
        return getSingleCategory();
    }

    @Override
    protected String keyFor(T category) {
        // The argument is ignored. A null single category gives the key "null".
        return String.valueOf(getSingleCategory());
    }

    @Override
    protected int countOf(T category) {
        return 0;
    }

}
