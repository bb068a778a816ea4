/*
 * Binds one category row: the constructor finds a name TextView and a checkbox and throws a
 * RuntimeException if either id is absent or resolves to another view type. Each checkbox toggle
 * is written back into the item currently bound, so the shared item list always holds the user's
 * latest choices.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmobile.global.R;

public final class CategoryViewHolder extends BaseViewHolder2<CategoryItem> {
    private final TextView nameView;
    private final CheckBox checkBox;
    /**
     * Replaced on every bind; the checkbox listener writes into whichever item this holds at
     * toggle time.
     */
    private CategoryItem currentItem;

    public CategoryViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        // Missing views fail here when the holder is created rather than later during bind.
        View nameCandidate = view.findViewById(R.id.category_name);
        if (nameCandidate instanceof TextView) {
            this.nameView = (TextView) nameCandidate;
            View checkBoxCandidate = view.findViewById(androidx.appcompat.R.id.checkbox);
            if (checkBoxCandidate instanceof CheckBox) {
                this.checkBox = (CheckBox) checkBoxCandidate;
                this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        currentItem.setChecked(isChecked);
                    }
                });
            } else {
                // A null lookup means the id is absent from the layout, so the message names the
                // resource; a view of another type reports its class instead.
                if (checkBoxCandidate == null) {
                    Context viewContext = view.getContext();
                    throw new RuntimeException("View not found! "
                            + viewContext.getResources().getResourceName(androidx.appcompat.R.id.checkbox));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + checkBoxCandidate.getClass().getCanonicalName());
                }
            }
        } else {
            if (nameCandidate == null) {
                Context viewContext = view.getContext();
                throw new RuntimeException("View not found! "
                        + viewContext.getResources().getResourceName(R.id.category_name));
            } else {
                throw new RuntimeException("Wrong id. Found: " + nameCandidate.getClass().getCanonicalName());
            }
        }
    }

    @Override
    public void bind(CategoryItem item) {
        // Must be assigned before setChecked below: setChecked fires the change listener, which
        // writes into currentItem, so assigning it afterwards would copy this item's flag into the
        // item previously bound to a recycled holder.
        this.currentItem = item;
        this.nameView.setText(item.getCategory().getName());
        this.checkBox.setChecked(item.isChecked());
    }
}
