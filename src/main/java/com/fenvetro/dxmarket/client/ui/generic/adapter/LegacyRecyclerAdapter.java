/*
 * Older adapter base that holds a SectionedItems list, an event listener, the context and its
 * LayoutInflater for subclasses that build holders. Binding flows from onBindViewHolder through
 * the final bindHolder to the overridable bindItem, which hands the item at that position to
 * BaseViewHolder2.bind.
 */
package com.fenvetro.dxmarket.client.ui.generic.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;

import java.util.Collections;

/**
 * Holders must be BaseViewHolder2<T>. onBindViewHolder casts without checking, and the element
 * type is not verified at runtime.
 */
@Deprecated
public abstract class LegacyRecyclerAdapter<T> extends RecyclerView.Adapter {
  private final EventListener callbacks;
  private final Context context;
  private final LayoutInflater inflater;
  /**
   * Starts as an empty list so getItemCount is 0 before setList is called.
   */
  private SectionedItems<T> list = new SimpleSectionedItems<>(Collections.emptyList());

  public LegacyRecyclerAdapter(Context context, EventListener callbacks) {
    this.callbacks = callbacks;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  public SectionedItems<T> getList() {
    return list;
  }

  protected void bindItem(BaseViewHolder2<T> holder, int position) {
    // position indexes the flat item list directly, so it must be below getItemCount().
    holder.bind(getList().getItems().get(position));
  }

  public void setList(SectionedItems<T> list) {
    this.list = list;
    // A full data-set change is announced, so every visible row is rebound.
    notifyDataSetChanged();
  }

  protected DXMarketApplication getApplication() {
    // The application context must be a DXMarketApplication, or this cast throws
    // ClassCastException.
    return (DXMarketApplication) getContext().getApplicationContext();
  }

  public final void bindHolder(BaseViewHolder2<T> holder, int position) {
    bindItem(holder, position);
  }

  public EventListener getCallbacks() {
    return callbacks;
  }

  public Context getContext() {
    return context;
  }

  public LayoutInflater getInflater() {
    return inflater;
  }

  @Override
  public int getItemCount() {
    return list.getItems().size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((BaseViewHolder2 <T>)holder, position);
  }
}
