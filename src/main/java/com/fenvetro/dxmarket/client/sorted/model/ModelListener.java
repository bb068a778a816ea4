/*
 * Receives sorted-model events: changed or added item ranges come with the model as a Refreshable,
 * on which onReset resumes queued work. Active, status and reset notices arrive separately.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.dxmarket.client.core.news.Refreshable;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.collections.ObjectList;

public interface ModelListener {

  public void onItemsChanged(ObjectList addedOrChanged, Refreshable context);

  public void onItemsUpdated(ObjectList added, ObjectList changed, Refreshable context);

  public void onActiveChanged(boolean active);

  public void onStatusChanged(ErrorInfo error);

  public void onReset();
}
