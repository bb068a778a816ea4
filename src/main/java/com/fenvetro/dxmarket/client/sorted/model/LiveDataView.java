/*
 * Keeps a sorted model in step with one attached live object, plus extra models keyed by
 * ItemFilter. The view observes the live object. On each data change it either reports the
 * snapshot's error or applies the updated items to the filtered models and then to the main model.
 * A full update replaces all items, while any other update merges them in. It then stores the
 * snapshot's sequence and token and requests the next update. Model events are relayed to the view
 * listener, and an active flag derived from the live object is pushed to every listener whenever
 * it flips.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.dxmarket.client.live.BaseTokenLO;
import com.fenvetro.dxmarket.client.core.news.Refreshable;
import com.fenvetro.dxmarket.client.list.filter.ItemFilter;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.format.ListUtils;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A LO view: combines a model and its viewListener.
 */
public class LiveDataView implements ModelListener, ItemAccessor, LiveObjectListener {

  /**
   * The underlying model, which tracks all data items in this LO.
   */
  private final SortedDataModel model;
  /**
   * Does this LO provide consistent data? Computed from the live object's
   * sequence, token and error.
   */
  private boolean active;
  /**
   * Currently attached live object; while it is null, computeActive reports the view as active.
   */
  private BaseTokenLO liveObject;
  private ViewListener viewListener;
  private final ModelFactory modelFactory;
  /**
   * Additional models keyed by their filter, each holding the items its filter accepts.
   */
  private final Hashtable filteredModels = new Hashtable();
  /**
   * Used to check a live object's type in setLiveObject and to attach and detach it.
   */
  private final LiveObjectHandler attachHandler;

  /**
   * Takes its main model from the factory and registers itself as that model's listener, so model
   * events reach the relay methods below.
   */
  public LiveDataView(ModelFactory modelFactory, LiveObjectHandler attachHandler) {
    this.modelFactory = modelFactory;
    this.model = modelFactory.getModel();
    model.setListener(this);
    this.attachHandler = attachHandler;
  }

  /**
   * Clears the main model and each filtered model, then removes all filtered models from the
   * table.
   */
  private void clearModels() {
    model.clear();
    for (Enumeration e = filteredModels.elements(); e.hasMoreElements(); ) {
      ((SortedModelImpl) e.nextElement()).clear();
    }
    filteredModels.clear();
  }

  private void notifyListener(ModelListener l) {
    if (l != null) {
      l.onActiveChanged(active);
    }
  }

  /**
   * A full update swaps in the new item set, and the model fires a reset; otherwise the items are
   * merged incrementally into what is already there.
   */
  private void applyChanges(boolean reset, ObjectArrayList items, SortedDataModel model) {
    if (reset) {
      model.replaceAll(items);
    } else {
      model.addItems(items);
    }
  }

  /**
   * A null filter counts as no match.
   */
  private static boolean matchesFilter(Object candidate, ItemFilter filter) {
    return filter != null && filter.accepts(candidate);
  }

  private void detachLiveObject() {
    BaseTokenLO oldLO = liveObject;
    if (oldLO != null) {
      attachHandler.detach(oldLO);
      liveObject.notifyObservers();
    }
  }

  /**
   * Acts only while inactive and reads the snapshot of the attached live object. A real error is
   * reported as a status, and the plain ErrorInfo.INSTANCE leads to a reset instead.
   */
  private void notifyStatus(ViewListener l) {
    if (l != null && !active) {
      LiveObjectData data = (LiveObjectData) liveObject.getSnapshot();
      ErrorInfo error = data.getError();
      if (!error.equals(ErrorInfo.INSTANCE)) {
        l.onStatusChanged(error);
      } else {
        l.onReset();
      }
    }
  }

  /**
   * Brings a newly set view listener up to date with the active state
   * and the current status.
   *
   * @param l is the client instance.
   */
  private void bindListener(ViewListener l) {
    notifyListener(l);
    notifyStatus(l);
  }

