/*
 * Hands out a new SortedModelImpl on every call, all sharing the comparator given at construction.
 */
package com.fenvetro.dxmarket.client.sorted.model;

public class SortedModelFactory implements ModelFactory {

  private final KeyedComparator comparator;

  public SortedModelFactory(KeyedComparator comparator) {
    this.comparator = comparator;
  }

  @Override
  public SortedDataModel getModel() {
    return new SortedModelImpl(comparator);
  }
}
