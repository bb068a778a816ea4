/*
 * Sends messages for three transfer events through MessageSender. Each method starts a builder for
 * one TransferType, adds a category parameter and sends it. registerPreview also adds the login as
 * a value.
 */
package com.fenvetro.dxmarket.client.transfer;

import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsCategories;
import com.fenvetro.dxmarket.client.analytics2.EventParams;
import com.fenvetro.dxmarket.client.transfer.type.TransferType;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class TransferRequests extends MessageSender {

    public TransferRequests(ObjectArrayList filters) {
        super(filters);
    }

    public void registerPreview(String login) {
        // The login goes under the email parameter, and this event uses the auth category rather
        // than the money-transfer one used by the other two.
        builderFor(TransferType.REGISTER_PREVIEW)
                .withValue(EventParams.email, login)
                .withParam(EventParams.category, AnalyticsCategories.auth)
                .send();
    }

    public void cashTransfer() {
        builderFor(TransferType.CASH_TRANSFER)
                .withParam(EventParams.category, AnalyticsCategories.moneyTransfer)
                .send();
    }

    public void collateralTransfer() {
        builderFor(TransferType.COLLATERAL_TRANSFER)
                .withParam(EventParams.category, AnalyticsCategories.moneyTransfer)
                .send();
    }

}
