/*
 * Drives the push-notification settings screen: a vertical category list plus an apply button. New
 * data arrives as a List through convertUpdate, which drops other payload types, and bindData,
 * which wraps the list in SimpleSectionedItems, installs it in the adapter and redraws every row.
 * The holder is also the listener handed to the adapter and to each row holder. Pressing apply
 * reads the adapter's current items, whose checked flags the row checkboxes keep up to date, and
 * dispatches them in a CategoriesUpdateEvent to the listeners registered on this holder.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.misc.decoration.ListDivider;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class GlbPushNotificationsViewHolder extends BaseViewHolder {
    private final RecyclerView categoriesList;
    private final Button applyButton;
    private final CategoriesAdapter adapter;

    public GlbPushNotificationsViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        View categoriesView = view.findViewById(R.id.categories);
        if (categoriesView instanceof RecyclerView) {
            this.categoriesList = (RecyclerView) categoriesView;
            View buttonView = view.findViewById(R.id.apply_categories_button);
            if (buttonView instanceof Button) {
                this.applyButton = (Button) buttonView;
            } else {
                if (buttonView == null) {
                    Context viewContext = view.getContext();
                    throw new RuntimeException("View not found! "
                            + viewContext.getResources().getResourceName(R.id.apply_categories_button));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + buttonView.getClass().getCanonicalName());
                }
            }

            // This holder is passed as the listener, so every CategoryViewHolder is created with
            // it.
            this.adapter = new CategoriesAdapter(context, this);
            this.categoriesList.setHasFixedSize(false);
            // Orientation 1 is LinearLayoutManager.VERTICAL and false keeps the items in
            // non-reversed order.
            this.categoriesList.setLayoutManager(new LinearLayoutManager(context, 1, false));
            this.categoriesList.setAdapter(this.adapter);
            // The divider thickness comes from a dimension resource, and its background is
            // resolved from a theme attribute against the list's own context so it follows the
            // active theme.
            this.categoriesList.addItemDecoration(new ListDivider.Builder(context)
                    .setSize(R.dimen.news_list_items_divider_size)
                    .setBackground(ThemeResources.getAttrResourceId(this.categoriesList.getContext(), R.attr.list_view_divider_bg))
                    .build());
            this.categoriesList.requestLayout();
            this.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    EventRegistry listeners = GlbPushNotificationsViewHolder.this.getListeners();
                    GlbPushNotificationsViewHolder holder = GlbPushNotificationsViewHolder.this;
                    // The list is read at click time rather than captured earlier, so it reflects
                    // the most recent updateCategories call and every checkbox toggle since.
                    SectionedItems<CategoryItem> container = holder.adapter.getList();
                    List<CategoryItem> categories = container.getItems();
                    listeners.dispatch(new CategoriesUpdateEvent(holder, categories));
                }
            });
        } else {
            if (categoriesView == null) {
                Context viewContext = view.getContext();
                throw new RuntimeException("View not found! "
                        + viewContext.getResources().getResourceName(R.id.categories));
            } else {
                throw new RuntimeException("Wrong id. Found: " + categoriesView.getClass().getCanonicalName());
            }
        }
    }

    public void updateCategories(List<CategoryItem> item) {
        // notifyDataSetChanged rebinds every row because no per-item changes are computed.
        this.adapter.setList(new SimpleSectionedItems(item));
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public Object convertUpdate(Object updateObject) {
        return this.toCategoryList(updateObject);
    }

    @Override
    public void bindData(Object data) {
        // Raw cast: a payload that is not a List throws ClassCastException here, while null is
        // passed on unchecked.
        this.updateCategories((List) data);
    }

    /**
     * Returns the payload when it is a List and null otherwise; element types are not checked, so
     * a String payload yields null while a list of any objects passes.
     */
    protected List<CategoryItem> toCategoryList(Object updateObject) {
        return (List<CategoryItem>) (updateObject instanceof List ? updateObject : null);
    }
}
