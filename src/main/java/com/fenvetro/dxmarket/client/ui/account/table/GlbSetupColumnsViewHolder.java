/*
 * Backs a screen where the user picks table columns and reorders them: a RecyclerView of
 * selectable entries that can be dragged. Events pass through a visitor. Toggle events are checked
 * against the visible_columns limit, and drag-handle events start an ItemTouchHelper drag. Each
 * list change reported by the adapter is sent to listeners as a ListNode event that carries the
 * new list. Updates arrive through convertUpdate and then bindData, which replace the adapter's
 * list.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.misc.LinearLayoutManager;
import com.fenvetro.dxmarket.client.ui.misc.divider.DividerAdapterHelper;
import com.fenvetro.dxmarket.client.ui.misc.divider.DividerDecoration;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveCallback;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveListener;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ListChangeListener;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.ui.gauge.ListNode;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class GlbSetupColumnsViewHolder extends BaseViewHolder {
    /**
     * Limit read from the visible_columns integer resource and used by the toggle check below.
     */
    private final int visibleColumns;
    private final DefaultEventProcessor eventHandler;
    private AccountColumnSetupAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    public GlbSetupColumnsViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);
        visibleColumns = context.getResources().getInteger(R.integer.visible_columns);
        eventHandler = new DefaultEventProcessor() {
            @Override
            public boolean visit(ToggleEvent issue) {
                // Counts the entries selected at the moment. The event's checked flag becomes true
                // only when that count is above visibleColumns. For example, with a limit of 5,
                // six selected gives true, while five selected gives false and also dispatches the
                // limit message.
                SectionedItems<SearchSelection> itemList = adapter.getList();
                List<SearchSelection> itemList1 = itemList.getItems();
                // count the columns currently selected
                int count = 0;
                for (SearchSelection it : itemList1) {
                    if (it.isSelected()) {
                        count++;
                    }
                }

                boolean checked = false;
                if (count > visibleColumns) {
                    checked = true;
                }

                boolean isChecked = checked;
                issue.setChecked(isChecked);
                if (!isChecked) {
                    getListeners().dispatch((Event) (new StyledMessage(this, getString(R.string.setup_table_columns_limit_reached, visibleColumns))));
                }

                // Returning true marks the event handled, so onEvent does not pass it to the base
                // class.
                return true;
            }

            @Override
            public boolean visit(ViewHolderItem issue) {
                // Starts a drag on the row holder carried by the event; the ItemMoveCallback set
                // up below then reports the moves to the adapter.
                itemTouchHelper.startDrag(issue.getHolder());
                return true;
            }
        };

        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(view, R.id.columns_setup_recycler_view);
        // The handler above uses the adapter and itemTouchHelper fields, which are only assigned
        // here and below, so events must not reach it before the constructor finishes.
        adapter = new AccountColumnSetupAdapter(getContext(), this);
        adapter.setListChangeListener(new ListChangeListener<SearchSelection>() {

            @Override
            public final void onListChanged(List<SearchSelection> it) {
                // Uses the outer holder as the event source, not the anonymous listener.
                getListeners().dispatch((Event) (new ListNode(GlbSetupColumnsViewHolder.this, it)));
            }
        });
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // One helper supplies the spacing, offset and color of the divider for each item.
        DividerAdapterHelper dividerHelper = new DividerAdapterHelper(getContext(), (RecyclerView.Adapter) adapter);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext()).spaceCallback(dividerHelper).offsetCallback(dividerHelper).colorCallback(dividerHelper).build());

        ItemTouchHelper.Callback callback = new ItemMoveCallback((ItemMoveListener) adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    protected List<SearchSelection> toColumnList(Object updateObject) {
        // Any update that is not a List becomes null.
        return updateObject instanceof List ? (List) updateObject : null;
    }

    public void setColumns(List<? extends SearchSelection> columns) {
        adapter.setList((SectionedItems) (new SimpleSectionedItems(columns)));
    }

    @Override
    public boolean onEvent(Event event) {
        // The base class sees the event only when the visitor returns false for it.
        return event.visitIssueDetails(eventHandler) || super.onEvent(event);
    }

    @Override
    public Object convertUpdate(Object updateObject) {
        return this.toColumnList(updateObject);
    }

    @Override
    public void bindData(Object listUpdate) {
        setColumns((List) listUpdate);
    }
}
