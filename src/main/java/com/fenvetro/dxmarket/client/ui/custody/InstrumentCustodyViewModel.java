/*
 * Custody view model that follows the instrument chosen for analysis. On subscribe, it registers
 * itself on the live subscription, points the subscription at the symbol of the repository's
 * analysis instrument and caches it, then listens to the InstrumentRepository so later selections
 * retarget the subscription. onUnSubscribe removes both registrations.
 */
package com.fenvetro.dxmarket.client.ui.custody;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.BrokerSymbolSubscription;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.core.LiveObjectListener;

public final class InstrumentCustodyViewModel extends BaseCustodyViewModel {
    /**
     * Kept in a field so that onUnSubscribe can remove the same listener object that onSubscribe
     * added.
     */
    private final InstrumentListener instrumentRepositoryListener;
    public BottomTabsViewModel bottomTabModel;

  /**
   * This throws when bottomTabModel was never set, while the setter itself accepts null.
   */
  public final BottomTabsViewModel getBottomTabModel() {
    BottomTabsViewModel tabsViewModel = this.bottomTabModel;
    if (this.bottomTabModel == null) {
       Intrinsics.throwUninitializedPropertyAccessException("bottomTabModel");
    }

    return tabsViewModel;
  }

  public final void setBottomTabModel(BottomTabsViewModel tabsViewModel) {
    this.bottomTabModel = tabsViewModel;
  }

  @Override
  protected void onSubscribe() {
    InstrumentRepository repository = this.getApp().getDataStore().get(InstrumentRepository.class);
    BrokerSymbolSubscription liveObject = this.getLiveObject();
    liveObject.addObserver((LiveObjectListener)this);
    liveObject.setSymbol(repository.getAnalysisInstrument().getSymbol());
    liveObject.saveToCache();
    // The listener is added only after the initial symbol is set and cached, so a later selection
    // replaces that symbol.
    repository.addListener((InstrumentListener)this.instrumentRepositoryListener);
  }

  @Override
  protected void onUnSubscribe() {
    this.getLiveObject().removeObserver((LiveObjectListener)this);
    this.getApp().getDataStore().get(InstrumentRepository.class).removeListener((InstrumentListener)this.instrumentRepositoryListener);
  }

  public InstrumentCustodyViewModel(DXMarketApplication app) {
    super(app);

    this.instrumentRepositoryListener = (InstrumentListener)(new InstrumentListener() {
      @Override
      public void onInstrumentSelected(Instrument newInstrument) {
        Intrinsics.checkParameterIsNotNull(newInstrument, "newInstrument");
        InstrumentCustodyViewModel.this.getLiveObject().setSymbol(newInstrument.getSymbol());
        InstrumentCustodyViewModel.this.getLiveObject().saveToCache();
      }

      @Override
      public void onInstrumentChanged(Instrument newInstrument) {
        InstrumentListener.DefaultImpls.onInstrumentChanged(this, newInstrument);
      }

      @Override
      public void onInstrumentUpdated(Instrument newInstrument) {
        InstrumentListener.DefaultImpls.onInstrumentUpdated(this, newInstrument);
      }
    });
  }

}
