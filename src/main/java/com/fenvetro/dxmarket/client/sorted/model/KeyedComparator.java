/*
 * Orders items, and also gives each item a string key and a same-entry test.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import java.util.Comparator;

public interface KeyedComparator
  extends Comparator
{
  public String keyOf(Object obj);

  public boolean matches(Object leftItem, Object rightItem);
}