  /**
   * Listeners are told only when the flag actually flips, so repeated calls with the same state
   * stay silent.
   */
  private void refreshActive() {
    boolean newActive = computeActive();
    if (active != newActive) {
      active = newActive;
      notifyActiveAll();
    }
  }

  private void notifyActiveAll() {
    notifyListener(viewListener);
    for (Enumeration e = filteredModels.elements(); e.hasMoreElements(); ) {
      ModelListener l = ((SortedModelImpl) e.nextElement()).getListener();
      notifyListener(l);
    }
  }

  /**
   * All three snapshot conditions must hold. For example, a snapshot with sequence 5 makes the
   * view inactive even with no error.
   */
  private boolean computeActive() {
    BaseTokenLO oldLO = liveObject;

    // consider as active if there's no live object at all
    if (oldLO == null) {
      return true;
    }

    LiveObjectData data = (LiveObjectData) oldLO.getSnapshot();
    return data.getSequence() == 0L && data.getToken().isEmpty() && data.getError().equals(ErrorInfo.INSTANCE);
  }

  /***************************
   * Interface implementation
   ***************************/

  public void setViewListener(ViewListener newViewListener) {
    // Setting the same listener again does nothing. A new listener is at once given the active
    // flag and, if inactive, the status; a null listener is skipped by both notify methods.
    if (viewListener != newViewListener) {
      viewListener = newViewListener;
      bindListener(newViewListener);
    }
  }

  public final void setLiveObject(BaseTokenLO liveObject) {
    // Null is allowed and means the view keeps no live object.
    if (liveObject != null && !attachHandler.accepts(liveObject)) {
      throw new IllegalArgumentException("LiveObject has wrong type");
    }
    BaseTokenLO oldLiveObject = this.liveObject;
    if (oldLiveObject != null) {
      // This view stops observing the old object before it is detached.
      oldLiveObject.removeObserver(this);
      detachLiveObject();
    }
    this.liveObject = liveObject;
    // Recomputed before attaching, so passing null makes the view active right away.
    refreshActive();

    if (liveObject != null) {
      // Attaching clears every model first, so items from the previous object do not mix in.
      attachLiveObject();

      liveObject.addObserver(this);

      // If the object is already up to date, its current snapshot is handled as a delivered
      // change, so the models fill without waiting for the next notification.
      if (liveObject.isUpToDate()) {
        becomeUpToDate(liveObject);
        dataChanged(liveObject);
      } else {
        becomeNotUpToDate(liveObject);
      }
    }
  }

  /**
   * The main model always gets the items. A filtered model gets them only when its filter accepts
   * the transfer object itself, not each item.
   */
  public final void addData(TransferObject from) {
    ObjectArrayList items = ListUtils.newList(from);
    model.addItems(items);

    // apply filtered views
    for (Enumeration e = filteredModels.keys(); e.hasMoreElements(); ) {
      ItemFilter filter = (ItemFilter) e.nextElement();
      SortedModelImpl model = (SortedModelImpl) filteredModels.get(filter);
      if (matchesFilter(from, filter)) {
        model.addItems(items);
      }
    }
  }

  @Override
  public void onItemsChanged(ObjectList addedOrChanged, Refreshable context) {
    ViewListener l = viewListener;
    if (l != null) {
      l.onItemsChanged(addedOrChanged, context);
    } else {
      context.onReset();
    }
  }

  @Override
  public void onItemsUpdated(ObjectList added, ObjectList changed, Refreshable context) {
    ViewListener l = viewListener;
    if (l != null) {
      l.onItemsUpdated(added, changed, context);
    } else {
      context.onReset();
    }
  }

  @Override
  public void onActiveChanged(boolean active) {
    // The argument is ignored; the flag is recomputed from the live object.
    refreshActive();
  }

