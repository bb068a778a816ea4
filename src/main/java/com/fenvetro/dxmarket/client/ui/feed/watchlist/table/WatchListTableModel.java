/*
 * Adapter for the watch list table that creates WatchListRowHolder instances for body rows, builds
 * each row's view tree in code with Anko, and ties auto scrolling to a preference on the
 * application object. shouldAutoScroll reads that preference on each check and onScrollNeeded sets
 * it to true, so once a scroll is reported as needed, later checks see auto scrolling on. Each
 * built row has a horizontal cells line above a depth frame whose three children all start hidden.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTableAdapter;
import com.fenvetro.dxmarket.client.ui.misc.FontFitTextViewKt;
import com.fenvetro.dxmarket.client.util.TextViewExtKt;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableAdapter;
import com.fenvetro.mobile.dx.library.dxtable.TableScrollViewKt;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

import org.b.a.j;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;

public final class WatchListTableModel extends AccountTableAdapter<WatchListRowModel, WatchListRowHolder> {
    /**
     * Creation hook used by createHolder; body rows get the plain holder, while the header uses
     * WatchListHeaderRow.
     */
    protected WatchListRowHolder newRowHolder(ViewGroup rowView, HeavyUIManager heavyUIManager) {
        return new WatchListRowHolder(rowView, heavyUIManager);
    }

    @Override
    protected boolean shouldAutoScroll() {
        // The preference is read on every call, so a change takes effect at the next check without
        // rebuilding the adapter.
        return this.getGlbApplication().getPreferences().getAutoScrollPreference().get();
    }

    @Override
    public WatchListRowHolder createHolder(ViewGroup parent, HeavyUIManager heavyUIManager) {
        return this.newRowHolder(parent, heavyUIManager);
    }

    @Override
    protected void onScrollNeeded() {
        // The value is stored on the application's preferences rather than in this adapter, so
        // other adapters reading the same preference see it too.
        this.getGlbApplication().getPreferences().getAutoScrollPreference().set(true);
    }

    public WatchListTableModel(Context context, ScrollSynchronizer synchronizer, HeavyUIManager heavyUIManager, ProportionalColumnWidths settings) {
        // Rows are registered under TableAdapter.DEFAULT_VIEW_TYPE; the other arguments go
        // straight to AccountTableAdapter.
        super(context, synchronizer, heavyUIManager, settings, TableAdapter.DEFAULT_VIEW_TYPE);
    }

    // Builds a vertical row: the cells line (delayed icon, fixed header, scrollable cells)
    // above a hidden market depth frame (depth list, progress bar and empty message).
    @Override
    protected ViewGroup inflateRow(ViewGroup parent) {
        AnkoInternals internals = AnkoInternals.INSTANCE;
        Context context = parent.getContext();
        // The AnkoContext is created for the parent with false as its third argument; the root
        // built below is added to it last, and that same root is returned.
        ViewManager manager = AnkoContext.Companion.create(context, parent, false);

        // Each container and widget comes from a factory invoked with the enclosing manager's
        // context wrapped with theme 0, and the result is cast to the expected widget type, so a
        // factory returning another type fails here with ClassCastException.
        View rootView = (View) org.b.a.a_2.a_5.a().invoke(internals.wrapContextIfNeeded(internals.getContext(manager), 0));
        ViewManager rootManager = (_LinearLayout) rootView;

        View rowView = (View) org.b.a.c_2.a_5.b().invoke(internals.wrapContextIfNeeded(internals.getContext(rootManager), 0));
        _LinearLayout rowLayout = (_LinearLayout) rowView;
        // Horizontal so the delayed icon, the fixed header and the scroll area sit side by side in
        // the order they are added.
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setId(R.id.row_layout);
        ViewManager rowManager = rowLayout;

        View iconView = (View) org.b.a.b_2.a_5.a().invoke(internals.wrapContextIfNeeded(internals.getContext(rowManager), 0));
        ImageView delayedIcon = (ImageView) iconView;
        delayedIcon.setId(R.id.delayed_icon);
        delayedIcon.setImageResource(R.drawable.gedik_ic_delayed_watchlist);
        // Views are added to their manager before their layout params are set; the setLayoutParams
        // call that follows replaces whatever params addView assigned.
        internals.addView(rowManager, iconView);
        int iconWidth = CustomLayoutPropertiesKt.getWrapContent();
        int iconHeight = CustomLayoutPropertiesKt.getWrapContent();
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.gravity = 16;
        Context rowContext = rowLayout.getContext();
        // A 5 dip margin on every side, converted to pixels with the row context's display
        // density.
        CustomLayoutPropertiesKt.setMargin(iconParams, DimensionsKt.dip(rowContext, 5));
        delayedIcon.setLayoutParams(iconParams);

        // FixedHeaderStyler is applied to the new header view, so only its layout params are set
        // here.
        View fixedHeader = (View) FontFitTextViewKt.fontFitTextView(rowManager, 0, FixedHeaderStyler.INSTANCE);
        int headerWidth = CustomLayoutPropertiesKt.getWrapContent();
        // The header has a fixed height from the table_cell_height dimension, read in pixels by
        // getDimension and truncated by the int cast, while its width wraps its text.
        int cellHeight = (int) rowLayout.getResources().getDimension(R.dimen.table_cell_height);
        fixedHeader.setLayoutParams(new LinearLayout.LayoutParams(headerWidth, cellHeight));

        // The scroll area wraps its width but matches the height of the cells line and is that
        // line's last child.
        View scrollView = (View) TableScrollViewKt.tableScrollView(rowManager, 0, ScrollViewConfigurator.INSTANCE);
        int scrollWidth = CustomLayoutPropertiesKt.getWrapContent();
        int scrollHeight = CustomLayoutPropertiesKt.getMatchParent();
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(scrollWidth, scrollHeight));

        // The cells line is added to the root before the depth frame, so it sits above the frame
        // in the root's child order.
        internals.addView(rootManager, rowView);
        int rowWidth = CustomLayoutPropertiesKt.getMatchParent();
        int rowHeight = CustomLayoutPropertiesKt.getWrapContent();
        // The cells line spans the root's full width and wraps its height.
        rowView.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, rowHeight));

        // A frame layout, so its three children overlap in one area; all start GONE, so the frame
        // takes no height until one of them is made visible.
        View depthFrameView = (View) org.b.a.c_2.a_5.a().invoke(internals.wrapContextIfNeeded(internals.getContext(rootManager), 0));
        ViewManager depthManager = (_FrameLayout) depthFrameView;

        View depthView = (View) org.b.a.c_2.a_5.b().invoke(internals.wrapContextIfNeeded(internals.getContext(depthManager), 0));
        _LinearLayout marketDepth = (_LinearLayout) depthView;
        marketDepth.setId(R.id.market_depth);
        marketDepth.setVisibility(View.GONE);
        Context depthContext = marketDepth.getContext();
        // Each of the three overlapping children gets the same 4 dip bottom padding, so switching
        // between them keeps the same bottom spacing.
        ViewAnimationsKt.setPaddingBottom(marketDepth, DimensionsKt.dip(depthContext, 4));
        internals.addView(depthManager, depthView);
        int depthWidth = CustomLayoutPropertiesKt.getMatchParent();
        int depthHeight = CustomLayoutPropertiesKt.getWrapContent();
        depthView.setLayoutParams(new FrameLayout.LayoutParams(depthWidth, depthHeight));

        View progressView = (View) org.b.a.b_2.a_5.b().invoke(internals.wrapContextIfNeeded(internals.getContext(depthManager), 0));
        ProgressBar progressBar = (ProgressBar) progressView;
        // The progress bar shares the frame area with the depth list and starts hidden like it.
        progressBar.setId(R.id.market_depth_progress);
        progressBar.setVisibility(View.GONE);
        Context progressContext = progressBar.getContext();
        ViewAnimationsKt.setPaddingBottom(progressBar, DimensionsKt.dip(progressContext, 4));
        internals.addView(depthManager, progressView);
        int progressWidth = CustomLayoutPropertiesKt.getMatchParent();
        int progressHeight = CustomLayoutPropertiesKt.getWrapContent();
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(progressWidth, progressHeight));

        View messageView = (View) org.b.a.b_2.a_5.c().invoke(internals.wrapContextIfNeeded(internals.getContext(depthManager), 0));
        TextView message = (TextView) messageView;
        message.setId(R.id.market_depth_message);
        message.setVisibility(View.GONE);
        message.setGravity(Gravity.CENTER);
        Context messageContext = message.getContext();
        ViewAnimationsKt.setPaddingBottom(message, DimensionsKt.dip(messageContext, 4));
        message.setAllCaps(true);
        // The text color comes from a theme attribute rather than a fixed color, so it follows the
        // current theme.
        TextViewExtKt.setTextColorAttribute(message, R.attr.gedik_text_color_2);
        j.b(message, R.string.error_depth_is_empty);
        internals.addView(depthManager, messageView);
        int messageWidth = CustomLayoutPropertiesKt.getMatchParent();
        int messageHeight = CustomLayoutPropertiesKt.getWrapContent();
        message.setLayoutParams(new FrameLayout.LayoutParams(messageWidth, messageHeight));

        // The depth frame is added last, below the cells line, and spans the root's full width.
        internals.addView(rootManager, depthFrameView);
        int frameWidth = CustomLayoutPropertiesKt.getMatchParent();
        int frameHeight = CustomLayoutPropertiesKt.getWrapContent();
        depthFrameView.setLayoutParams(new LinearLayout.LayoutParams(frameWidth, frameHeight));

        internals.addView(manager, rootView);
        // The cast holds because the root was created as a _LinearLayout, which extends
        // LinearLayout.
        return (LinearLayout) rootView;
    }
}
