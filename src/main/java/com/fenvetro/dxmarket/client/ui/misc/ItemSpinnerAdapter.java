/*
 * Spinner adapter whose closed view shows an item's title and drawable in the spinner_item layout
 * at wrap-content height. Dropdown rows show the title only, sized by getItemLayoutId and
 * getItemHeight.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.resources.R;

import java.util.List;

/**
 * Adapter for spinner list items.
 */
public abstract class ItemSpinnerAdapter<T> extends ItemListAdapter<T> {
    public ItemSpinnerAdapter(Context context, List<? extends T> items){
        super(context, items);
    }

    /**
     * Subclasses can override this to change only the closed spinner's layout.
     */
    protected int getLayoutResId() {
        return R.layout.spinner_item;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        return getItemView(getContext(), getItemTitle(item), null, convertView,
                getItemLayoutId(), getItemHeight());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        return getItemView(getContext(), getItemTitle(item), getItemDrawable(item),
                convertView, getLayoutResId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
