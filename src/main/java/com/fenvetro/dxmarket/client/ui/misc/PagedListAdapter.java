package com.fenvetro.dxmarket.client.ui.misc;

import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A adapter class which holds a paginated list of items with utils for pagination management.
 * @param <T> type of list items.
 */
public abstract class PagedListAdapter<T> extends LegacyRecyclerAdapter<T> {

    /*
     * Represents loading view type. Loading view is represented by null item.
     */
    public static final int LOADING_VIEW_TYPE = -100;
    public static final Companion Companion = new Companion(null);

    protected PagedListAdapter() {
        super(null, null);
    }

    /**
     * The loading item is a null appended at the end. An empty list never gets one, and none is
     * added unless CollectionsKt.lastOrNull returns non-null for the list.
     */
    public final void addLoadingItem() {
        SectionedItems<T> listDataContainer = getList();
        if (listDataContainer.getItems().size() > 0) {
            List<T> itemList = getList().getItems();
            if (CollectionsKt.lastOrNull(itemList) != null) {
                getList().getItems().add(null);
                // Notifies the insert at the new last index, so only that row is bound.
                notifyItemInserted(getList().getItems().size() - 1);
            }
        }
    }

    public final boolean hasLoadingItem() {
        SectionedItems<T> listDataContainer = getList();
        // An empty list never reports a loading item.
        if (listDataContainer.getItems().size() > 0) {
            List<T> itemList = getList().getItems();
            if (CollectionsKt.lastOrNull(itemList) == null) {
                return true;
            }
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
