package com.fenvetro.dxmarket.client.sorted.model;

/**
 * Source of models; LiveDataView asks for one at construction.
 */
public interface ModelFactory {

  /** Get an empty model. */
  SortedDataModel getModel();
}