  /**
   * Returns the item at the given position of the model.
   */
  @Override
  public final Object getItem(ItemRef ref) {
    // The index counts from the end of the model's ascending list. For example, with 10 items,
    // index 0 returns the element stored at position 9.
    return model.getItemAt(ref);
  }

  @Override
  public void onStatusChanged(ErrorInfo error) {
    ViewListener l = viewListener;
    if (l != null) {
      l.onStatusChanged(error);
    }
    // Status is also forwarded to the listeners of filtered models.
    for (Enumeration<?> e = filteredModels.elements(); e.hasMoreElements(); ) {
      ModelListener fl = ((SortedModelImpl) e.nextElement()).getListener();
      if (fl != null) {
        fl.onStatusChanged(error);
      }
    }
  }

  /**
   * Mirrors addData: removal from the main model always happens, and filtered models are gated on
   * the transfer object.
   */
  public final void removeData(TransferObject from) {
    ObjectArrayList items = ListUtils.newList(from);
    model.removeItems(items);

    for (Enumeration e = filteredModels.keys(); e.hasMoreElements(); ) {
      ItemFilter filter = (ItemFilter) e.nextElement();
      SortedModelImpl model = (SortedModelImpl) filteredModels.get(filter);
      if (matchesFilter(from, filter)) {
        model.removeItems(items);
      }
    }
  }

  @Override
  public void becomeInactive(DataSubscription liveObject) {
  }

  @Override
  public void becomeNotUpToDate(DataSubscription liveObject) {
    // Notices from any subscription other than the attached one are ignored.
    if (this.liveObject == liveObject) {
      refreshActive();
    }
  }

  @Override
  public void becomeUpToDate(DataSubscription liveObject) {
    if (this.liveObject == liveObject) {
      refreshActive();
    }
  }

  @Override
  public void onReset() {
    ViewListener l = viewListener;
    if (l != null) {
      l.onReset();
    }
  }

  public final int getSize() {
    // Mode 0 is passed, and SortedModelImpl ignores the mode anyway.
    return model.getSize(0);
  }

  /***************************
   * LiveObjectListener implementation.
   * Notify the UI.
   ***************************/

  @Override
  public void dataChanged(DataSubscription toSubscription) {
    BaseTokenLO oldLiveObject = liveObject;
    if (oldLiveObject == toSubscription) {
      LiveObjectData data = (LiveObjectData) oldLiveObject.getSnapshot();
      ErrorInfo error = data.getError();
      // On error the items stay untouched, but the sequence and token are still stored and the
      // next update is still requested.
      if (!ErrorInfo.INSTANCE.equals(error)) {
        onStatusChanged(error);
      } else {
        ObjectArrayList items = new ObjectArrayList(data.getUpdated());

        // Each filtered model receives only the updated items its filter accepts; the main model
        // is updated after all of them.
        for (Enumeration e = filteredModels.keys(); e.hasMoreElements(); ) {
          ItemFilter filter = (ItemFilter) e.nextElement();
          SortedModelImpl model = (SortedModelImpl) filteredModels.get(filter);
          ObjectArrayList fItems = SortedModelImpl.filterItems(items, filter);
          applyChanges(data.isFullUpdate(), fItems, model);
        }

        applyChanges(data.isFullUpdate(), items, model);
      }

      // The snapshot's sequence and token are written back to the live object before the next
      // update is requested.
      liveObject.setSequence(data.getSequence());
      liveObject.setToken(data.getToken());
      liveObject.requestUpdate();

      // The sequence, token or error may have changed, so the active flag is recomputed.
      refreshActive();
    }
  }

  public final boolean isActive() {
    return active;
  }

  protected final LiveObjectHandler getAttachHandler() {
    return attachHandler;
  }

  /**
   * Does nothing without a live object. Otherwise it empties all models, then attaches the object
   * and notifies its observers.
   */
  protected final void attachLiveObject() {
    if (liveObject != null) {
      clearModels();
      attachHandler.attach(liveObject);
      liveObject.notifyObservers();
    }
  }
}
