/*
 * RecyclerView adapter over PickerViewModel.getYears: each position binds the year at that index
 * into a YearViewHolder built from the item_picker layout. There is one view type, and the untyped
 * onCreateViewHolder and onBindViewHolder overrides only delegate to the typed helpers.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.library.R;

import org.jetbrains.annotations.NotNull;

final class YearsAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final PickerViewModel model;


    @NotNull
    public YearViewHolder createYearViewHolder(@NotNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(this.context)
                .inflate(R.layout.item_picker, parent, false);
        return new YearViewHolder(view, this.model);
    }

    public void bindYearViewHolder(@NotNull final YearViewHolder holder, final int position) {
        holder.bind(this.model.getYears().get(position));
    }

    public int getItemCount() {
        // This is eleven for the list the model builds; the model assigns that list once in its
        // constructor, so the count stays the same while the adapter lives.
        return this.model.getYears().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders for this adapter
        // and always returns a YearViewHolder.
        bindYearViewHolder((YearViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createYearViewHolder(parent, viewType);
    }

    public YearsAdapter(@NotNull Context context, @NotNull PickerViewModel model) {
        super();
        this.context = context;
        this.model = model;
    }
}
