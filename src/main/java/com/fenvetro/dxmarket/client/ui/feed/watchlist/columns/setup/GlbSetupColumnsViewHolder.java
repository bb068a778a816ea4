/*
 * Hosts the column setup list and enforces its limits. The constructor builds a
 * ColumnsSetupAdapter with this object as its listener, attaches an ItemTouchHelper driven by
 * ItemMoveCallback, and forwards every list change as a ListNode event. Incoming events go first
 * to eventHandler, which starts drags on ViewHolderItem and answers ToggleEvent removal requests
 * against the visible_columns limit; anything it does not handle goes to the base class. New data
 * arrives through convertUpdate and bindData and replaces the adapter's list.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.account.table.ToggleEvent;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.misc.LinearLayoutManager;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveCallback;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.ui.gauge.ListNode;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class GlbSetupColumnsViewHolder extends BaseViewHolder {
    private final DefaultEventProcessor eventHandler;
    /**
     * Minimum number of columns that must stay selected, read from the visible_columns integer
     * resource.
     */
    private final int visibleColumns;
    private ColumnsSetupAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    public GlbSetupColumnsViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);
        visibleColumns = context.getResources().getInteger(R.integer.visible_columns);
        this.eventHandler = new DefaultEventProcessor() {
            @Override
            public boolean visit(ViewHolderItem event) {
                // adapter and itemTouchHelper are assigned later in the constructor; the handler
                // reads them only when an event arrives.
                itemTouchHelper.startDrag(event.getHolder());
                return true;
            }

            @Override
            public boolean visit(final ToggleEvent event) {
                List<SearchSelection> columns = adapter.getList().getItems();
                // Counts the selected columns across the whole list. With a limit of 5, six
                // selected gives true and the row may be removed, while five selected gives false.
                int selectedCount = (int) columns.stream().filter(SearchSelection::isSelected).count();
                // a column may only be removed while more than the visible number of columns is selected
                event.setChecked(selectedCount > visibleColumns);
                if (!event.isChecked()) {
                    // When removal is refused, the user is told why through a styled message that
                    // includes the limit value.
                    getListeners().dispatch(new StyledMessage(this, getString(R.string.setup_table_columns_limit_reached, visibleColumns)));
                }
                return true;
            }
        };

        RecyclerView columnsRecyclerView = (RecyclerView) ViewUtils.findView(view, R.id.columns_setup_recycler_view);
        adapter = new ColumnsSetupAdapter(getContext(), (EventListener) this);
        // Each list change reported by the adapter is sent upward as a ListNode carrying the
        // changed list.
        adapter.setListChangeListener(list -> getListeners().dispatch(new ListNode(this, list)));
        columnsRecyclerView.setHasFixedSize(false);
        columnsRecyclerView.setAdapter(adapter);
        columnsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // ItemMoveCallback receives the adapter, which implements ItemMoveListener, so drags end
        // in ColumnsSetupAdapter.onItemMoved and its index-0 rule.
        itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        itemTouchHelper.attachToRecyclerView(columnsRecyclerView);
    }

    @Override
    public Object convertUpdate(Object toConvert) {
        return parseColumns(toConvert);
    }

    @Override
    public void bindData(Object toApply) {
        // Unchecked cast that expects the List produced by convertUpdate.
        setColumns((List<SearchSelection>) toApply);
    }

    public void setColumns(List<? extends SearchSelection> items) {
        adapter.setList(new SimpleSectionedItems<>(items));
    }

    @Override
    public boolean onEvent(Event event) {
        // visitIssueDetails returns true when eventHandler has consumed the event; only otherwise
        // does the base class see it.
        return event.visitIssueDetails(eventHandler) || super.onEvent(event);
    }

    protected List<SearchSelection> parseColumns(Object nodeResult) {
        List<SearchSelection> result = null;
        // Anything that is not a List yields null, and the list's elements are not checked.
        if (nodeResult instanceof List<?>) {
            result = (List<SearchSelection>) nodeResult;
        }
        return result;
    }

}
