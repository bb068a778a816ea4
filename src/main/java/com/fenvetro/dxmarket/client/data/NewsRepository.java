/*
 * Keeps news-screen state for one user session: the last news update, the chosen category and item
 * id, a fresh-start flag, and an instrument selection model bound to the shared news live object.
 * init must run before getModel or retire, because both throw if model was never set;
 * RepositoryCache calls init right after construction. retire only detaches the live object and
 * leaves the model and the other state in place until the cache drops this user-dependent
 * repository.
 */
package com.fenvetro.dxmarket.client.data;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel;
import com.fenvetro.dxmarket.client.live.NewsLO;
import com.fenvetro.dxmarket.client.ui.news.NewsCategorySlider;
import com.fenvetro.dxmarket.client.ui.news.NewsUpdate;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public final class NewsRepository implements Repository {
    private boolean freshStart;

    private NewsUpdate lastNewsUpdate;
    public InstrumentSelectionModel model;

    private NewsCategory selectedCategory;

    private String selectedItemId;

    public final boolean getFreshStart() {
        return freshStart;
    }

    public final void setFreshStart(boolean value) {
        freshStart = value;
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    public final NewsUpdate getLastNewsUpdate() {
        return lastNewsUpdate;
    }

    public final void setLastNewsUpdate(NewsUpdate value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        lastNewsUpdate = value;
    }

    public final InstrumentSelectionModel getModel() {
        // Before init this fails fast with a Kotlin uninitialized-property error instead of
        // returning null.
        InstrumentSelectionModel instrumentSelectionModel = model;
        if (instrumentSelectionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        return instrumentSelectionModel;
    }

    public final void setModel(InstrumentSelectionModel value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        model = value;
    }

    public final NewsCategory getSelectedCategory() {
        return selectedCategory;
    }

    public final void setSelectedCategory(NewsCategory value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        selectedCategory = value;
    }

    public final String getSelectedItemId() {
        return selectedItemId;
    }

    public final void setSelectedItemId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        selectedItemId = value;
    }

    @Override
    public void init() {
        // Reset the shared default news object for this transport registry first, so the new model
        // is bound to it only after the reset.
        NewsLO.getDefault(app.getTransportRegistry()).reset();
        InstrumentSelectionModel instrumentSelectionModel = new InstrumentSelectionModel();
        instrumentSelectionModel.setLiveObject(NewsLO.getDefault(app.getTransportRegistry()));
        model = instrumentSelectionModel;
    }

    @Override
    public void retire() {
        InstrumentSelectionModel instrumentSelectionModel = model;
        if (instrumentSelectionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        // Unbinding the live object keeps the model itself; a later init replaces it with a new
        // one.
        instrumentSelectionModel.setLiveObject((NewsLO) null);
    }

    private final DXMarketApplication app;

    public NewsRepository(DXMarketApplication app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
        // Defaults are no selected item, an empty news list, the all-news category and fresh start
        // set.
        selectedItemId = "";
        ObjectArrayList newsList = new ObjectArrayList();
        lastNewsUpdate = new NewsUpdate(newsList);
        selectedCategory = NewsCategorySlider.ALL_NEWS_CATEGORY;
        freshStart = true;
    }
}
