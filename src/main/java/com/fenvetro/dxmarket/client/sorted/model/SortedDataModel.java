package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.dxmarket.client.core.news.Refreshable;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public interface SortedDataModel extends Refreshable {

  /** Data collection size in specified mode */
  int getSize(int mode);

  /**
   * Resolves a reference to one item; SortedModelImpl counts the index from the end of its list.
   */
  Object getItemAt(ItemRef itemRef);

  /** Removes all items. */
  void clear();

  void setListener(ModelListener listener);

  void addItems(ObjectArrayList items);

  void removeItems(ObjectArrayList items);

  /** Replace the entire set of model items. Not incremental. */
  void replaceAll(ObjectArrayList items);
}
