/*
 * Opens the broadcast details route through the Router, passing the broadcast id in a one-entry
 * map under "broadcast_id".
 */
package com.fenvetro.dxmarket.client.ui.radio.details;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.fenvetro.dxmarket.client.navigation.Router;

public final class RadioNavigationKt {

    public static final void openBroadcastDetails(Router $receiver, int broadcastId) {
        $receiver.open("broadcast_details", MapsKt.mapOf(TuplesKt.to("broadcast_id", broadcastId)));
    }
}
