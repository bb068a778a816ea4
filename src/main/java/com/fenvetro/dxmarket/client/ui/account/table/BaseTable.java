/*
 * A RecyclerView-based table that waits for a real width before it attaches its adapter.
 * setupTable only stores the adapter. A one-shot layout listener then gives the adapter's column
 * config the measured width, fires the ready callback, and hands the adapter to TableView's own
 * setup. The constructor also adds a divider decoration and, while a scroll is in progress, stops
 * the parent from intercepting touches. Static factories build the width models, the flag listener
 * and the scroll synchronizer used with it.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.misc.divider.DividerDecoration;
import com.fenvetro.dxmarket.client.ui.misc.table.WeightedTableLayout;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableView;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTable<A extends ScrollAwareTableAdapter> extends TableView<A> {

    /**
     * Shared, mutable, static per-column weights for createWeightedModel callers. Only CONDITION
     * is given a weight here, 2.
     */
    public static Map<OrderColumn, Float> columnWeights;

    static {
        columnWeights = new HashMap<OrderColumn, Float>();
        columnWeights.put(OrderColumn.CONDITION, 2f);
    }

    /**
     * Starts as NO_OP so the layout listener can call apply without a null check. The listener
     * resets it after one call, so a callback fires at most once.
     */
    private TableCallback tableReadyListener = TableCallback.NO_OP;
    private A tableAdapter;

    public BaseTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addItemDecoration(
                new DividerDecoration.Builder(getContext())
                        .withDefaults()
                        .dividerSizeRes(R.dimen.divider_size)
                        .color(ThemeResources.getColorAttr(context, R.attr.divider_color))
                        .build()
        );

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle keeps the parent from intercepting touches; returning
                // to idle gives them back.
                getParent().requestDisallowInterceptTouchEvent(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });

        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero-width layouts are ignored, and the listener stays attached until a real
                // width arrives. It then runs once and removes itself. setupTable must already
                // have supplied tableAdapter by then.
                if (getMeasuredWidth() > 0) {
                    // The total width is set before applyAdapter, so the config already knows it
                    // when the superclass receives the adapter.
                    tableAdapter.getColumnConfig().setTotalWidth(getMeasuredWidth());
                    tableReadyListener.apply(BaseTable.this);
                    tableReadyListener = TableCallback.NO_OP;
                    applyAdapter(tableAdapter);
                    removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    protected void applyAdapter(A adapter) {
        super.setupTable(tableAdapter);
    }

    public static WeightedTableLayout createWeightedModel(Context context, Map<OrderColumn, Float> columnWeights, List<OrderColumn> items) {
        return new WeightedTableLayout(0.25, context.getResources().getInteger(R.integer.visible_columns), columnWeights, items);
    }

    public static ProportionalColumnWidths createDefaultModel(Context context) {
        return new ProportionalColumnWidths(0.25, context.getResources().getInteger(R.integer.visible_columns));
    }

    public static HeavyUIManager createDefaultLayout() {
        return new AccountTableFlagListener();
    }

    public static ScrollSynchronizer createAutoScroller(Context ctx, HeavyUIManager flagListener) {
        return new TableAutoScroller(ctx, flagListener);
    }

    @Override
    public void setupTable(A adapter) {
        // Only records the adapter; attaching happens in the layout listener. After that listener
        // has run and removed itself, a later call changes what getAdapter returns but is not
        // passed to the superclass again.
        tableAdapter = adapter;
    }

    @Override
    public A getAdapter() {
        return tableAdapter;
    }

    /**
     * Replaces any earlier callback. One set after the table has already been laid out is never
     * called.
     */
    public void setOnTableReadyListener(TableCallback l) {
        tableReadyListener = l;
    }
}
