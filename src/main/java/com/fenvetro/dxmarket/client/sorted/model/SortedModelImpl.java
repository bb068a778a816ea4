package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.dxmarket.client.list.filter.ItemFilter;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.format.ListUtils;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Keeps items in ascending comparator order, while listeners see indices counted from the end.
 * After firing an event it stays dirty and queues further changes until onReset.
 */
public final class SortedModelImpl implements SortedDataModel {
  private static ObjectArrayList EMPTY_LIST = new ObjectArrayList();

  private final KeyedComparator comparator;

  private final Hashtable keyIndex = new Hashtable();
  private ObjectArrayList items = new ObjectArrayList(100);
  /** A queue of list operations, received while a fired event is not yet processed. */
  private ObjectArrayList pending = new ObjectArrayList();
  private boolean dirty; // set while a fired event awaits onReset()
  private ModelListener listener;

  public SortedModelImpl(KeyedComparator comparator) {
    this.comparator = comparator;
  }

  /***************************
   * Helpers
   ***************************/

  public static int findInsertPosition(ObjectArrayList table, Object newItem, KeyedComparator comparator) {
    // Table must be sorted ascending. Returns the index of a matching item to replace, or -(p+1)
    // for insert position p. Example: sort keys [1,3,5] and a new non-matching 4 give -3, which
    // toPosition turns into 2. An empty table, or one where every item sorts after, gives -1,
    // which is position 0.
    int result = -1;
    for (int i = table.size() - 1; i >= 0; --i) {
      int cmp = comparator.compare(table.get(i), newItem);
      if (cmp > 0) {
        continue;
      }
      // cmp == 0 is possible with multiple items with the same sort key.
      // find the leftmost item with the same key, which also matches
      for (int ii = i; ii >= 0 && comparator.compare(table.get(ii), newItem) == 0; ii--) {
        if (comparator.matches(table.get(ii), newItem)) {
          return ii; // this is a replace
        }
      }
      // Match was not found.
      // This is an insert unless the next item matches. Return the ascending insert position, negated and decreased by 1.
      int pos = (i + 1); // use an ascending index
      // The next item may match despite a different sort key; it is then replaced in place.
      if (pos < table.size() && comparator.matches(table.get(pos), newItem)) {
        return pos;
      }
      return -pos - 1;
    }
    // This is an insert at the first position.
    // Return the ascending position of -1, which is 0, decreased by 1.
    return result;
  }

  public static ObjectArrayList filterItems(ObjectArrayList items, ItemFilter filter) {
    // A null filter yields an empty list, not all items.
    if (filter == null) {
      return new ObjectArrayList();
    }

    ObjectArrayList result = new ObjectArrayList(items.size());
    for (int i = 0; i < items.size(); ++i) {
      Object obj = items.get(i);
      if (filter.accepts(obj)) {
        result.add(obj);
      }
    }
    return result;
  }

  /**
   * Also carries removal ranges. An empty list fires nothing and leaves the model clean.
   */
  private void fireAdded(ObjectList addedOrChanged) {
    if (listener != null && addedOrChanged.size() > 0) {
      dirty = true;
      listener.onItemsChanged(addedOrChanged, this);
    }
  }

  private void fireChanged(ObjectList added, ObjectList changed) {
    if (listener != null && (added.size() > 0 || changed.size() > 0)) {
      dirty = true;
      listener.onItemsUpdated(added, changed, this);
    }
  }

  private void insertItem(Object item, int pos) {
    items.add(pos, item);
    String key = comparator.keyOf(item);
    if (key != null) {
      keyIndex.put(key, item);
    }
  }

  /**
   * Lookup into the key index if there is an item with the specified key. Returns true if there is such an item
   * and false otherwise. The operation is significantly faster than using indexOf().
   */
  private boolean containsItem(Object item) {
    String key = comparator.keyOf(item);
    if (key != null) {
      return keyIndex.containsKey(key);
    }
    return indexOf(item) >= 0;
  }

