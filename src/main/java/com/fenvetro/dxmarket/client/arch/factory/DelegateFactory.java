/*
 * Creates the per-fragment DataSource that ScreenFragment gets on attach and drives through start,
 * resume, pause and stop.
 */
package com.fenvetro.dxmarket.client.arch.factory;

import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;

public interface DelegateFactory {
    DataSource createDelegate(ScreenFragment screenFragment);
}
