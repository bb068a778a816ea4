/*
 * News model listener that ignores instrument lists and empty notices; NewsAnalysisViewModel uses
 * it as the view of its news source.
 */
package com.fenvetro.dxmarket.client.ui.news;

import java.util.List;

final class NoOpNewsPresenter extends NewsModelListener {
    @Override
    public void showInstruments(List list) {
    }

    @Override
    public void showEmpty() {
    }

    public NoOpNewsPresenter(NewsBaseViewModel newsBaseViewModel) {
        super(newsBaseViewModel);
    }
}
