/*
 * View contract for InstrumentSelectionModel: loading, instrument list and empty state, plus the
 * ModelListener callbacks.
 */
package com.fenvetro.dxmarket.client.core.news;

import com.fenvetro.dxmarket.client.sorted.model.ModelListener;
import java.util.List;

public interface InstrumentSelectionView extends ModelListener {
    void showLoading();
    void showInstruments(List knownList);
    void showEmpty();
}
