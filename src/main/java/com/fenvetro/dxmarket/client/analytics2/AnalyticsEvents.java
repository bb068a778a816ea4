/*
 * Declares the app's analytics event kinds as static final constants, each built from a lowercase
 * underscore-separated name and an int that runs 1 to 33 in declaration order with no gaps. Most
 * are EventType, but the login, logout, watchlist and alert events are declared with other model
 * types, so each field's static type decides where it can be passed. All fields are objects rather
 * than compile-time constants, so the first access to any of them initializes the whole class and
 * builds every entry.
 */
package com.fenvetro.dxmarket.client.analytics2;

import com.fenvetro.dxmarket.client.messaging.model.AccountEventType;
import com.fenvetro.dxmarket.client.messaging.model.ActionCode;
import com.fenvetro.dxmarket.client.messaging.model.EventType;
import com.fenvetro.dxmarket.client.messaging.model.NotificationEventType;
import com.fenvetro.dxmarket.client.messaging.model.StatusEventType;
import com.fenvetro.dxmarket.client.messaging.model.TradeEventType;

public final class AnalyticsEvents {

    // app start and close
    public static final EventType appStart = new EventType("app_start", 1);
    public static final EventType appBackground = new EventType("app_background", 2);
    public static final EventType appForeground = new EventType("app_foreground", 3);
    public static final EventType appTerminated = new EventType("app_terminated", 4);

    // auth action (login/logout)
    public static final TradeEventType loginMember = new TradeEventType("login_member", 5);
    /**
     * The logout events (member, viewer, preview) all use AccountEventType, while the matching
     * login events use TradeEventType.
     */
    public static final AccountEventType logoutMember = new AccountEventType("logout_member", 6);

    // user navigation
    public static final EventType showScreen = new EventType("show_screen", 7);

    public static final EventType instrumentSearch = new EventType("instrument_search", 8);
    public static final EventType indicatorSearch = new EventType("indicator_search", 9);
    public static final EventType indicatorSelected = new EventType("indicator_selected", 10);
    public static final EventType instrumentSelected = new EventType("instrument_selected", 11);
    public static final EventType chartTypeSelected = new EventType("chart_type_selected", 12);
    public static final EventType chartPeriodSelected = new EventType("chart_period_selected", 13);
    public static final EventType analysisTabSelected = new EventType("analysis_tab_selected", 14);
    public static final EventType uniqueLoginEvent = new EventType("unique_login_event", 15);
    public static final EventType purchaseBuy = new EventType("purchase_buy", 16);
    public static final EventType userWatchlistChanged = new EventType("user_watchlist_changed", 17);

    public static final EventType userPositionInstruments = new EventType("user_position_instruments", 18);

    /**
     * loginViewer and loginPreview share the TradeEventType of loginMember; registerViewer between
     * them is a plain EventType.
     */
    public static final TradeEventType loginViewer = new TradeEventType("login_viewer", 19);
    public static final EventType registerViewer = new EventType("register_viewer", 20);

    public static final TradeEventType loginPreview = new TradeEventType("login_preview", 21);

    public static final AccountEventType logoutViewer = new AccountEventType("logout_viewer", 22);
    public static final AccountEventType logoutPreview = new AccountEventType("logout_preview", 23);

    /**
     * The add, copy and remove watchlist events are StatusEventType; the rename event below is
     * declared as NotificationEventType instead.
     */
    public static final StatusEventType watchlistAdded = new StatusEventType("watchlist_added", 24);
    public static final StatusEventType watchlistCopied = new StatusEventType("watchlist_copied", 25);
    public static final StatusEventType watchlistRemoved = new StatusEventType("watchlist_removed", 26);
    public static final NotificationEventType watchlistRenamed = new NotificationEventType("watchlist_renamed", 27);

    public static final EventType landscapeOpened = new EventType("landscape_opened", 28);
    public static final EventType batteryLowLevel = new EventType("battery_low_level", 29);

    public static final EventType orderIssued = new EventType("order_issued", 30);

    /**
     * The only ActionCode in the table; its number 31 still follows the shared event sequence.
     */
    public static final ActionCode alertCreated = new ActionCode("alert_created", 31);

    public static final EventType themeChanged = new EventType("theme_changed", 32);

    /**
     * Last entry, at 33; a new event appended after it would take 34 to keep the numbering
     * gap-free.
     */
    public static final EventType balancerHttpConnection = new EventType("balancer_http_connection", 33);

}