  private int indexOf(Object item) {
    for (int i = 0; i < items.size(); ++i) {
      Object existing = items.get(i);
      if (comparator.matches(existing, item)) {
        return i;
      }
    }
    return -1;
  }

  private void removeAt(int pos) {
    Object item = items.remove(pos);
    String key = comparator.keyOf(item);
    if (key != null) {
      keyIndex.remove(key);
    }
  }

  private void setItem(Object item, int pos) {
    items.set(pos, item);
    String key = comparator.keyOf(item);
    if (key != null) {
      keyIndex.put(key, item);
    }
  }

  /**
   * Decodes a negative findInsertPosition result: -1 gives 0, -3 gives 2.
   */
  private static int toPosition(int relativePosition) {
    if (relativePosition >= 0) {
      throw new IllegalArgumentException("Index is not relative");
    }
    return (-relativePosition) - 1;
  }

  /**
   * With 5 items, listener index 0 is element 4.
   */
  private int reverseIndex(int index) {
    return items.size() - index - 1;
  }

  private void clearItems() {
    items.drainToList();
    keyIndex.clear();
    pending.drainToList();
    dirty = false;
    // NOTE: listener is not cleared
  }

  /**
   * Moves one item whose key exists at another sort position. The old copy is removed and
   * announced now, and its insert goes to the front of the queue so the next onReset applies it.
   * The reverse index is taken before removal, while the size still counts the item.
   */
  private void applyDeferred(ObjectArrayList deferred) {
    if (deferred.isEmpty()) {
      return;
    }

    ObjectArrayList normalized = normalizeItems(deferred);

    Object keyItem = normalized.remove(0);
    if (!normalized.isEmpty()) {
      pending.append(new ListChange(3, new ObjectArrayList(normalized)));
    }
    int deleteIndex = indexOf(keyItem);
    if (deleteIndex >= 0) {
      int reverseIndex = reverseIndex(deleteIndex);
      removeAt(deleteIndex);

      pending.add(0, new ListChange(0, ListUtils.newList(keyItem)));
      fireAdded(ListUtils.newList(new ItemRef(reverseIndex)));
    } else {
      int position = toPosition(findInsertPosition(items, keyItem, comparator));
      insertItem(keyItem, position);
      fireChanged(ListUtils.newList(new ItemRef(reverseIndex(position))), EMPTY_LIST);
    }
  }

  /** Normalize the incoming set of items */
  private ObjectArrayList normalizeItems(ObjectArrayList items) {
    // Sorts ascending and collapses matching duplicates; walking from the end keeps the last
    // occurrence.
    ObjectArrayList normalized = new ObjectArrayList(items.size());
    for (int i = items.size() - 1; i >= 0; --i) {
      Object item = items.get(i);
      int pos = findInsertPosition(normalized, item, comparator);
      if (pos < 0) {
        normalized.add(toPosition(pos), item);
      }
    }
    return normalized;
  }

  private void fireReset() {
    ModelListener l = listener;
    if (l != null) {
      l.onReset();
    }
  }

  /**
   * Walking backwards keeps the output ascending: positions 1 and 3 among 5 items come out as 1
   * then 3. The refs must still fit the current size.
   */
  private ObjectArrayList toReverseRanges(ObjectArrayList positions) {
    ObjectArrayList ranges = new ObjectArrayList();
    for (int i = positions.size() - 1; i >= 0; --i) {
      ItemRef positionRef = (ItemRef) positions.get(i);
      ranges.add(new ItemRef(reverseIndex(positionRef.getIndex()), positionRef.getCount()));
    }
    return ranges;
  }

  @Override
  public int getSize(int mode) {
    return items.size();
  }

  @Override
  public Object getItemAt(final ItemRef itemRef) {
    return items.get(reverseIndex(itemRef.getIndex()));
  }

  @Override
  public void clear() {
    replaceAll(EMPTY_LIST);
  }

  @Override
  public void setListener(ModelListener listener) {
    this.listener = listener;
  }

  public ModelListener getListener() {
    return listener;
  }

