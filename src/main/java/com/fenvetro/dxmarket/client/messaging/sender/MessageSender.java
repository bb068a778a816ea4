/*
 * Builds and publishes event parameter tables and tracks the current login. Every send method goes
 * through builderFor, which pre-fills login and domain from the pair last stored by update, then
 * adds event-specific parameters and a category; send publishes the table to each listener's
 * onMessage. sendTradeEvent and sendAccountEvent also store a domain/login pair and notify each
 * listener's onUpdate with an access level. Parameters are keyed by name, so a later withParam or
 * withValue for the same name overrides an earlier one.
 */
package com.fenvetro.dxmarket.client.messaging.sender;

import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.messaging.MessageBroadcaster;
import com.fenvetro.dxmarket.client.messaging.MessageBuilder;
import com.fenvetro.dxmarket.client.messaging.MessageUtils;
import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;
import com.fenvetro.dxmarket.client.messaging.model.AccountEventType;
import com.fenvetro.dxmarket.client.messaging.model.ActionCode;
import com.fenvetro.dxmarket.client.messaging.model.ActionType;
import com.fenvetro.dxmarket.client.messaging.model.EventType;
import com.fenvetro.dxmarket.client.messaging.model.ParamType;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.messaging.model.StatusEventType;
import com.fenvetro.dxmarket.client.messaging.model.TradeEventType;
import com.fenvetro.dxmarket.client.messaging.model.ValueSubtype;
import com.fenvetro.dxmarket.client.messaging.model.ValueType;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsCategories;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.analytics2.EventParams;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class MessageSender extends MessageBroadcaster {

    public MessageSender(ObjectArrayList listeners) {
        super(listeners);
    }

    /**
     * Checks identity against two known login events: loginMember gives MEMBER, loginViewer gives
     * VIEWER, and any other trade event gives PREVIEW, which AbstractMessageListener turns into
     * the fixed key "preview".
     */
    private AccessLevel accessFor(TradeEventType event) {
        if (event == AnalyticsEvents.loginMember)
            return AccessLevel.MEMBER;
        if (event == AnalyticsEvents.loginViewer)
            return AccessLevel.VIEWER;
        return AccessLevel.PREVIEW;
    }

    /**
     * The symbol is stored as given, not lowercased as in sendScreen and sendOrderEditor.
     */
    public void sendAction(ActionCode event, String symbol) {
        builderFor(event).withValue(EventParams.symbol, symbol)
                         .withParam(EventParams.category, AnalyticsCategories.app)
                         .send();
    }

    public void sendEvent(EventType event) {
        builderFor(event).withParam(EventParams.category, AnalyticsCategories.app)
                         .send();
    }

    /**
     * Lowercases value, so a null value throws NullPointerException before anything is sent. If
     * param names the screen or category parameter, the later screen or category entry replaces
     * it.
     */
    public void sendScreen(EventType event, ScreenType screen, ParamType param, String value) {
        builderFor(event).withParam(param, value.toLowerCase())
                         .withParam(EventParams.screen, screen)
                         .withParam(EventParams.category, AnalyticsCategories.instrument)
                         .send();
    }

    public void sendTradeEvent(TradeEventType event, String domain, String login) {
        // Runs first, so listeners see the new access level and this event's builder already
        // carries the new login and domain. It calls update rather than publish, so listeners are
        // not reset.
        update(domain, login, accessFor(event));

        // These explicit entries repeat what builderFor pre-filled, with the same values; a null
        // login or domain makes Hashtable throw after update has already stored it.
        builderFor(event).withValue(EventParams.login, login)
                         .withValue(EventParams.domain, domain)
                         .withParam(EventParams.category, AnalyticsCategories.auth)
                         .send();

        // A member login sends a second message, uniqueLoginEvent, with the same login, domain and
        // category.
        if (event == AnalyticsEvents.loginMember)
            builderFor(AnalyticsEvents.uniqueLoginEvent).withValue(EventParams.login, login)
                                                        .withValue(EventParams.domain, domain)
                                                        .withParam(EventParams.category, AnalyticsCategories.auth)
                                                        .send();
    }

    public void sendAccountEvent(AccountEventType event, String domain, String login) {
        builderFor(event).withValue(EventParams.login, login)
                         .withValue(EventParams.domain, domain)
                         .withParam(EventParams.category, AnalyticsCategories.auth)
                         .send();
        // Runs after the event is sent, so listeners get the NOT_LOGIN key "unauthenticated" only
        // once the message is out. The stored login and domain stay set, so later events still
        // carry them.
        update(domain, login, AccessLevel.NOT_LOGIN);
    }

    /**
     * Always publishes themeChanged, with the first argument as oldValue and the second as
     * newValue.
     */
    public void sendRange(ValueSubtype event, ValueSubtype param) {
        builderFor(AnalyticsEvents.themeChanged).withParam(EventParams.category, AnalyticsCategories.app)
                                                .withParam(EventParams.oldValue, event)
                                                .withParam(EventParams.newValue, param)
                                                .send();
    }

    /**
     * Publishes analysisTabSelected with the value as the element parameter.
     */
    public void sendValue(ValueType event) {
        builderFor(AnalyticsEvents.analysisTabSelected).withParam(EventParams.element, event)
                                                       .withParam(EventParams.category, AnalyticsCategories.screen)
                                                       .send();
    }

    public void sendScreen(ScreenType event) {
        builderFor(AnalyticsEvents.showScreen).withParam(EventParams.screen, event)
                                              .withParam(EventParams.category, AnalyticsCategories.screen)
                                              .send();
    }

    /**
     * Works like sendScreen(ScreenType) but adds the lowercased param as symbol; a null param
     * throws NullPointerException.
     */
    public void sendScreen(ScreenType event, String param) {
        builderFor(AnalyticsEvents.showScreen).withParam(EventParams.screen, event)
                                              .withValue(EventParams.symbol, param.toLowerCase())
                                              .withParam(EventParams.category, AnalyticsCategories.screen)
                                              .send();
    }

    /**
     * The string goes in as the watchlist name under the given event.
     */
    public void sendStatus(StatusEventType event, String param) {
        builderFor(event).withValue(EventParams.watchlistName, param)
                         .withParam(EventParams.category, AnalyticsCategories.app)
                         .send();
    }

    /**
     * The chart period sent is the key's tooltip text for its own candle style.
     */
    public void sendSeries(SeriesKey event) {
        builderFor(AnalyticsEvents.chartPeriodSelected).withValue(EventParams.chartPeriod, event.tooltipForStyle(event.getCandleStyle()))
                                                       .withParam(EventParams.category, AnalyticsCategories.chart)
                                                       .send();
    }

    /**
     * Symbols are joined lowercased with a trailing ";", so ["EURUSD"] gives "eurusd;".
     */
    public void sendList(ObjectArrayList event) {
        builderFor(AnalyticsEvents.userPositionInstruments).withValue(EventParams.instrumentsSymbolsList, MessageUtils.joinLowerCase(event))
                                                           .withParam(EventParams.category, AnalyticsCategories.app)
                                                           .send();
    }

    /**
     * Publishes showScreen for the order editor, with the lowercased symbol and the order action.
     */
    public void sendOrderEditor(String event, ActionType param) {
        builderFor(AnalyticsEvents.showScreen).withParam(EventParams.screen, ScreenNames.orderEditor)
                                              .withValue(EventParams.symbol, event.toLowerCase())
                                              .withParam(EventParams.orderAction, param)
                                              .withParam(EventParams.category, AnalyticsCategories.screen)
                                              .send();
    }

    /**
     * The first argument is the current watchlist name and the second is the new one.
     */
    public void sendPair(String event, String param) {
        builderFor(AnalyticsEvents.watchlistRenamed).withValue(EventParams.watchlistName, event)
                                                    .withValue(EventParams.watchlistNewName, param)
                                                    .withParam(EventParams.category, AnalyticsCategories.app)
                                                    .send();
    }

    /**
     * The stored value is the login and the stored key is the domain, because sendTradeEvent and
     * sendAccountEvent call update(domain, login, ...); null or empty entries are left out. Every
     * call returns a new builder with a fresh table.
     */
    public MessageBuilder builderFor(EventType type) {
        MessageBuilder builder = new MessageBuilder(type, this);
        if (!MessageUtils.isEmpty(getValue()))
            builder.withValue(EventParams.login, getValue());
        if (!MessageUtils.isEmpty(getKey()))
            builder.withValue(EventParams.domain, getKey());
        return builder;
    }

    /**
     * Stores key under the name of element, so one method serves any indicator parameter; an
     * element naming screen or category is overwritten by the later entries.
     */
    public void sendScreenEvent(EventType event, ScreenType param, ParamType element, String key) {
        builderFor(event).withParam(element, key)
                         .withParam(EventParams.screen, param)
                         .withParam(EventParams.category, AnalyticsCategories.indicator)
                         .send();
    }

    public void sendValueEvent(ValueType chartType) {
        builderFor(AnalyticsEvents.chartTypeSelected).withParam(EventParams.chartType, chartType)
                                                     .withParam(EventParams.category, AnalyticsCategories.chart)
                                                     .send();
    }

    public void sendScreenEvent(ScreenType screen) {
        builderFor(AnalyticsEvents.landscapeOpened).withParam(EventParams.screen, screen)
                                                   .withParam(EventParams.category, AnalyticsCategories.screen)
                                                   .send();
    }

    /**
     * Publishes showScreen for the watchlist screen, with the selected symbols joined as in
     * sendList.
     */
    public void sendListEvent(ObjectArrayList selectedList) {
        builderFor(AnalyticsEvents.showScreen).withParam(EventParams.screen, ScreenNames.watchlist)
                                              .withValue(EventParams.instrumentsSymbolsList, MessageUtils.joinLowerCase(selectedList))
                                              .withParam(EventParams.category, AnalyticsCategories.screen)
                                              .send();
    }

    /**
     * sendStart and sendStop publish appStart and appTerminated with only the pre-filled login,
     * domain and category.
     */
    public void sendStart() {
        builderFor(AnalyticsEvents.appStart).withParam(EventParams.category, AnalyticsCategories.app)
                                            .send();
    }

    public void sendStop() {
        builderFor(AnalyticsEvents.appTerminated).withParam(EventParams.category, AnalyticsCategories.app)
                                                 .send();
    }

    /**
     * Publishes balancerHttpConnection with only the category and the pre-filled login and domain.
     */
    public void sendReset() {
        builderFor(AnalyticsEvents.balancerHttpConnection).withParam(EventParams.category, AnalyticsCategories.app)
                                                          .send();
    }
}
