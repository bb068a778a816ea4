/*
 * Keeps a sorted list of report categories taken from a PagedCursorLO source, each ReportsModel
 * keyed by its category, ordered by name then id. A parallel entries list holds one
 * CategoryMetrics per item at the same index, kept aligned through the insert, remove and reset
 * hooks and refreshed from the source snapshot on update. The item key handler depends on whether
 * the source has a cursor. setSource and deleteItem both detach, change the live object, then
 * restart it.
 */
package com.fenvetro.dxmarket.client.comparator;

import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.live.BaseTokenLO;
import com.fenvetro.dxmarket.client.live.PagedCursorLO;
import com.fenvetro.dxmarket.client.list.sorted.AbstractSortedList;
import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.model.reports.items.CategoryMetrics;
import com.fenvetro.dxmarket.model.reports.items.ReportCategory;
import com.fenvetro.dxmarket.model.reports.items.ReportsModel;
import com.fenvetro.dxmarket.model.session.paging.PagedCursorResponse;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Comparator;

public class OrderCollection extends AbstractSortedList implements LiveObjectListener {
    /**
     * Index i holds the metrics for the item at list position i.
     */
    private ObjectArrayList entries = new ObjectArrayList();
    /**
     * Chosen at construction, recomputed in setSource after the cursor changes, and handed out by
     * createFilter.
     */
    private KeyedComparator keyHandler = updateActive();
    /**
     * Also used by refreshEntries' binary search, so search order matches list order.
     */
    private final Comparator comparator = new NameThenIdComparator();

    /**
     * Looks up the snapshot's metrics by category id; with no match it builds fresh metrics on a
     * cloned category with reset values, so every inserted item gets an entry.
     */
    private CategoryMetrics findMetrics(ReportCategory c) {
        for (CategoryMetrics metrics : (Iterable<CategoryMetrics>) removeInvalid()) {
            if (metrics.getCategory().getId() == c.getId()) {
                return metrics;
            }
        }
        CategoryMetrics metrics = new CategoryMetrics();
        metrics.setCategory((ReportCategory) c.clone());
        metrics.resetValues();
        return metrics;
    }

    private PagedCursorLO notifyActivated() {
        return (PagedCursorLO)getSource();
    }

    // A set cursor orders items by creation time, otherwise by sequence.
    private KeyedComparator updateActive() {
        if (notifyActivated() != null && notifyActivated().getCursor() != null) {
            return new CreatedTimeComparator();
        } else {
            return new SequenceComparator();
        }
    }

    private ElementList removeInvalid() {
        // Needs a source whose snapshot is a PagedCursorResponse; the metrics come from that
        // snapshot.
        PagedCursorResponse source = (PagedCursorResponse)getSource().getSnapshot();
        return source.getMetrics();
    }

    // Replaces stored entries that differ from the source's current metrics.
    private void refreshEntries() {
        for (CategoryMetrics metrics : (Iterable<CategoryMetrics>) removeInvalid()) {
            int index = binarySearch(copyItems(), metrics.getCategory(), comparator);
            // A negative index means the category is not in the list, and its metrics are skipped.
            if (index >= 0) {
                if (!((CategoryMetrics)entries.get(index)).equals(metrics)) {
                    entries.set(index, metrics);
                }
            }
        }
    }

    @Override
    protected Object toKey(Object value) {
        // Items arrive as ReportsModel, but the list stores and sorts their categories.
        return ((ReportsModel) value).getCategory();
    }

    @Override
    protected void onInserted(int index, Object value) {
        entries.add(index, findMetrics((ReportCategory) value));
    }

    public void setSource(String name) {
        // Calling this before a live object is set throws IllegalStateException.
        PagedCursorLO los = notifyActivated();
        if (los == null) {
            throw new IllegalStateException("LiveObject must be set");
        }
        detach();
        los.setCursor(name);
        // The new cursor decides between creation-time and sequence ordering, so the handler is
        // recomputed after setCursor.
        keyHandler = updateActive();
        // Reloads only when the count is nonzero; computeActive treats zero as active.
        if (los.getCount() != 0) {
            los.restart();
        }
    }

    public ReportsModel findItem(ItemRef ref) {
        return (ReportsModel) super.getValueFor(ref);
    }

    @Override
    protected void onSourceSet(BaseTokenLO source) {
        ((PagedCursorLO)source).reset();
    }

    @Override
    protected int getIdentity(Object value) {
        // A category's identity is its id, which getEntryAt and getItemAt take.
        return ((ReportCategory) value).getId();
    }

    @Override
    protected void onRemoved(int index) {
        entries.remove(index);
    }

    @Override
    protected boolean computeActive() {
        return super.computeActive() || notifyActivated().getCount() == 0;
    }

    public CategoryMetrics getEntryAt(int identity) {
        // toIndex turns the identity into a list position, which also indexes the matching
        // metrics.
        return (CategoryMetrics)entries.get(toIndex(identity));
    }

    public ReportCategory getItemAt(int identity) {
        return (ReportCategory) super.getItem(identity);
    }

    @Override
    protected void onUpdated() {
        refreshEntries();
    }

    @Override
    protected void onReset() {
        // Entries are drained when the list resets, keeping them in step with the emptied list.
        entries.drainToList();
    }

    /**
     * Writes position into the live object's count and restarts it, again requiring a set live
     * object and detaching first.
     */
    public void deleteItem(int position) {
        PagedCursorLO los = notifyActivated();
        if (los == null) {
            throw new IllegalStateException("LiveObject must be set");
        }
        detach();
        los.setCount(position);
        los.restart();
    }

    @Override
    protected KeyedComparator createFilter() {
        return keyHandler;
    }

    @Override
    protected Comparator getComparator() {
        return comparator;
    }

    /**
     * Gives the current cursor name, or null when no live object is set.
     */
    public String notifyUpdated() {
        PagedCursorLO los = notifyActivated();
        if (los != null) {
            return los.getCursor();
        } else {
            return null;
        }
    }
}