  @Override
  public void addItems(ObjectArrayList added) {
    // Checked before the empty test, so even an empty list is queued, unnormalized until replayed.
    if (dirty) {
      // queue incoming changes until the fired event is processed
      pending.add(new ListChange(0, added));
      return;
    }
    if (added.isEmpty()) {
      // Nothing to fire; continue with any queued changes directly.
      onReset();
      return;
    }

    ObjectArrayList normalized = normalizeItems(added);
    ObjectArrayList insertedRefs = new ObjectArrayList();
    ObjectArrayList updatedRefs = new ObjectArrayList();
    for (Iterator iterator = normalized.iterator(); iterator.hasNext(); ) {
      Object item = iterator.next();
      int pos = findInsertPosition(items, item, comparator);
      if (pos >= 0) {
        setItem(item, pos);
        updatedRefs.append(new ItemRef(pos));
      } else {
        // an item with the same key is already present at another sort position:
        // leave it for the deferred pass.
        if (containsItem(item)) {
          continue;
        }
        int position = toPosition(pos);
        insertItem(item, position);
        insertedRefs.append(new ItemRef(position));
      }
      iterator.remove();
    }
    if (!normalized.isEmpty()) {
      // Placed first so the deferred moves run on the next onReset, ahead of other queued changes.
      pending.add(0, new ListChange(3, new ObjectArrayList(normalized)));
    }
    if (insertedRefs.isEmpty() && updatedRefs.isEmpty()) {
      // No event fired, so nothing will call back; continue with the queue directly.
      onReset();
    } else {
      fireChanged(toReverseRanges(insertedRefs), toReverseRanges(updatedRefs));
    }
  }

  @Override
  public void removeItems(ObjectArrayList removed) {
    if (removed.isEmpty()) {
      return;
    }
    removed = normalizeItems(removed);

    if (dirty) {
      // Queue removed change set until the fired event is processed.
      pending.add(new ListChange(1, removed));
    } else {
      // Search for each deleted item and if found, collect them
      ObjectArrayList removedRefs = new ObjectArrayList();
      // pos is not reset, since both lists share one order; each match is searched after the
      // previous one.
      for (int ri = 0, pos = 0; ri < removed.size(); ri++) {
        Object removedItem = removed.elementAt(ri);
        for (; pos < items.size(); ++pos) {
          Object item = items.elementAt(pos);
          if (comparator.matches(item, removedItem)) {
            removedRefs.add(new ItemRef(pos, 0));
            break;
          }
        }
      }
      // Built before removal, so the ranges use pre-removal indices and size.
      ObjectArrayList removedRanges = toReverseRanges(removedRefs);
      // Remove the found items from the list.
      // Each removal shifts the index of the following items.
      int itemsRemoved = 0;
      for (int i = 0; i < removedRefs.size(); i++) {
        int pos = ((ItemRef) removedRefs.get(i)).getIndex();
        removeAt(pos - itemsRemoved);
        ++itemsRemoved;
      }
      if (removedRefs.isEmpty()) {
        // No event fired, so nothing will call back; continue with the queue directly.
        onReset();
      } else {
        fireAdded(removedRanges);
      }
    }
  }

  @Override
  public void onReset() {
    // Applies only one queued change; its event brings the next onReset.
    dirty = false;
    if (!pending.isEmpty()) {
      ListChange updates = (ListChange) pending.remove(0);
      if (updates.isInsert()) {
        addItems(updates.getItems());
      } else if (updates.isRemove()) {
        removeItems(updates.getItems());
      } else if (updates.isDeferred()) {
        applyDeferred(updates.getItems());
      }
    }
  }

  @Override
  public void replaceAll(ObjectArrayList added) {
    // Drops queued changes. A full reset supersedes them and sets no dirty flag.
    clearItems();
    added = normalizeItems(added);
    items.addAll(added);
    for (int i = 0; i < added.size(); ++i) {
      Object item = added.get(i);
      String key = comparator.keyOf(item);
      if (key != null) {
        keyIndex.put(key, item);
      }
    }
    fireReset();
  }
}
