/*
 * Common contract for alert summary rows, each exposing the alert behind it.
 */
package com.fenvetro.dxmarket.client.ui.alert.summary;

import com.fenvetro.dxmarket.alert.Alert;

public interface AlertItem {

    Alert getOrder();
}
