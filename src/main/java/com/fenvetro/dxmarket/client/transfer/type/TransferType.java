/*
 * Defines three transfer event types, each an EventType with a name and a distinct number from 1
 * to 3.
 */
package com.fenvetro.dxmarket.client.transfer.type;

import com.fenvetro.dxmarket.client.messaging.model.EventType;

public final class TransferType {

    public static final EventType REGISTER_PREVIEW = new EventType("register_preview", 1);
    public static final EventType COLLATERAL_TRANSFER = new EventType("collateral_transfer", 2);
    public static final EventType CASH_TRANSFER = new EventType("cash_transfer", 3);
}
