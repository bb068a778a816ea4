/*
 * Binds a single holder, such as a header row, through a table's adapter, and waits to bind until
 * the table reports it is ready. builderFor(holder).bindTable(table).build() creates the binder
 * and registers it as the table's ready listener. Until apply runs, bindRow only stores the latest
 * row and column count. apply then attaches the holder to the scroll synchronizer and replays that
 * stored bind.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import com.fenvetro.dxmarket.client.ui.account.table.BaseTable;
import com.fenvetro.dxmarket.client.ui.account.table.ScrollAwareTableAdapter;
import com.fenvetro.dxmarket.client.ui.account.table.TableCallback;
import com.fenvetro.dxmarket.client.ui.account.table.TableHeaderHolder;

public class TableBinder<RD extends ScrollCallback,
        VH extends TableHeaderHolder<RD>,
        A extends ScrollAwareTableAdapter<RD, ? super VH>> implements TableCallback {

    private final A adapter;
    private final VH holder;
    private final TableView.RowClickListener clickListener;
    private RD pendingRow;
    private int pendingColumn;
    private boolean ready;

    public TableBinder(A adapter, VH holder, TableView.RowClickListener clickListener) {
        this.adapter = adapter;
        this.holder = holder;
        this.clickListener = clickListener;
    }

    public static <RD extends ScrollCallback,
            VH extends TableHeaderHolder<RD>,
            A extends ScrollAwareTableAdapter<RD, ? super VH>>
    TableBinderFactory<RD, VH, A> builderFor(VH holder) {
        return new TableBinderFactory<>(holder);
    }

    public void clearCells() {
        holder.getCellContainer().removeAllViews();
    }

    @Override
    public void apply(BaseTable table) {
        ready = true;
        adapter.initHolder(holder);
        // pendingColumn starts at 0, so nothing is replayed without an earlier bindRow. After a
        // replay it becomes -1, so a later apply does not repeat it, and only the last bindRow
        // before apply is kept.
        if (pendingColumn > 0) {
            bindRow(pendingRow, pendingColumn);
            pendingRow = null;
            pendingColumn = -1;
        }
    }

    public void bindRow(RD row, int columnCount) {
        if (ready) {
            // Position -1 is passed because the holder is not an item of the list.
            adapter.bindHolderRow(holder, -1, row, columnCount, clickListener);
        } else {
            pendingRow = row;
            pendingColumn = columnCount;
        }
    }

    public static class TableBinderBuilder<RD extends ScrollCallback,
            VH extends TableHeaderHolder<RD>,
            A extends ScrollAwareTableAdapter<RD, ? super VH>> {
        private final VH holder;
        private final BaseTable<A> table;
        private TableView.RowClickListener clickListener;

        private TableBinderBuilder(BaseTable<A> table, VH holder) {
            this.table = table;
            this.holder = holder;
        }

        /**
         * Registering the binder as the ready listener is what later triggers apply; the adapter
         * is read from the table when build runs.
         */
        public TableBinder<RD, VH, A> build() {
            TableBinder<RD, VH, A> binder = new TableBinder<>(table.getAdapter(), holder, clickListener);
            table.setOnTableReadyListener(binder);
            return binder;
        }
    }

    public static class TableBinderFactory<RD extends ScrollCallback,
            VH extends TableHeaderHolder<RD>,
            A extends ScrollAwareTableAdapter<RD, ? super VH>> {

        private VH holder;

        private TableBinderFactory(VH holder) {
            this.holder = holder;
        }

        public TableBinderBuilder<RD, VH, A> bindTable(BaseTable<A> table) {
            return new TableBinderBuilder<>(table, holder);
        }

    }

}
