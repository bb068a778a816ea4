// Part of the stand-in trading server (for runs and tests only): the settings and help part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.alert.AlertNotificationType;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.alert.condition.Condition;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;
import com.fenvetro.dxmarket.model.alert.condition.Connector;
import com.fenvetro.dxmarket.model.alert.condition.InstrumentCondition;
import com.fenvetro.dxmarket.model.alert.condition.ValueCondition;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.model.event.alert.AlertEventTO;
import com.fenvetro.dxmarket.model.event.alert.AlertEventType;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.model.events.EventsRequest;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.push.NameMode;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.model.quotes.CandlePrice;
import com.fenvetro.dxmarket.model.quotes.MiniChartRequest;
import com.fenvetro.dxmarket.quotes.MiniChartTO;
import com.fenvetro.dxmarket.model.user.UserInfoRequest;
import com.fenvetro.dxmarket.signup.request.SignUpRequestTO;
import com.fenvetro.dxmarket.signup.response.SignUpResponseTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * STAND-IN TRADING SERVER, settings and help part: the user's session properties (the user info
 * answer), which carry the addresses of the help pages (about us, disclaimer, protection law) that
 * the app opens in its web page screen. They come from the data file's "session.property.KEY" lines,
 * which point them at this machine. And the push settings: the news categories that can be pushed
 * ("push.category.ID=NAME" lines) and the user's selected ones ("push.selected", ids separated by
 * commas), which the app's push settings screen sets (a RENAME payload with the chosen categories).
 * And the sign-up preview's registration, which is taken (no account is made here). And the alert
 * editor's mini charts: for each asked instrument and price (last, bid, ask) its quote and a flat
 * series of the asked count of candles that open, keep and close at that price (last is the mid
 * price), with no volume; the alerts list's answer carries the same chart for each condition's
 * instrument and price.
 * And the alerts' firing: an active alert whose conditions the stand-in's quotes meet (each
 * condition's price of its instrument against its value, by its connector; all of them for AND,
 * any for OR) becomes TRIGGERED, and if it asked to be notified in the platform an ALERT event
 * (AlertEventTO) is kept for the events subscription (EventsRequest), which gets the events after
 * the sequence it asks from; an event's sequence is its time in milliseconds.
 */
final class AlertsAnswers {
    private static final String PROPERTY = "session.property.";
    private static final String CATEGORY = "push.category.";

