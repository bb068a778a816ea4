/*
 * Mutable pairing of a fixed news category with a checked flag that starts false and is updated by
 * the row checkbox that displays it.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import com.fenvetro.dxmarket.model.news.NewsCategory;

public final class CategoryItem {
    private boolean checked;
    private final NewsCategory category;

    public CategoryItem(NewsCategory category) {
        this.category = category;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final NewsCategory getCategory() {
        return this.category;
    }
}
