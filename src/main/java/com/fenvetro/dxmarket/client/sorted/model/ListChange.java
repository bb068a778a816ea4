/*
 * Holds one change queued for a sorted model, made of an item list and a type code. Code 0 marks
 * an insert, 1 a remove and 3 a deferred pass; any other code fails all three checks.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.mobtr.collections.ObjectArrayList;

public final class ListChange {

  /** 0: insert, 1: remove, 3: deferred. */
  private final int type;
  private final ObjectArrayList items;

  public ListChange(int type, ObjectArrayList items) {
    this.type = type;
    this.items = items;
  }

  public ObjectArrayList getItems() {
    return items;
  }

  public boolean isInsert() {
    return type == 0;
  }

  public boolean isRemove() {
    return type == 1;
  }

  public boolean isDeferred() {
    return type == 3;
  }
}
