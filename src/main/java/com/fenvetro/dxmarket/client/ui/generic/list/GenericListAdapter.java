/*
 * List adapter that shows items from a sectioned collection, inflating one layout per row and
 * pairing each row view with an item holder cached in the view's tag. getView binds the item and,
 * when the row layout contains a header view, shows that header only on the first row of a
 * section. The adapter also drives a pinned header: getPinnedViewType classifies each position,
 * configurePinnedHeader binds the header view, and onScroll asks a PinnedHeaderListView to update
 * it. Replacing the data through setSectionedData makes the list redraw.
 */
package com.fenvetro.dxmarket.client.ui.generic.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.android.PinnedHeaderListView;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.UiDataHolderRegistry;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.Callback;
import com.fenvetro.dxmarket.client.ui.generic.ValueListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;

import java.util.ArrayList;

public abstract class GenericListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private boolean headersEnabled = true;

    /**
     * Starts with an empty list, so getCount and getItem work before setSectionedData is called.
     */
    private SectionedItems<T> sectionedData = new SimpleSectionedItems<>(new ArrayList<T>());
    private final EventListener listener;
    private final DataHolderRegistry dataHolder;
    private final Handler handler = new Handler();

    private final Context context;
    private final int layoutResId;
    private final LayoutInflater inflater;

    private final EventRegistry performer = new EventDispatcher();
    
    public GenericListAdapter(Context context, int layoutResId, EventListener listener) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        getPerformer().addListener(listener);
        dataHolder = new UiDataHolderRegistry(null, getPerformer());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T data = getItem(position);
        BaseViewHolder holder;
        View v = convertView;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored in the tag; recycled rows reuse that holder without inflating again.
        if (v == null) {
            try {
                v = inflater.inflate(layoutResId, parent, false);
            } catch (Exception e) {
                // Any inflation failure is rethrown as an unchecked exception naming the layout
                // resource.
                throw new RuntimeException("Failed to inflate " + context.getResources().getResourceName(layoutResId));
            }
            holder = createItemHolder(context, v, listener);
            v.setTag(holder);
        } else {
            holder = (BaseViewHolder) v.getTag();
        }

        // Holders implementing Callback get this row's section object before bindData runs, so it
        // is available while binding.
        if (holder instanceof Callback) {
            int sectionNum = sectionedData.getSectionForPosition(position);
            ((Callback) holder).accept(sectionedData.getSections()[sectionNum]);
        }

        // Holders implementing ValueListener are told the row position, also before bindData.
        if (holder instanceof ValueListener) {
            ((ValueListener)holder).onValueSelected(position);
        }
        holder.bindData(data);
        bindStickyHeader(v, position);

        return v;
    }

    /**
     * Shows the header view inside a row only when headers are enabled, the section wants one and
     * the row is the first of its section; otherwise hides it, and records the choice under the
     * section_header_visible tag. For sections starting at positions 0 and 5, row 5 shows the
     * header for section 1 and rows 6 to 9 hide it.
     */
    private void bindStickyHeader(View v, int position) {
        Object[] sections = getSections();
        // An empty list or one without sections returns early, which also keeps sections[section]
        // in range.
        if (getCount() == 0 || sections == null || sections.length == 0) {
            return;
        }
        View headerView = v.findViewById(getHeaderViewId());
        // Row layouts without a view of that id get no inline header.
        if (headerView == null) {
            return;
        }
        Object tag = headerView.getTag();

        SectionHeaderHolder headerHolder = (SectionHeaderHolder) tag;
        // The header holder is created once per header view and cached in its tag, like the item
        // holder.
        if (headerHolder == null) {
            headerHolder = createHeaderHolder(context, headerView, listener);
            headerView.setTag(headerHolder);
        }
        int section = getSectionForPosition(position);
        if (headersEnabled && hasSectionHeader(sections[section]) && getPositionForSection(section) == position) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setTag(R.id.section_header_visible, true);
            headerHolder.bindSection(sections[section]);
        } else {
            headerView.setVisibility(View.GONE);
            headerView.setTag(R.id.section_header_visible, false);
        }
    }

    protected abstract BaseViewHolder<? extends T> createItemHolder(Context context, View view, EventListener listener);

    @Override
    public int getCount() {
       return sectionedData != null ? sectionedData.getItems().size() : 0;
    }

    @Override
    public T getItem(int position) {
        return sectionedData.getItems().get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is the position, so ids follow positions rather than items when the data changes.
        return id;
    }

    @Override
    public int getPositionForSection(int sectionNum) {
        return sectionedData.getPositionForSection(sectionNum);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionedData.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sectionedData.getSections();
    }
    
    /**
     * Replaces the whole collection; notifyDataSetChanged makes the list call getCount and getView
     * again.
     */
    public void setSectionedData(SectionedItems<T> sectionedData) {
        this.sectionedData = sectionedData;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for an empty list or no sections, 2 when the position is the row just before the
     * next section's first row, and 1 otherwise. With sections starting at 0 and 5, position 4
     * gives 2 and position 3 gives 1; when getPositionForSection returns -1 for the next section,
     * the result is 1.
     */
    @Override
    public int getPinnedViewType(int position) {
        Object[] sections = getSections();

        if (getCount() == 0 || sections == null || sections.length == 0) {
            return 0;
        }

        int section = getSectionForPosition(position);
        int nextPostion = getPositionForSection(section + 1);

        if (nextPostion != -1 && position == nextPostion - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Binds the pinned header view to the section of the given position, creating and caching its
     * holder on first use, then hands alpha to the holder as its offset.
     */
    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        SectionHeaderHolder holder = (SectionHeaderHolder)v.getTag();
        if (holder == null) {
            holder =  createHeaderHolder(context, v, listener);
            v.setTag(holder);
        }

        int section = getSectionForPosition(position);
        holder.bindSection(getSections()[section]);
        holder.setOffset(alpha);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Other list types get no pinned header update.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public boolean hasPinnedHeaders() {
        // Both pinned headers and inline row headers read this one flag.
        return headersEnabled;
    }
    
    /**
     * Checks if header should be shown for current section
     * @param section Current section
     * @return true if header should be visible
     */
    protected boolean hasSectionHeader(Object section) {
        return true;
    }

    public EventRegistry getPerformer() {
        return performer;
    }

    /**
     * Id looked up inside each row by bindStickyHeader; when that view exists, createHeaderHolder
     * must also be overridden, because bindSection is called on the holder it returns.
     */
    protected int getHeaderViewId() {
        return 0;
    }

    protected SectionHeaderHolder createHeaderHolder(Context context, View view, EventListener listener) {
        return null;
    }
}
