/*
 * Defines an abstract table base whose rows are built from one layout and whose cells are
 * one-line, centred text views. The nested cell holder reads the theme colour, end padding and row
 * height once per row in its constructor, then applies them to every cell it creates. Cell width
 * comes from the inherited column width provider, so every cell in a row shares the row height but
 * widths vary by column. The nested adapter fixes the row layout and leaves the auto-scroll
 * decisions to subclasses.
 */
package com.fenvetro.dxmarket.client.ui.misc.table;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.account.table.BaseTable;
import com.fenvetro.dxmarket.client.ui.account.table.ScrollAwareTableAdapter;
import com.fenvetro.dxmarket.client.ui.account.table.TableHeaderHolder;
import com.fenvetro.dxmarket.client.ui.misc.FontFitTextView;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;

public abstract class GedikTable<A extends GedikTable.RowAdapter> extends BaseTable<A> {

    /**
     * Holds the theme attribute id, not a resolved colour; the cell holder resolves the attribute
     * against each row's context.
     */
    public static final int textColor = R.attr.tableTextColor;

    public GedikTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GedikTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class CellViewHolder<RD extends ScrollCallback> extends TableHeaderHolder<RD> {

        /**
         * The colour and the two sizes are resolved in the constructor from the row's context, so
         * a theme or density change only takes effect for holders created afterwards.
         */
        private final int textColor;
        private final int paddingEnd;
        private final int rowHeight;

        private int textAppearance;

        public CellViewHolder(ViewGroup row, HeavyUIManager uiManager) {
            super(row, uiManager);
            Context context = row.getContext();
            textColor = ThemeResources.getColorAttr(context, R.attr.tableTextColor);
            paddingEnd = context.getResources().getDimensionPixelSize(R.dimen.tableCellPaddingEnd);
            rowHeight = context.getResources().getDimensionPixelSize(R.dimen.tableRowHeight);
            textAppearance = R.style.tableCellTextAppearance;
        }

        @Override
        protected int getScrollViewId() {
            // The scroll view and the cell container resolve to the same view id, so cells are
            // added directly into the view that scrolls.
            return R.id.tableCellsContainer;
        }

        @Override
        protected View newViewForColumn(Context context, ViewGroup row, int colId, int position) {
            // The layout params are LinearLayout ones, so the cell container in the row layout has
            // to be a LinearLayout.
            TextView textView = new FontFitTextView(context);
            // Width comes from the width provider for this column and position; height is always the row
            // height, keeping cells aligned.
            textView.setLayoutParams(new LinearLayout.LayoutParams(widths.getWidth(colId, position), rowHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // If the style sets a text size, it replaces the 12 set above, because the style is
            // applied later.
            textView.setTextAppearance(context, textAppearance);
            textView.setPadding(0, 0, paddingEnd, 0);
            // The colour is set after the text appearance so the theme colour always wins over any
            // colour defined in the style.
            textView.setTextColor(textColor);
            return textView;
        }

        @Override
        protected int getCellContainerId() {
            return R.id.tableCellsContainer;
        }

        @Override
        protected View findRowView(View view) {
            return view.findViewById(R.id.tableRowView);
        }
    }

    /**
     * Subclasses decide through the two abstract hooks whether the table follows new data and how
     * it scrolls when it does.
     */
    public static abstract class RowAdapter<RD extends ScrollCallback, VH extends CellViewHolder<RD>> extends ScrollAwareTableAdapter<RD, VH> {

        protected RowAdapter() {
            super(null, null, null, null, 0);
        }

        @Override
        protected abstract boolean shouldAutoScroll();

        @Override
        protected abstract void onScrollNeeded();

        @Override
        public int getRowLayoutId() {
            // Every row is inflated from this one layout, which must contain the row view and cell
            // container ids the holder looks up.
            return R.layout.tableRowLayout;
        }
    }
}
