/*
 * Keeps a sorted list of keys built from a live data source, and pairs each key with its own
 * SortedModelImpl that holds the source items mapped to that key. The flow is driven by
 * dataChanged. Each updated or removed item is turned into a key with toKey and found or placed by
 * addItem, then added to or removed from that key's model. Entries whose models end up empty are
 * dropped. A separate list of prioritized raw indexes, when it is non-empty, replaces the full
 * list as the visible view used by getSize, getItem and getValue.
 */
package com.fenvetro.dxmarket.client.list.sorted;

import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.format.ListUtils;
import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.client.sorted.model.SortedModelImpl;
import com.fenvetro.dxmarket.client.live.BaseTokenLO;
import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Comparator;

public abstract class AbstractSortedList implements Validity, LiveObjectListener {
    /**
     * View whose element at each position is that position; getIndexList uses it when nothing is
     * prioritized and resets its size to items.size() on each call.
     */
    private final IdentityIndexList identityIndexes = new IdentityIndexList();
    /**
     * Raw indexes into items, in priority order; prioritize puts new ones at the front, and
     * shiftPriorityIndexes keeps them in step with insertions and removals.
     */
    private final ObjectArrayList priorityIndexes = new ObjectArrayList();
    /**
     * Keys sorted by getComparator; states holds the model for items.get(i) at the same position
     * i, so the two lists must be changed together.
     */
    private final ObjectArrayList items = new ObjectArrayList();
    private final ObjectArrayList states = new ObjectArrayList();
    private SortedListListener listener;
    private BaseTokenLO source;
    /**
     * Shared listener given to each per-entry model created in addItem.
     */
    private final NoOpListListener noOpListener = new NoOpListListener();
    private boolean active = true;

    /**
     * Returns the index of the object, or -(insertion point) - 1 if it is not found.
     */
    protected static int binarySearch(ObjectArrayList state, Object obj, Comparator comparator) {
        // Example: searching 25 in [10, 20, 30] moves low to 2, then high to 2, and returns -3,
        // which is insertion point 2.
        int low = 0;
        int high = state.size();
        while (low < high) {
            int mid = (low + high) / 2;
            int cmp = comparator.compare(obj, state.elementAt(mid));
            if (cmp < 0) {
                high = mid;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        return -high - 1;
    }

    /**
     * A new listener gets onUpdated at once, plus onReset if the list is inactive, so it can show
     * the current state without waiting for data.
     */
    public void setListener(SortedListListener listener) {
        this.listener = listener;
        notifyUpdated();
        notifyActivated();
    }

    public void setSource(BaseTokenLO source) {
        // Setting the same source again does nothing; without this check the list would be cleared
        // for no reason.
        if (this.source == source) {
            return;
        }
        if (this.source != null) {
            this.source.removeObserver(this);
        }
        // Clears all entries and notifies the listener, even when the new source is null.
        detach();
        this.source = source;
        if (source != null) {
            source.addObserver(this);
            onSourceSet(source);
            // Called after addObserver, so this list is among the observers notified.
            source.notifyObservers();
            updateActive();
        }
    }

    @Override
    public boolean isValid() {
        return active;
    }

    public int getSize() {
        return getIndexList().size();
    }

    /**
     * Returns the position of an entry whose key compares equal to object, creating one if none
     * exists. If the comparator finds no match but an entry with the same getIdentity exists, that
     * entry is treated as moved. It is removed and its priority slot is remembered. The new key
     * then gets a fresh empty model, so items held by the old model are not carried over.
     */
    protected int addItem(Object object) {
        int idx = binarySearch(items, object, getComparator());
        if (idx < 0) {
            int i = indexOf(object);
            int selected = -1;
            if (i >= 0) {
                states.remove(i);
                items.remove(i);
                selected = priorityIndexes.indexOf((Integer) i);
                if (selected >= 0) {
                    priorityIndexes.remove(selected);
                }
                shiftPriorityIndexes(i + 1, -1);
                onRemoved(i);
            }

            idx = -idx - 1;
            // The insertion point was computed before the removal, so it drops by one when the
            // removed entry lay before it; e.g. with [A, B, C], old entry at 0 and insertion point
            // 3, idx becomes 2.
            if (i >= 0 && i < idx) {
                idx--;
            }
            items.add(idx, object);
            SortedModelImpl model = new SortedModelImpl(createFilter());
            model.setListener(noOpListener);
            states.add(idx, model);
            // Shifting first makes room at idx; the moved entry's index is then put back at its
            // old priority position, so it is not shifted itself.
            shiftPriorityIndexes(idx, 1);
            if (selected >= 0) {
                priorityIndexes.add(selected, idx);
            }
            onInserted(idx, object);
        }
        return idx;
    }

    public Object getItem(int index) {
        return items.get(toIndex(index));
    }

    /**
     * Collects selected keys in item order, not priority order, so the selection is restored in
     * that order.
     */
    private void collectSelected(ObjectArrayList state) {
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(i)) {
                state.add(items.get(i));
            }
        }
    }

