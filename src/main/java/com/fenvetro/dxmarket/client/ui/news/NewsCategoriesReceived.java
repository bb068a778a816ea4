/*
 * Event carrying a list of news categories, compared and hashed by that list alone, so two events
 * with equal lists are equal.
 */
package com.fenvetro.dxmarket.client.ui.news;

import com.fenvetro.dxmarket.model.news.NewsCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NewsCategoriesReceived extends NewsEvent {
    private List<NewsCategory> categories;

    public final List<NewsCategory> getCategories() {
        return this.categories;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual counts two null lists as equal and does not throw when this
            // event's list is null.
            return (obj instanceof NewsCategoriesReceived) && Intrinsics.areEqual(this.categories, ((NewsCategoriesReceived) obj).categories);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<NewsCategory> list = this.categories;
        // A null list hashes to 0, which matches equals treating two null lists as equal.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "NewsCategoriesReceived(categories=" + this.categories + ")";
    }

    public NewsCategoriesReceived(List<NewsCategory> categories) {
        super(null);
        this.categories = categories;
    }
}
