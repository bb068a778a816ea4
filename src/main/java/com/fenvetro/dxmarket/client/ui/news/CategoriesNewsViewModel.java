/*
 * Holds a single NewsCategoriesViewModel in a public field with a getter and setter.
 * NewsCategoriesPresenter reads it in onModelSet and dereferences it, so it has to be set before
 * the model is bound.
 */
package com.fenvetro.dxmarket.client.ui.news;

import androidx.lifecycle.ViewModel;

public final class CategoriesNewsViewModel extends ViewModel {
    public NewsCategoriesViewModel categoriesNewsModel;

    public final NewsCategoriesViewModel getCategoriesNewsModel() {
        return this.categoriesNewsModel;
    }

    public final void setCategoriesNewsModel(NewsCategoriesViewModel newsCategoriesViewModel) {
        this.categoriesNewsModel = newsCategoriesViewModel;
    }
}
