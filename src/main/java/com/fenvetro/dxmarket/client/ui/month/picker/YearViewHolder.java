/*
 * Row for one year in the year list: it shows the year as text, is marked selected when it equals
 * the model's selected year, and writes that year to the model on click.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.library.R;

import org.jetbrains.annotations.NotNull;

final class YearViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private final PickerViewModel model;
    private final TextView textView;

    public YearViewHolder(@NotNull View view, @NotNull PickerViewModel model) {
        super(view);
        this.rootView = view;
        this.model = model;
        View text = view.findViewById(R.id.text);
        this.textView = (TextView) text;
    }

    /**
     * Holders are reused for different positions, so the click listener and the selected state are
     * reset on every bind; the adapter rebinds all rows after a year change so the highlight
     * follows.
     */
    public final void bind(final int year) {
        this.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                model.setSelectedYear(year);
            }
        });
        boolean selected;
        if (this.model.getSelectedYear().getValue() == year) {
            selected = true;
        } else {
            selected = false;
        }

        this.rootView.setSelected(selected);
        this.textView.setText(String.valueOf(year));
    }
}