    /**
     * dontNotifyListener is true during a full update, so the listener never sees the empty
     * intermediate list; the onReset hook runs either way.
     */
    private void reset(boolean dontNotifyListener) {
        states.drainToList();
        priorityIndexes.drainToList();
        items.drainToList();
        onReset();
        if (listener != null && !dontNotifyListener) {
            listener.onReset(this);
        }
        if (!dontNotifyListener) {
            notifyUpdated();
        }
    }

    /**
     * Each saved key is looked up again by comparator in the rebuilt items, and keys no longer
     * present are dropped; the callback fires only when some keys were saved.
     */
    private void addIndexesOf(ObjectArrayList sel) {
        if (sel.size() > 0) {
            for (int i = 0; i < sel.size(); i++) {
                int j = binarySearch(items, sel.get(i), getComparator());
                if (j >= 0) {
                    priorityIndexes.add(j);
                }
            }
            if (listener != null) {
                listener.onSelectionChanged(this);
            }
        }
    }

    /**
     * Matches by getIdentity rather than by comparator, which finds an entry whose key has moved
     * in sort order.
     */
    private int indexOf(Object object) {
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (getIdentity(obj) == getIdentity(object)) {
                return i;
            }
        }
        return -1;
    }

    private void notifyUpdated() {
        if (listener != null) {
            listener.onUpdated(this);
        }
    }

    /**
     * While the list is inactive, each call sends onReset, and dataChanged calls it after every
     * snapshot.
     */
    private void notifyActivated() {
        if (listener != null && !active) {
            listener.onReset(this);
        }
    }

    /**
     * The listener gets onUpdated only when the flag actually flips.
     */
    private void updateActive() {
        boolean newActive = computeActive();
        if (active != newActive) {
            active = newActive;
            notifyUpdated();
        }
    }

    protected abstract void onUpdated();

    protected abstract void onReset();

    protected abstract void onInserted(int index, Object object);

    protected abstract void onRemoved(int index);

    protected abstract void onSourceSet(BaseTokenLO source);

    protected abstract Object toKey(Object object);

    private void removeInvalid() {
        // Walks backwards so removing index i does not shift entries not yet visited; an entry
        // goes when its model's count in section 0 is zero.
        for (int i = states.size() - 1; i >= 0; i--) {
            SortedModelImpl model = ((SortedModelImpl) states.get(i));
            if (model.getSize(0) == 0) {
                states.remove(i);
                items.remove(i);
                // The listener is told of a selection change only when i was prioritized.
                if (priorityIndexes.removeElement(i) && listener != null) {
                    listener.onSelectionChanged(this);
                }
                shiftPriorityIndexes(i + 1, -1);
                onRemoved(i);
            }
        }
    }

    /**
     * Rewrites in place each priority index at or above from, keeping the priority order; e.g. [4,
     * 1] shifted from 3 by -1 gives [3, 1].
     */
    private void shiftPriorityIndexes(int from, int delta) {
        for (int k = 0; k < priorityIndexes.size(); k++) {
            int j = ((Integer) priorityIndexes.elementAt(k)).intValue();
            if (j >= from) {
                priorityIndexes.remove(k);
                priorityIndexes.add(k, j + delta);
            }
        }
    }

    protected abstract Comparator getComparator();

    protected BaseTokenLO getSource() {
        return source;
    }

    /**
     * Maps a visible position to a raw index into items and states.
     */
    protected int toIndex(int i) {
        return (Integer) getIndexList().elementAt(i);
    }

    /**
     * Uses the prioritized indexes if there are any, otherwise all items in order.
     */
    protected ObjectList getIndexList() {
        // Once anything is prioritized, only the prioritized entries are visible, in priority
        // order.
        if (priorityIndexes.isEmpty()) {
            identityIndexes.setSize(items.size());
            return identityIndexes;
        } else {
            return priorityIndexes;
        }
    }

    protected abstract int getIdentity(Object object);

    public ObjectArrayList copyItems() {
        return new ObjectArrayList(items);
    }

    /**
     * Number of source items held by the entry at visible position index, read from section 0 of
     * its model.
     */
    public int getValue(int index) {
        SortedModelImpl model = ((SortedModelImpl) states.get(toIndex(index)));
        return model.getSize(0);
    }

    /**
     * Toggles the index: it is removed if already prioritized, otherwise it is put at the front
     * and becomes visible position 0.
     */
    public void prioritize(int index) {
        if (!priorityIndexes.removeElement((Integer) index)) {
            priorityIndexes.add(0, index);
        }
        if (listener != null) {
            listener.onSelectionChanged(this);
        }
    }

    /**
     * The item at the ref's row (its index) in the entry of the ref's section (its count).
     */
    public Object getValueFor(ItemRef item) {
        SortedModelImpl model = ((SortedModelImpl) states.get(toIndex(item.getCount())));
        return model.getItemAt(item);
    }

    /**
     * index is a raw index into items, compared against each priority entry.
     */
    public boolean isSelected(int index) {
        for (int i = 0; i < priorityIndexes.size(); i++) {
            if (((Integer) priorityIndexes.elementAt(i)).intValue() == index) {
                return true;
            }
        }
        return false;
    }

    protected abstract KeyedComparator createFilter();

    /**
     * With no source the list counts as active; with a source, the flag follows isEmptyData.
     */
    protected boolean computeActive() {
        if (source == null) {
            return true;
        }
        return source.isEmptyData();
    }

    protected void detach() {
        reset(false);
    }

    @Override
    public void dataChanged(DataSubscription objects) {
        // Subscriptions that are not BaseTokenLO are ignored.
        if (objects instanceof BaseTokenLO) {
            BaseTokenLO subscription = (BaseTokenLO) objects;
            LiveObjectData data = (LiveObjectData) subscription.getSnapshot();
            ObjectArrayList sel = null;

            // On a full update the selection is saved as keys and the list is cleared silently, to
            // be rebuilt from this snapshot.
            if (data.isFullUpdate()) {
                sel = new ObjectArrayList();
                collectSelected(sel);
                reset(true);
            }

            for (Object item : data.getUpdated()) {
                int i = addItem(toKey(item));
                SortedModelImpl model = ((SortedModelImpl) states.get(i));
                model.addItems(ListUtils.newList(item));
            }

            for (Object item : data.getRemoved()) {
                // Removals also go through addItem, so a removed item whose key is absent first
                // creates an empty entry, which removeInvalid drops again.
                int i = addItem(toKey(item));
                SortedModelImpl model = ((SortedModelImpl) states.get(i));
                model.removeItems(ListUtils.newList(item));
            }

            onUpdated();

            // drop entries whose models became empty
            removeInvalid();

            if (data.isFullUpdate()) {
                addIndexesOf(sel);
            }

            updateActive();
            notifyActivated();
            // Sequence and token are taken from the snapshot just processed, before requestUpdate.
            subscription.setSequence(data.getSequence());
            subscription.setToken(data.getToken());

            subscription.requestUpdate();
        }
    }

    @Override
    public void becomeNotUpToDate(DataSubscription objects) {
        // Losing up-to-date status only recomputes the active flag.
        updateActive();
    }

    @Override
    public void becomeUpToDate(DataSubscription objects) {
    }

    @Override
    public void becomeInactive(DataSubscription objects) {
    }
}
