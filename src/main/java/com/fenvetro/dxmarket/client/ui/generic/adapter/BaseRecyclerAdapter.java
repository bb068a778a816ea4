/*
 * Generic RecyclerView adapter that keeps its rows in a SimpleSectionedItems and passes the
 * framework's bind, attach and detach callbacks on to BaseViewHolder methods. Each RecyclerView
 * override casts the holder and calls an overridable hook, so subclasses change behaviour there.
 * getItem and getItemCount both read the same item list, which replaceItems swaps and announces,
 * while setItems swaps it without notifying.
 */
package com.fenvetro.dxmarket.client.ui.generic.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private SimpleSectionedItems<T> items;

    protected final LayoutInflater getInflater() {
        return this.inflater;
    }

    public BaseRecyclerAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(context)");
        this.inflater = inflater;
        // Starts empty so getItemCount returns 0 until data is supplied.
        this.items = new SimpleSectionedItems(new ArrayList());
    }

    public final T getItem(int position) {
        // position indexes the flat item list directly, so it must be below getItemCount(); with
        // three items, position 3 is out of range.
        return this.items.getItems().get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.getItems().size();
    }

    public void attachHolder(BaseViewHolder<? super T> holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.onAttached();
    }

    public void bindItem(BaseViewHolder<? super T> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(getItem(position), position);
    }

    public void bindItemWithPayloads(BaseViewHolder<? super T> holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // An empty payload list means a full rebind: the base implementation calls the
        // two-argument onBindViewHolder, which ends in bindItem and holder.bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder((RecyclerView.ViewHolder)holder, position, payloads);
        } else {
            holder.bindPartial(getItem(position), position, payloads);
        }
    }

    /**
     * Unlike replaceItems, nothing is notified here, so the caller must signal the change itself.
     */
    public final void setItems(SimpleSectionedItems<T> items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public final SimpleSectionedItems<T> getItems() {
        return this.items;
    }

    public void detachHolder(BaseViewHolder<? super T> holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.onDetached();
    }

    public final void replaceItems(SimpleSectionedItems<T> simpleSectionedItems) {
        Intrinsics.checkNotNullParameter(simpleSectionedItems, "newData");
        this.items = simpleSectionedItems;
        notifyDataSetChanged();
    }

    public final void refresh() {
        // The non-null empty-string payload marks every current row as changed with a payload, so
        // bound rows can take the bindPartial path instead of a full bind.
        notifyItemRangeChanged(0, getItemCount(), "");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders created by subclasses must be BaseViewHolder instances, or this cast throws
        // ClassCastException.
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        bindItemWithPayloads((BaseViewHolder) viewHolder, position, list);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        attachHolder((BaseViewHolder) viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        detachHolder((BaseViewHolder) viewHolder);
    }
}