    private AlertsAnswers() {
    }

    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        if (request instanceof EventsRequest) {
            fire(server);
            long period = (Long) StandInAnswers.get(request, "period");
            Map<Long, EventTO> after = server.events.tailMap(period, false);
            return StandInAnswers.respond(request, "events", new ElementList(after.values()),
                "sequence", after.isEmpty() ? period : server.events.lastKey());
        }
        if (request instanceof UserInfoRequest) {
            KeyValuesTO properties = new KeyValuesTO();
            for (String key : server.data.stringPropertyNames()) {
                if (key.startsWith(PROPERTY)) {
                    properties.putValue(key.substring(PROPERTY.length()), server.data.getProperty(key));
                }
            }
            properties.markReadOnly();
            return StandInAnswers.respond(request, "properties", properties);
        }
        if (request instanceof MiniChartRequest) {
            int count = (Integer) StandInAnswers.get(request, "count");
            ElementList entries = new ElementList();
            for (Object point : (ElementList) StandInAnswers.get(request, "points")) {
                Quote quote = server.quotes.get(StandInAnswers.symbolOf(point));
                for (Object price : quote == null ? new ElementList() : (ElementList) StandInAnswers.get(request, "overlays")) {
                    MiniChartTO entry = StandInAnswers.set(new MiniChartTO(), "quote", quote);
                    StandInAnswers.set(entry, "chart", chart(server, quote, (CandlePrice) price, count));
                    entry.markReadOnly();
                    entries.add(entry);
                }
            }
            return StandInAnswers.respond(request, "entries", entries);
        }
        if (request instanceof SignUpRequestTO) {
            return StandInAnswers.set(new SignUpResponseTO(), "request", request);
        }
        if (request instanceof NameModePayload) {
            NameModePayload payload = (NameModePayload) request;
            if (NameMode.RENAME.equals(StandInAnswers.get(payload, "mode"))) {
                List<String> chosen = new ArrayList<>();
                for (Object category : (ElementList) StandInAnswers.get(payload, "instruments")) {
                    chosen.add(((NewsCategory) category).getId());
                }
                server.data.setProperty("push.selected", String.join(",", chosen));
            }
            ElementList all = new ElementList();
            ElementList selected = new ElementList();
            List<String> selectedIds = Arrays.asList(server.data.getProperty("push.selected", "").split(","));
            for (String key : new TreeSet<>(server.data.stringPropertyNames())) {
                if (key.startsWith(CATEGORY)) {
                    NewsCategory category = new NewsCategory();
                    category.setId(key.substring(CATEGORY.length()));
                    category.setName(server.data.getProperty(key));
                    category.markReadOnly();
                    all.add(category);
                    if (selectedIds.contains(category.getId())) {
                        selected.add(category);
                    }
                }
            }
            return StandInAnswers.respond(request, "allCategories", all, "selectedCategories", selected);
        }
        return null;
    }

    /**
     * Fires the active alerts whose conditions are met by the quotes now (see the class comment).
     */
    static void fire(StandInAnswers server) {
        for (Map.Entry<Long, Alert> entry : server.alerts.entrySet()) {
            Alert alert = entry.getValue();
            if (!AlertStatus.ACTIVE.equals(alert.getAlertStatus()) || !met(server, alert)) {
                continue;
            }
            long now = System.currentTimeMillis();
            Alert fired = StandInAnswers.set((Alert) alert.clone(), "alertStatus", AlertStatus.TRIGGERED);
            StandInAnswers.set(fired, "triggeringTimestamp", now);
            fired.markReadOnly();
            entry.setValue(fired);
            if (((ElementList) StandInAnswers.get(fired, "notificationTypes")).contains(AlertNotificationType.PLATFORM)) {
                AlertEventTO event = StandInAnswers.set(new AlertEventTO(), "type", EventType.ALERT);
                StandInAnswers.set(StandInAnswers.set(event, "alert", fired), "alertEventType", AlertEventType.TRIGGERED);
                event.markReadOnly();
                server.events.put(server.events.isEmpty() ? now : Math.max(now, server.events.lastKey() + 1), event);
            }
        }
    }

    private static boolean met(StandInAnswers server, Alert alert) {
        boolean all = ConditionsLogic.AND.equals(alert.getConditionsLogic());
        for (Object condition : alert.getConditions()) {
            if (met(server, (Condition) condition) != all) {
                return !all;
            }
        }
        return all && !alert.getConditions().isEmpty();
    }

    private static boolean met(StandInAnswers server, Condition condition) {
        InstrumentCondition operand = (InstrumentCondition) StandInAnswers.get(condition, "instrumentCondition");
        Quote quote = server.quotes.get(operand.getSymbol());
        if (quote == null) {
            return false;
        }
        int price = PriceType.BID.equals(operand.getPriceType()) ? quote.getBid()
            : PriceType.ASK.equals(operand.getPriceType()) ? quote.getAsk() : quote.getLast();
        double value = CompressedDecimal.toDouble(((ValueCondition) StandInAnswers.get(condition, "valueCondition")).getValue());
        double difference = DecimalNumber.toDouble(price) - value;
        int compared = Math.abs(difference) < 1e-9 ? 0 : difference < 0 ? -1 : 1;
        Connector connector = (Connector) StandInAnswers.get(condition, "connector");
        return Connector.EQUAL.equals(connector) ? compared == 0
            : Connector.LESS.equals(connector) ? compared < 0
            : Connector.GREATER.equals(connector) ? compared > 0
            : Connector.LESS_OR_EQUAL.equals(connector) ? compared <= 0
            : Connector.GREATER_OR_EQUAL.equals(connector) ? compared >= 0
            : Connector.NOT_EQUAL.equals(connector) && compared != 0;
    }

    /**
     * The mini chart of an instrument's price (see the class comment).
     */
    private static Chart chart(StandInAnswers server, Quote quote, CandlePrice price, int count) {
        String[] line = server.data.getProperty(quote.getInstrument().getSymbol()).split(";");
        double value = CandlePrice.BID.equals(price) ? Double.parseDouble(line[3])
            : CandlePrice.ASK.equals(price) ? Double.parseDouble(line[4])
            : (Double.parseDouble(line[3]) + Double.parseDouble(line[4])) / 2;
        IntArrayList time = new IntArrayList();
        IntArrayList close = new IntArrayList();
        IntArrayList volume = new IntArrayList();
        long now = System.currentTimeMillis() / 1000;
        for (int i = count - 1; i >= 0; i--) {
            time.add((int) (now - i * 300L));
            close.add(DecimalNumber.fromDouble(value));
            volume.add(DecimalNumber.fromDouble(0));
        }
        Chart chart = StandInAnswers.set(new Chart(), "instrument", quote.getInstrument());
        StandInAnswers.set(chart, "candlePrice", price);
        StandInAnswers.set(chart, "timestamp", time);
        for (String series : new String[] {"open", "high", "low", "close"}) {
            StandInAnswers.set(chart, series, close);
        }
        StandInAnswers.set(chart, "volume", volume);
        return chart;
    }

    /**
     * The mini chart of each alert condition's instrument and price, as the alerts list shows them.
     */
    static ElementList charts(StandInAnswers server) {
        ElementList charts = new ElementList();
        for (Alert alert : server.alerts.values()) {
            for (Object condition : alert.getConditions()) {
                InstrumentCondition operand = (InstrumentCondition) StandInAnswers.get(condition, "instrumentCondition");
                Quote quote = server.quotes.get(operand.getSymbol());
                if (quote != null) {
                    charts.add(chart(server, quote, PriceType.BID.equals(operand.getPriceType()) ? CandlePrice.BID
                        : PriceType.ASK.equals(operand.getPriceType()) ? CandlePrice.ASK : CandlePrice.LAST, 28));
                }
            }
        }
        return charts;
    }

    /**
     * The quotes of the alerts' instruments, which the alerts list shows beside each condition.
     */
    static ElementList quotes(StandInAnswers server) {
        Set<String> symbols = new LinkedHashSet<>();
        for (Alert alert : server.alerts.values()) {
            for (Object condition : alert.getConditions()) {
                symbols.add(((InstrumentCondition) StandInAnswers.get(condition, "instrumentCondition")).getSymbol());
            }
        }
        return server.quotesOf(symbols);
    }
}
