/*
 * Builds a table that maps each tracked analytics event and each TransferType to a fixed
 * six-character token. Entries are added one by one through MessageKeys.putUnique.
 */
package com.fenvetro.dxmarket.client.transfer.params;

import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.transfer.type.TransferType;
import com.fenvetro.dxmarket.client.messaging.filter.MessageKeys;

import java.util.Hashtable;

public final class TransferParams {

    // Maps each tracked event to its token
    public Hashtable buildParams(boolean isAuth) {
        // A new Hashtable is built on every call, so callers never share a table.
        final Hashtable result = new Hashtable();
        // Keys are event constants and values are opaque token strings. Tracking another event
        // means adding one more putUnique line with its own token.
        MessageKeys.putUnique(result, AnalyticsEvents.appStart, "lf2r81");
        MessageKeys.putUnique(result, AnalyticsEvents.appBackground, "dyiuh3");
        MessageKeys.putUnique(result, AnalyticsEvents.appForeground, "gzsa75");
        MessageKeys.putUnique(result, AnalyticsEvents.appTerminated, "7lsrmv");
        MessageKeys.putUnique(result, AnalyticsEvents.loginMember, "658rne");
        MessageKeys.putUnique(result, AnalyticsEvents.loginPreview, "ufk3f3");
        MessageKeys.putUnique(result, AnalyticsEvents.logoutMember, "kb1qmr");
        MessageKeys.putUnique(result, AnalyticsEvents.logoutPreview, "kqp2ew");
        MessageKeys.putUnique(result, AnalyticsEvents.showScreen, "x9m7tq");
        MessageKeys.putUnique(result, AnalyticsEvents.instrumentSearch, "dydge1");
        MessageKeys.putUnique(result, AnalyticsEvents.instrumentSelected, "2jmoqn");
        MessageKeys.putUnique(result, AnalyticsEvents.indicatorSearch, "quhkza");
        MessageKeys.putUnique(result, AnalyticsEvents.indicatorSelected, "tvcty8");
        MessageKeys.putUnique(result, AnalyticsEvents.chartTypeSelected, "e4m7lq");
        MessageKeys.putUnique(result, AnalyticsEvents.chartPeriodSelected, "669lo5");
        MessageKeys.putUnique(result, AnalyticsEvents.uniqueLoginEvent, "4x4zo0");
        MessageKeys.putUnique(result, AnalyticsEvents.userWatchlistChanged, "u7x58w");
        MessageKeys.putUnique(result, AnalyticsEvents.watchlistAdded, "krezwo");
        MessageKeys.putUnique(result, AnalyticsEvents.watchlistCopied, "ma5j46");
        MessageKeys.putUnique(result, AnalyticsEvents.watchlistRemoved, "jwvqmv");
        MessageKeys.putUnique(result, AnalyticsEvents.watchlistRenamed, "qox7gi");
        MessageKeys.putUnique(result, AnalyticsEvents.orderIssued, "f517u6");
        MessageKeys.putUnique(result, AnalyticsEvents.alertCreated, "rbe7zt");
        // The three TransferType entries go into the same table as the analytics events, keyed by
        // the EventType constants themselves.
        MessageKeys.putUnique(result, TransferType.REGISTER_PREVIEW, "mkkswm");
        MessageKeys.putUnique(result, TransferType.CASH_TRANSFER, "393auq");
        MessageKeys.putUnique(result, TransferType.COLLATERAL_TRANSFER, "isq7so");
        // This entry follows the transfer types, but in a Hashtable insertion order does not
        // affect lookup.
        MessageKeys.putUnique(result, AnalyticsEvents.landscapeOpened, "vemvny");
        return result;
    }
}
