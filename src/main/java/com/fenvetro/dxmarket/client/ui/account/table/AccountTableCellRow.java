/*
 * Builds the cells of one table row as single-line condensed text views that are centred and
 * ellipsized at the end. Cell height, right spacing, text colour and typeface are resolved once in
 * the constructor and reused for every cell the base holder asks for through newViewForColumn.
 * Cell width comes per row and column from the widths provider held by the base class. findRowView
 * returns the fixed header text view and throws at once if the layout lacks it or it is not a
 * TextView.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.misc.FontFitTextView;
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;

public class AccountTableCellRow<RD extends ScrollCallback> extends TableHeaderHolder<RD> {
    /**
     * Cell height, spacing, colour and typeface are resolved once from resources so each new cell
     * costs no lookup.
     */
    private final int cellHeight;
    private final int cellRightMargin;
    private final int textColor;
    private final Typeface typeface;

    @Override
    protected int getCellContainerId() {
        return R.id.scroll_view;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.scroll_view;
    }

    @Override
    protected View newViewForColumn(Context context, ViewGroup parent, int row, int column) {
        FontFitTextView view = new FontFitTextView(context);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTypeface(this.typeface);
        view.setTextSize(12.0F);
        view.setMaxLines(1);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(this.textColor);
        // The width provider must already be set when cells are created; all cells share the same
        // height.
        view.setLayoutParams(new ViewGroup.LayoutParams(this.widths.getWidth(row, column), this.cellHeight));
        View cellView = view;
        // The right spacing is applied as padding, so it falls inside the width taken from the
        // provider.
        ViewAnimationsKt.setPaddingRight(cellView, this.cellRightMargin);
        return cellView;
    }

    /**
     * A missing fixed_header view throws with its resource name, and a view of another class
     * throws with that class name.
     */
    protected TextView findFixedHeader(View rowView) {
        View view = rowView.findViewById(R.id.fixed_header);
        if (view instanceof TextView) {
            return (TextView) view;
        } else if (view == null) {
            Context context = rowView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.fixed_header));
        } else {
            throw new RuntimeException("Wrong id. Found: " + view.getClass().getCanonicalName());
        }
    }

    @Override
    public View findRowView(View rowView) {
        return (View) this.findFixedHeader(rowView);
    }

    public AccountTableCellRow(ViewGroup rowView, HeavyUIManager heavyUIManager) {
        super(rowView, heavyUIManager);
        Context context = rowView.getContext();
        this.cellHeight = ContextExtensionsKt.getDimensionPixelSize(context, R.dimen.table_cell_height);
        context = rowView.getContext();
        this.cellRightMargin = ContextExtensionsKt.getDimensionPixelSize(context, R.dimen.table_cell_right_margin);
        context = rowView.getContext();
        this.textColor = ContextExtensionsKt.getCompatColor(context, R.color.global_text_base);
        // Style 0 is Typeface.NORMAL.
        this.typeface = Typeface.create("sans-serif-condensed", 0);
    }
}
