/*
 * Adapts a flat list of navigation entries for a RecyclerView in which group entries can expand,
 * inserting their child items right after themselves, or collapse, removing those children. items
 * holds the rows currently shown, and groupPositions maps each group's ordinal to its current row
 * position; setItems rebuilds the map, and every expand or collapse shifts it. A group header
 * click dispatches an IndexedItem carrying the group ordinal, and onEvent's visitor then toggles
 * that group. Events the visitor does not handle are forwarded to the listeners registered on
 * selectionTracker. Subclasses supply the layouts and view holders for the three row kinds.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationGroup;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationPositionEvent;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;

import java.util.LinkedList;
import java.util.List;

/**
 * PVH holds plain rows, CVH holds checked item rows, and GVH holds group headers.
 */
public abstract class GroupedRecyclerAdapter<PVH extends BaseViewHolder2, CVH extends BaseViewHolder2, GVH extends GroupedRecyclerAdapter.ExpandableViewHolder>
    extends RecyclerView.Adapter
    implements EventListener {

    /**
     * Row kinds returned by getItemViewType: groups, checked non-group items, and all other items.
     */
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_PLAIN = 2;

    private final Context context;
    private LayoutInflater inflater;
    /**
     * The listener passed to the constructor is registered here; expand events and unhandled
     * events are dispatched through it.
     */
    private EventRegistry selectionTracker = new EventDispatcher();

    private LinkedList<NavigationItem> items;
    /**
     * The IndexedItem index is a group ordinal, because bindGroupViewHolder passes
     * indexOfGroup(position) to the click listener. Returning true marks the event as handled.
     */
    private final Visitor clickHandler = new DefaultEventVisitor() {
        @Override
        public boolean visit(IndexedItem item) {
            item.getItem().setExpanded(toggleGroup(item.getIndex()));
            return true;
        }
    };
    /**
     * Ascending row positions of the groups in their current order; this stays null until setItems
     * runs.
     */
    private int[] groupPositions;

    public GroupedRecyclerAdapter(Context context, EventListener selectionTracker) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new LinkedList<>();
        this.selectionTracker.addListener(selectionTracker);
    }

    /**
     * Only groups after afterIndex move, because rows are inserted or removed just below group
     * afterIndex. Example: positions [0, 3, 5], expanding group 1 at row 3 with 2 children gives
     * [0, 3, 7].
     */
    private void shiftGroupPositions(int afterIndex, int by) {
        for (int i = afterIndex + 1; i < groupPositions.length; i++) {
            groupPositions[i] += by;
        }

    }

    /**
     * Children are inserted starting at pos + 1, and the position map is updated before the notify
     * call so the adapter is consistent when RecyclerView queries it. Example: a group at row 3
     * with 2 children fills rows 4 and 5.
     */
    private void expandGroup(NavigationGroup group, int pos, int groupIndex) {
        int itemsToRemove = pos + 1;
        int subitemsCount = group.getItems().size();

        group.setExpanded(true);
        items.addAll(itemsToRemove, group.getItems());

        shiftGroupPositions(groupIndex, subitemsCount);

        notifyItemRangeInserted(itemsToRemove, subitemsCount);
        // Listeners receive the group's row position after each expansion, but not after a
        // collapse.
        selectionTracker.dispatch(new NavigationPositionEvent(this, pos));
    }

    /**
     * Linear search over the group positions; a row that is not currently a group's position
     * throws.
     */
    private int indexOfGroup(int pos) {
        for (int i = 0; i < groupPositions.length; i++) {
            if (groupPositions[i] == pos) {
                return i;
            }
        }
        throw new IllegalArgumentException("Group not found at " + pos);
    }

    /**
     * This relies on the group's children occupying the next getItems().size() rows, so the
     * group's list must not change size while it is expanded.
     */
    private void collapseGroup(NavigationGroup group, int pos, int groupIndex) {
        int itemsInGroup = pos + 1;
        int subItemsToRemove = group.getItems().size();

        group.setExpanded(false);

        shiftGroupPositions(groupIndex, -subItemsToRemove);

        items.subList(itemsInGroup, itemsInGroup + group.getItems().size()).clear();
        notifyItemRangeRemoved(itemsInGroup, group.getItems().size());
    }

    protected abstract int getGroupLayoutId();

    /**
     * Views are inflated against the parent for layout params without being attached; any other
     * view type throws.
     */
    public final BaseViewHolder2 createTypedViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PLAIN:
                return createPlainViewHolder(context, (ViewGroup) inflater.inflate(getPlainLayoutId(), parent, false), this);
            case VIEW_TYPE_GROUP:
                return createGroupViewHolder(context, (ViewGroup) inflater.inflate(getGroupLayoutId(), parent, false), this);
            case VIEW_TYPE_ITEM:
                return createItemViewHolder(context, (ViewGroup) inflater.inflate(getItemLayoutId(), parent, false), this);
            default:
                throw new IllegalArgumentException("viewType");
        }
    }

    protected void bindItemViewHolder(CVH holder, Object item, int position) {
        //nothing to bind
    }

    /**
     * The click listener receives the group's ordinal rather than its row, so it stays correct as
     * rows shift when other groups toggle.
     */
    protected void bindGroupViewHolder(GVH holder, Object item, int position) {
        holder.bindClickListener(indexOfGroup(position));
    }

    /**
     * Each holder is cast according to the row's view type, so the holders created by the subclass
     * must match those types. holder.bind runs after the type-specific binding.
     */
    public final void bindViewHolder(BaseViewHolder2 holder, int position) {
        Object obj = items.get(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PLAIN:
                this.bindPlainViewHolder((PVH) holder, obj, position);
                break;
            case VIEW_TYPE_GROUP:
                this.bindGroupViewHolder((GVH) holder, obj, position);
                break;
            case VIEW_TYPE_ITEM:
                this.bindItemViewHolder((CVH) holder, obj, position);
                break;
        }
        holder.bind(items.get(position));
    }

    /**
     * Group positions are taken from the order of data. Children of any group are not inserted
     * here, even for a group whose flag already says expanded.
     */
    public void setItems(List<? extends NavigationItem> data) {
        items.clear();
        items.addAll(data);

        int groupCount = 0;
        for (Object obj : data) {
            if (obj instanceof NavigationGroup) {
                groupCount++;
            }
        }
        groupPositions = new int[groupCount];
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof NavigationGroup) {
                groupPositions[index++] = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the group's new expanded state; groupIndex must be a valid ordinal.
     */
    public boolean toggleGroup(int groupIndex) {
        int pos = groupPositions[groupIndex];
        NavigationGroup group = (NavigationGroup) items.get(pos);
        if (group.getExpanded()) {
            collapseGroup(group, pos, groupIndex);
            return false;
        } else {
            expandGroup(group, pos, groupIndex);
            return true;
        }
    }

    @Override
    public boolean onEvent(Event event) {
        return event.visitIssueDetails(clickHandler) || selectionTracker.dispatchExcept(null, event);
    }


    protected abstract int getItemLayoutId();

    protected abstract PVH createPlainViewHolder(Context context, ViewGroup container, EventListener listener);

    protected void bindPlainViewHolder(PVH holder, Object item, int position) {
        //nothing to bind
    }

    protected abstract int getPlainLayoutId();

    public EventRegistry getSelectionTracker() {
        return selectionTracker;
    }

    protected abstract CVH createItemViewHolder(Context context, ViewGroup container, EventListener listener);

    protected abstract GVH createGroupViewHolder(Context context, ViewGroup container, EventListener listener);

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        NavigationItem item = items.get(position);
        if (item instanceof NavigationGroup) {
            return VIEW_TYPE_GROUP;
        } else if (item.getChecked()) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_PLAIN;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }


    /**
     * Base holder for group headers; setExpanded is an empty hook that subclasses may override.
     */
    public static abstract class ExpandableViewHolder<T> extends BaseViewHolder2<T>  {
        public ExpandableViewHolder(Context context, View itemView, EventListener eventListener) {
            super(context, itemView, eventListener);
        }

        protected void setExpanded(boolean expanded) {

        }

        /**
         * Each bind replaces the previous click listener, so a recycled header always carries its
         * latest group ordinal.
         */
        protected void bindClickListener(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPerformer().dispatch(new IndexedItem(ExpandableViewHolder.this, position));
                }
            });
        }
    };
}
