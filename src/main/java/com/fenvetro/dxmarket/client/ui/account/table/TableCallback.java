/*
 * Single-method callback that receives a BaseTable; NO_OP is a shared instance that ignores the
 * table it gets.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

public interface TableCallback {

    public static final TableCallback NO_OP = new TableCallback() {
        @Override
        public void apply(BaseTable baseTable) {}
    };

    public void apply(BaseTable baseTable);
}
