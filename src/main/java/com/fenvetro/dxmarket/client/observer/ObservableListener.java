package com.fenvetro.dxmarket.client.observer;

import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Internal interface, combining all required listener behavior in one interface.
 */
public interface ObservableListener extends ResultListener, LiveObjectListener {}
