// Part of the stand-in trading server (for runs and tests only): its answers and the state it keeps.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.OrderEditorAction;
import com.fenvetro.dxmarket.agreement2.OrderEditorRequest;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;
import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.alert.AlertsRequest;
import com.fenvetro.dxmarket.api.alert.request.PayloadKind;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.api.orderissue.IssueType;
import com.fenvetro.dxmarket.api.watchlist.update.WatchlistUpdate;
import com.fenvetro.dxmarket.auth.AccountInfoTO;
import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthDataTO;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.auth.NoOpAuthActionVisitor;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.ErrorType;
import com.fenvetro.dxmarket.model.HandshakeRequest;
import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.InstrumentTreeNodeTO;
import com.fenvetro.dxmarket.model.InstrumentTreeRequestTO;
import com.fenvetro.dxmarket.model.InstrumentsRequestTO;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.model.LoginRequestTO;
import com.fenvetro.dxmarket.model.LogoutRequestTO;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.QuotesRequest;
import com.fenvetro.dxmarket.model.StringWrapper;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.model.account.AccountsRequest;
import com.fenvetro.dxmarket.model.agreement.data.ExtendedOrderData;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.data.TrailingOrderData;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilder;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilderImpl;
import com.fenvetro.dxmarket.model.agreement.details.DualInputDetails;
import com.fenvetro.dxmarket.model.agreement.details.ExtendedDetails;
import com.fenvetro.dxmarket.model.agreement.details.MarketSpec;
import com.fenvetro.dxmarket.model.agreement.details.PriceFormat;
import com.fenvetro.dxmarket.model.agreement.request.ExtendedOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.model.alert.settings.TimedPayload;
import com.fenvetro.dxmarket.model.alert.settings.UpdateResult;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.model.report.ReportRequest;
import com.fenvetro.dxmarket.orderissue.AggregateOrdersRequest;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmarket.orderissue.OrderTOType;
import com.fenvetro.dxmarket.api.position.PositionGroup;
import com.fenvetro.dxmarket.orderissue.OrdersGroup;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.dxmarket.purchase.product.Product;
import com.fenvetro.dxmarket.purchase.product.ProductStatus;
import com.fenvetro.dxmarket.purchase.product.ProductsRequest;
import com.fenvetro.dxmarket.purchase.receipt.UpdateReceiptRequest;
import com.fenvetro.dxmarket.settings.UpdateUserSettingsRequest;
import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmarket.watchlist.WatchlistsRequestTO;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContentsRequest;
import com.fenvetro.dxmarket.watchlist.update.UpdateMultipleWatchlistsRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.api.collections.MapEntry;
import com.fenvetro.mobtr.api.collections.ObjectMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * STAND-IN TRADING SERVER, part of {@link StandInServer}: the answer to each request the app sends.
 * Instruments and quotes come from the data file. The demo account's watchlists, orders, positions
 * and alerts are held here, shared by all its sessions, and changed by the app's requests: an issued
 * market order fills at once at the data file's quote (ask to buy, bid to sell) and moves the
 * position in its instrument; a limit or stop order stays working until it is cancelled; an alert is
 * made from the template the app sends and removed by its id. User settings updates are taken and
 * echoed: their answers carry only the request back (push settings: AlertsAnswers). The transfer objects
 * have no setters for what only a server fills in, so their fields are set by name. A request it
 * can't serve gets its response type with the protocol's error (ErrorInfo) in it.
 */
class StandInAnswers {
    private static final String MODEL = "com.fenvetro.dxmarket.";
    /**
     * Request types whose response type isn't named after them (XRequest[TO] answers XResponse[TO]).
     */
    private static final String[][] RESPONSE_TYPES = {
        {"model.HandshakeRequest", "model.ServerResponse"},
        {"api.watchlist.update.WatchlistUpdate", "model.watchlist.data.WatchlistResponse"},
        {"orderissue.AggregateOrdersRequest", "orderissue.OrdersResponse"},
        {"position.PositionsRequest", "position.PositionResponse"},
        {"model.position.PositionsRequest", "position.AccountUpdate"},
        {"position.AggregatedPositions", "position.AggregatedPositionsResponse"},
        {"model.marketdepth.MarketDepthSubscriptionRequest", "model.marketdepth.MarketDepthResponse"},
        {"model.moneytransfer.search.TransfersSearchRequest", "model.moneytransfer.search.SearchUpdateObject"},
        {"moneytransfer.AccountPayload", "model.moneytransfer.transfer.AccountTransferResponse"},
        {"model.push.NameModePayload", "model.push.PushSettingsResponse"},
        {"model.reports.request.OrderListRequest", "model.session.details.ReportDetailsResponse"},
        {"model.user.UserInfoRequest", "model.user.SessionData"},
        {"model.alert.settings.TimedPayload", "model.alert.settings.AlertSettingsResponse"},
    };

    final Properties data = new Properties();
    final Map<String, Instrument> instruments = new LinkedHashMap<>();
    final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<Integer, WatchlistTO> watchlists = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> watchlistSymbols = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Position> positions = new LinkedHashMap<>();
    final Map<Long, Alert> alerts = new LinkedHashMap<>();
    /** The events for the events subscription, by sequence (AlertsAnswers). */
    final java.util.NavigableMap<Long, com.fenvetro.dxmarket.model.events.EventTO> events = new java.util.TreeMap<>();
    private int sessionCount;
    private int orderCount;
    private long alertCount;

    StandInAnswers(File dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            data.load(in);
        }
        for (String symbol : data.getProperty("instruments").split(",")) {
            String[] line = data.getProperty(symbol).split(";");
            double bid = Double.parseDouble(line[3]);
            double ask = Double.parseDouble(line[4]);
            Instrument instrument = new Instrument();
            instrument.setId(symbol);
            instrument.setSymbol(symbol);
            set(instrument, "name", symbol);
            set(instrument, "description", line[1]);
            set(instrument, "precision", Integer.parseInt(line[2]));
            set(instrument, "stockType", "Stocks".equals(line[0]));
            set(instrument, "active", true);
            set(instrument, "tradable", !Arrays.asList(data.getProperty("nottradable", "").split(",")).contains(symbol));
            set(instrument, "contractSize", CompressedDecimal.encode(1));
            set(instrument, "openPrice", CompressedDecimal.encode(bid));
            set(instrument, "closePrice", CompressedDecimal.encode(bid));
            instrument.markReadOnly();
            instruments.put(symbol, instrument);
            quotes.put(symbol, quote(instrument, bid, ask, ask, bid));
        }
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("watchlist.")) {
                createWatchlist(key.substring("watchlist.".length()),
                    Arrays.asList(data.getProperty(key).split(",")));
            }
        }
        for (String held : data.getProperty("positions", "").split(",")) {
            if (!held.trim().isEmpty()) {
                positions.put(held.trim().split(" ")[0], AccountAnswers.position(this, held));
            }
        }
    }

    synchronized UpdateResponse answer(StandInServer.Session session, ChangeRequest request) {
        if (request instanceof HandshakeRequest) {
            return respond(request, "sessionId", ++sessionCount);
        } else if (request instanceof AuthActionRequestTO) {
            return authenticate(session, (AuthActionRequestTO) request);
        } else if (request instanceof LoginRequestTO) {
            boolean accepted = accepts((String) get(request, "login"), (String) get(request, "password"));
            session.loggedIn = accepted;
            return accepted ? respond(request, "successful", true, "userId", accountId())
                : refuse(respond(request));
        } else if (request instanceof LogoutRequestTO) {
            session.loggedIn = false;
            return respond(request);
        } else if (request instanceof InstrumentsRequestTO) {
            String text = ((String) get(request, "substring")).toUpperCase();
            ElementList found = new ElementList();
            for (Instrument instrument : instruments.values()) {
                if ((instrument.getSymbol().contains(text)
                    || instrument.getDescription().toUpperCase().contains(text))
                    && WatchlistsAnswers.hasChosenType(this, instrument, request)) {
                    found.add(instrument);
                }
            }
            return respond(request, "instruments", found,
                "availableTypes", WatchlistsAnswers.availableTypes(this));
        } else if (request instanceof InstrumentTreeRequestTO) {
            return instrumentTree(request, (String) get(request, "path"));
        } else if (request instanceof QuotesRequest) {
            return respond(request, "quotes", quotesOf((Collection<?>) get(request, "instruments")));
        } else if (request instanceof WatchlistsRequestTO) {
            return respond(request, "privateWatchlists", new ElementList(watchlists.values()),
                "publicWatchlists", WatchlistsAnswers.publicWatchlists(this));
        } else if (request instanceof WatchlistContentsRequest) {
            ElementList contents = new ElementList();
            for (Object id : (ElementList) get(request, "watchlist")) {
                WatchlistTO watchlist = watchlists.get(((WatchlistIdTO) id).getIdentifier());
                if (watchlist != null) {
                    contents.add(set(set(set(new WatchlistContent(), "watchlist", watchlist),
                        "quotes", quotesOf(watchlistSymbols.get(((WatchlistIdTO) id).getIdentifier()))),
                        "charts", ElementList.EMPTY_LIST));
                } else if (WatchlistsAnswers.publicContent(this, (WatchlistIdTO) id) != null) {
                    contents.add(WatchlistsAnswers.publicContent(this, (WatchlistIdTO) id));
                }
            }
            return respond(request, "contents", contents);
        } else if (request instanceof WatchlistUpdate) {
            updateWatchlists((WatchlistUpdate) request);
            return respond(request);
        } else if (request instanceof UpdateMultipleWatchlistsRequest) {
            boolean remove = get(request, "type").toString().contains("REMOVE");
            for (Object id : (ElementList) get(request, "watchlistIds")) {
                Set<String> symbols = watchlistSymbols.get(((WatchlistIdTO) id).getIdentifier());
                for (Object instrument : (ElementList) get(request, "instruments")) {
                    if (symbols != null && remove) {
                        symbols.remove(symbolOf(instrument));
                    } else if (symbols != null) {
                        symbols.add(symbolOf(instrument));
                    }
                }
            }
            return respond(request);
        } else if (request instanceof AccountsRequest) {
            return respond(request, "accounts", new ElementList(Arrays.asList(account())));
        } else if (request instanceof UpdateUserSettingsRequest) {
            // the answer carries only the request back: the settings it sends are taken and echoed
            return respond(request);
        } else if (request instanceof OrderEditorRequest) {
            return editOrder((OrderEditorRequest) request);
        } else if (request instanceof ReportRequest) {
            return cancelOrder((ReportRequest) request);
        } else if (request instanceof AggregateOrdersRequest) {
            // the stock orders in the first list, the others (derivatives) in the second; both
            // lists are always sent, as the orders screen reads both
            Map<OrdersGroup, ElementList> byGroup = new LinkedHashMap<>();
            byGroup.put(OrdersGroup.FIRST_LIST, new ElementList());
            byGroup.put(OrdersGroup.SECOND_LIST, new ElementList());
            for (Order order : orders.values()) {
                boolean stock = order.getInstrument().usesLastPrice();
                byGroup.get(stock ? OrdersGroup.FIRST_LIST : OrdersGroup.SECOND_LIST).add(order);
            }
            // one map of order lists by group for each account, as the orders screen reads them
            return respond(request, "accounts", new ElementList(Arrays.asList(account())),
                "orders", new ElementList(Arrays.asList(mapOf(byGroup))));
        } else if (request instanceof com.fenvetro.dxmarket.model.position.PositionsRequest) {
            // one map of position lists by group for the account (or the model portfolio), as the
            // portfolio screens read it
            Object[] model = AccountAnswers.modelPortfolio(this, request);
            Map<PositionGroup, ElementList> byGroup = new LinkedHashMap<>();
            byGroup.put(PositionGroup.FOREX, new ElementList());
            byGroup.put(PositionGroup.STOCK, new ElementList());
            byGroup.put(PositionGroup.DERIVATIVES, new ElementList());
            for (Position position : model == null ? positions.values() : (List<Position>) model[1]) {
                Instrument instrument = position.getInstrument();
                boolean forex = "Forex".equals(data.getProperty(instrument.getSymbol()).split(";")[0]);
                byGroup.get(forex ? PositionGroup.FOREX
                    : instrument.usesLastPrice() ? PositionGroup.STOCK : PositionGroup.DERIVATIVES).add(position);
            }
            return respond(request, "accounts", new ElementList(Arrays.asList(model == null ? account() : model[0])),
                "positionList", new ElementList(Arrays.asList(mapOf(byGroup))));
        } else if (request instanceof AlertsRequest) {
            AlertsAnswers.fire(this);
            ElementList active = new ElementList();
            for (Alert alert : alerts.values()) {
                if (AlertStatus.ACTIVE.equals(get(alert, "alertStatus"))) {
                    active.add(alert);
                }
            }
            return respond(request, "activeAlerts", active, "allAlerts", new ElementList(alerts.values()),
                "quotes", AlertsAnswers.quotes(this), "charts", AlertsAnswers.charts(this));
        } else if (request instanceof TimedPayload) {
            return changeAlerts(request);
        } else if (request instanceof ProductsRequest) {
            // nothing is ever bought here: every product is offered, none is purchased
            Product product = set(set(new Product(), "productIdentifier", get(request, "identifier")),
                "status", ProductStatus.AVAILABLE);
            return respond(request, "products", new ElementList(Arrays.asList(product)));
        } else if (request instanceof UpdateReceiptRequest) {
            return error(respond(request), "error_purchase_unpaid", "The purchase is not paid");
        }
        // the screen parts' answers: each returns null for a request that isn't its own
        UpdateResponse transfersAnswer = TransfersAnswers.answer(this, request);
        if (transfersAnswer != null) {
            return transfersAnswer;
        }
        UpdateResponse mediaAnswer = MediaAnswers.answer(this, request);
        if (mediaAnswer != null) {
            return mediaAnswer;
        }
        UpdateResponse alertsAnswer = AlertsAnswers.answer(this, request);
        if (alertsAnswer != null) {
            return alertsAnswer;
        }
        UpdateResponse quoteAnswer = QuoteAnswers.answer(this, request);
        if (quoteAnswer != null) {
            return quoteAnswer;
        }
        UpdateResponse accountAnswer = AccountAnswers.answer(this, request);
        if (accountAnswer != null) {
            return accountAnswer;
        }
        UpdateResponse watchlistsAnswer = WatchlistsAnswers.answer(this, request);
        if (watchlistsAnswer != null) {
            return watchlistsAnswer;
        }
        return error(respond(request), "error_not_supported",
            "The stand-in server does not serve " + request.getClass().getSimpleName());
    }

    /**
     * The answer again to a list request that a session made earlier (orders, positions, alerts,
     * watchlists, the account's values, the transfer balances, the quote details), so that a change made since goes out with the next exchange; null for the others.
     */
    synchronized UpdateResponse answerAgain(StandInServer.Session session, ChangeRequest request) {
        QuoteAnswers.tick(this);
        boolean list = request instanceof AggregateOrdersRequest || request instanceof AlertsRequest
            || request instanceof com.fenvetro.dxmarket.model.events.EventsRequest
            || request instanceof com.fenvetro.dxmarket.quotes.MultiQuoteDetailsRequest
            || request instanceof com.fenvetro.dxmarket.model.position.PositionsRequest
            || request instanceof WatchlistsRequestTO || request instanceof WatchlistContentsRequest
            || request instanceof AccountsRequest || TransfersAnswers.answeredAgain(request);
        return list ? answer(session, request) : null;
    }

    /**
     * VALIDATE and CREATE get the instrument's quote, price format and order types; ISSUE issues the
     * order (or changes the working order that the context names): MARKET fills at once, LIMIT and
     * STOP work until cancelled (a trailing stop as a stop at the price that its offset gave). The symbol and quantity are in the parameters, the type, side and
     * price in the display (the base details of an extended one). Quantities and prices are
     * CompressedDecimal, as in Order.
     */
    private UpdateResponse editOrder(OrderEditorRequest request) {
        OrderEditorContext context = (OrderEditorContext) get(request, "context");
        BaseOrderEditorTO parameters = (BaseOrderEditorTO) get(request, "parameters");
        Object display = get(request, "template");
        Object details = display instanceof ExtendedOrderDetailsBuilder ? get(display, "baseDetails") : display;
        Quote quote = quotes.get(parameters.getNote());
        if (quote == null) {
            return error(respond(request), "error_unknown_instrument", "Unknown instrument " + parameters.getNote());
        } else if (!OrderEditorAction.ISSUE.equals(get(request, "action"))) {
            return respond(request, "validationDetails", validation(quote, display instanceof ExtendedOrderDetailsBuilder,
                details instanceof com.fenvetro.dxmarket.model.agreement.request.TrailingOrderDetailsBuilder,
                context.isUpdate() ? orders.get(context.getId()) : null));
        } else if (!(CompressedDecimal.toDouble(parameters.getQuantity()) > 0)) {
            return error(respond(request), "error_invalid_quantity", "The quantity must be above zero");
        }
        OrderEntryTypeEnum type = details instanceof OrderDetailsBuilder
            ? ((OrderEntryTypeTO) get(details, "orderKey")).getType() : OrderEntryTypeEnum.MARKET;
        boolean buy = details instanceof OrderDetailsBuilder
            ? OrderOperation.BUY.equals(get(details, "operation")) : context.isBuy();
        Order order = new Order();
        if (context.isUpdate()) {
            Order working = orders.get(context.getId());
            if (working == null || !OrderStatus.WORKING.equals(working.getStatus())) {
                return error(respond(request), "error_order_not_working", "Order " + context.getId() + " is not working");
            }
            order = (Order) working.clone();
        } else {
            set(order, "orderId", String.valueOf(++orderCount));
            set(order, "accountId", accountId());
            set(order, "instrument", quote.getInstrument());
            set(order, "side", (buy ? OrderOperation.BUY : OrderOperation.SELL).getOrdinal());
            set(order, "sellSide", !buy);
            set(order, "expiration", parameters.getOrderType());
            set(order, "daySession", get(parameters, "buyEnabled"));
            set(order, "eveningSession", get(parameters, "sellEnabled"));
            set(order, "filledQuantity", CompressedDecimal.encode(0.0));
            set(order, "commission", CompressedDecimal.encode(0.0));
        }
        set(order, "quantity", parameters.getQuantity());
        // the order's size as the lists show it: negative for a sell
        set(order, "amount", order.isSellSide() ? CompressedDecimal.negate(parameters.getQuantity()) : parameters.getQuantity());
        set(order, "time", System.currentTimeMillis());
        if (type.equals(OrderEntryTypeEnum.LIMIT) || type.equals(OrderEntryTypeEnum.STOP)) {
            // the lists and the cancel confirmation show a stop's price too, the feed its stop price
            set(order, "price", get(details, "value"));
            if (type.equals(OrderEntryTypeEnum.STOP)) {
                set(order, "stopPrice", get(details, "value"));
            }
            set(order, "orderType", type.equals(OrderEntryTypeEnum.LIMIT) ? OrderTOType.LIMIT : OrderTOType.STOP);
            set(order, "status", OrderStatus.WORKING);
        } else {
            set(order, "orderType", OrderTOType.MARKET);
            fill(order, !order.isSellSide(), quote);
        }
        order.markReadOnly();
        orders.put(order.getOrderId(), order);
        return respond(request, "issueDetails", set(new OrderIssueDetailsTO(), "issuedOrderId", order.getOrderId()));
    }

    /**
     * The editor's data for the instrument; for a working order that is being changed (working not
     * null) its type, side and price.
     */
    private OrderEntryItem validation(Quote quote, boolean extended, boolean stop, Order working) {
        int precision = quote.getInstrument().getPrecision();
        PriceFormat format = new PriceFormat();
        format.setMaxPrecision(precision);
        format.setDigits(precision);
        Increments increments = new Increments();
        increments.addRange(0, Math.pow(10, -precision));
        MarketSpec spec = new MarketSpec();
        spec.setFormat(format);
        spec.setIncrements(increments);
        spec.setAccount(account());
        ElementList types = new ElementList();
        for (OrderEntryTypeEnum type : working == null
                ? Arrays.asList(OrderEntryTypeEnum.MARKET, OrderEntryTypeEnum.LIMIT, OrderEntryTypeEnum.STOP)
                : Arrays.asList(OrderTOType.LIMIT.equals(working.getOrderType()) ? OrderEntryTypeEnum.LIMIT
                    : OrderTOType.STOP.equals(working.getOrderType()) ? OrderEntryTypeEnum.STOP : OrderEntryTypeEnum.MARKET)) {
            OrderEntryTypeTO entryType = new OrderEntryTypeTO();
            entryType.setType(type);
            // the kind of order entry (stocks or derivatives) that the editor and the orders list follow
            KeyValuesTO kind = new KeyValuesTO();
            kind.putValue(".order_entry_type", quote.getInstrument().usesLastPrice()
                ? "order_entry_type_stocks" : "order_entry_type_derivatives");
            entryType.setParameters(kind);
            types.add(entryType);
        }
        OrderEntryItem item = set(set(new OrderEntryItem(), "quote", quote), "availableOrderTypes", types);
        // the times in force offered, each order taking the expiration of its time in force
        ElementList timesInForce = new ElementList();
        ElementList typesByTimeInForce = new ElementList();
        for (com.fenvetro.dxmarket.orderissue.Expiration expiration : Arrays.asList(
                com.fenvetro.dxmarket.orderissue.Expiration.DAY, com.fenvetro.dxmarket.orderissue.Expiration.GOOD_TILL_CANCEL)) {
            timesInForce.add(expiration);
            typesByTimeInForce.add(new ElementList(Arrays.asList(expiration)));
        }
        set(set(item, "orderTypes", timesInForce), "typesByTimeInForce", typesByTimeInForce);
        // the price step (and its precision) that the editor's fields follow
        set(item, "scaleCode", DecimalNumber.fromDouble(Math.pow(10, -precision)));
        item.setSpec(spec);
        // the order editor's portfolio metric: the account's holding in the instrument
        Position held = positions.get(quote.getInstrument().getSymbol());
        set(item, "metric", set(new com.fenvetro.dxmarket.api.order.metrics.MetricValue(), "portfolioInLots",
            held == null ? 0L : held.getSize()));
        if (extended) {
            // the limit and stop editors read their price fields from extended details (a stop
            // editor's with its trailing rules)
            OrderDataView view = stop ? new TrailingOrderData() : new OrderDataView();
            view.setPrimaryEnabled(true);
            // the price fields start at the instrument's ask (a rule whose default value is that
            // price) and the side may be changed
            ParameterRuleTO price = defaultRule(new RuleBuilderImpl().begin(3).addDouble(working == null
                ? DecimalNumber.toDouble(quote.getAsk()) : CompressedDecimal.toDouble(working.getPrice())));
            view.setBaseRule(price);
            view.setCurrentRule(price);
            view.setActive(true);
            if (stop && Arrays.asList(data.getProperty("trailing", "").split(",")).contains(quote.getInstrument().getSymbol())) {
                // the data's trailing instruments: a stop trails the ask by an offset that starts at a
                // hundred price steps; the stop price is the ask plus the offset (snapshot index 1)
                TrailingOrderData trailing = (TrailingOrderData) view;
                trailing.setOffsetRule(defaultRule(new RuleBuilderImpl().begin(3).addDouble(100 * Math.pow(10, -precision))));
                ParameterRuleTO fromOffset = defaultRule(new RuleBuilderImpl().begin(3)
                    .addDouble(DecimalNumber.toDouble(quote.getAsk())).addDefaultValue(1).addFirstValue(131073));
                trailing.setMinStepRule(fromOffset);
                trailing.setMaxStepRule(fromOffset);
                trailing.setTrailing(true);
            }
            if (working != null) {
                view.setOperation(working.isSellSide() ? OrderOperation.SELL : OrderOperation.BUY);
            }
            ExtendedOrderData extendedData = set(new ExtendedOrderData(), "details", view);
            set(set(extendedData, "flagData", new DualInputDetails()), "extraData", new ExtendedDetails());
            item.setDetails(extendedData);
        }
        return item;
    }

    /** The rule whose default value the builder's open expression gives. */
    private static ParameterRuleTO defaultRule(RuleBuilder expression) {
        expression.end();
        return expression.build();
    }

    /**
     * Fills the order at the quote and moves the position in its instrument: a position that grows
     * takes the average price, one that shrinks keeps its price, one that turns takes the fill price.
     */
    private void fill(Order order, boolean buy, Quote quote) {
        double price = DecimalNumber.toDouble(buy ? quote.getAsk() : quote.getBid());
        double quantity = CompressedDecimal.toDouble(order.getQuantity());
        set(order, "status", OrderStatus.FILLED);
        set(order, "filledQuantity", order.getQuantity());
        set(order, "filledPrice", CompressedDecimal.encode(price));
        String symbol = order.getInstrument().getSymbol();
        Position held = positions.get(symbol);
        double before = held == null ? 0 : CompressedDecimal.toDouble(held.getSize());
        double size = before + (buy ? quantity : -quantity);
        double open = held == null ? price : CompressedDecimal.toDouble(held.getPrice());
        if (Math.signum(before) != Math.signum(size)) {
            open = price;
        } else if (Math.abs(size) > Math.abs(before)) {
            open = (Math.abs(before) * open + quantity * price) / Math.abs(size);
        }
        if (size == 0) {
            positions.remove(symbol);
            return;
        }
        double current = DecimalNumber.toDouble(size > 0 ? quote.getBid() : quote.getAsk());
        Position position = set(set(new Position(), "symbol", symbol), "instrument", quote.getInstrument());
        set(set(position, "size", CompressedDecimal.encode(size)), "price", CompressedDecimal.encode(open));
        set(set(position, "currentPrice", CompressedDecimal.encode(current)), "time", order.getTime());
        set(position, "fpl", CompressedDecimal.encode((current - open) * size));
        set(position, "volume", CompressedDecimal.encode(current * size));
        set(position, "settlement", CompressedDecimal.encode((current - CompressedDecimal.toDouble(quote.getInstrument().getClosePrice())) * size));
        position.markReadOnly();
        positions.put(symbol, position);
    }

    private UpdateResponse cancelOrder(ReportRequest request) {
        Order order = orders.get((String) get(request, "orderId"));
        if (!IssueType.CANCEL.equals(get(request, "type")) || order == null
            || !OrderStatus.WORKING.equals(order.getStatus())) {
            return error(respond(request), "error_order_not_working", "Order " + get(request, "orderId") + " is not working");
        }
        Order cancelled = set((Order) order.clone(), "status", OrderStatus.CANCELLED);
        cancelled.markReadOnly();
        orders.put(cancelled.getOrderId(), cancelled);
        return respond(request);
    }

    /**
     * MODE makes an active alert from the template; VALUE removes the alert with that id.
     */
    private UpdateResponse changeAlerts(ChangeRequest request) {
        boolean done = false;
        if (PayloadKind.MODE.equals(get(request, "kind"))) {
            Object template = get(request, "template");
            Alert alert = new Alert();
            set(set(alert, "alertId", ++alertCount), "accountId", accountId());
            set(set(alert, "alertStatus", AlertStatus.ACTIVE), "creationTimestamp", System.currentTimeMillis());
            for (String name : new String[] {"expirationTimestamp", "descriptionString", "notificationTypes",
                "conditionsLogic", "conditions"}) {
                set(alert, name, get(template, name));
            }
            // the editor sends DEFAULT until a logic is picked, showing "any condition" (OR) then
            if (com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic.DEFAULT.equals(get(alert, "conditionsLogic"))) {
                set(alert, "conditionsLogic", com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic.OR);
            }
            set(alert, "condition", get(template, "expression"));
            alert.markReadOnly();
            alerts.put(alertCount, alert);
            done = true;
        } else if (PayloadKind.VALUE.equals(get(request, "kind"))) {
            done = alerts.remove((Long) get(request, "value")) != null;
        }
        return respond(request, "result", done ? UpdateResult.SUCCESS : UpdateResult.FAILURE);
    }

    Account2 account() {
        return AccountAnswers.account(this, positions.values());
    }

    /**
     * An ObjectMap with the entries; ObjectMap has no put (only the protocol fills it), so its own
     * bucket methods are called by name.
     */
    private static ObjectMap mapOf(Map<?, ? extends TransferObject> entries) {
        ObjectMap map = new ObjectMap();
        try {
            Method hash = ObjectMap.class.getDeclaredMethod("hashBucket", Object.class);
            Method bucket = ObjectMap.class.getDeclaredMethod("bucketFor", Integer.class, boolean.class);
            Constructor<MapEntry> entry = MapEntry.class.getDeclaredConstructor(Object.class, TransferObject.class);
            hash.setAccessible(true);
            bucket.setAccessible(true);
            entry.setAccessible(true);
            for (Map.Entry<?, ? extends TransferObject> e : entries.entrySet()) {
                ElementList list = (ElementList) bucket.invoke(map, hash.invoke(map, e.getKey()), true);
                list.add(entry.newInstance(e.getKey(), e.getValue()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        map.markReadOnly();
        return map;
    }

    private UpdateResponse authenticate(final StandInServer.Session session, AuthActionRequestTO request) {
        final AuthResultTO result = new AuthResultTO();
        // a result action is the logout: it is answered with the empty result
        request.getAction().visit(new NoOpAuthActionVisitor() {
            @Override
            public void visitCredentials(CredentialsTO credentials, AuthResultTO unused) {
                session.loggedIn = accepts(credentials.getLogin(), credentials.getPassword());
                AuthDataTO authData = new AuthDataTO();
                if (session.loggedIn) {
                    KeyValuesTO permissions = new KeyValuesTO();
                    permissions.putValue(".available_accounts", String.valueOf(accountId()));
                    permissions.putValue(".selected_account", String.valueOf(accountId()));
                    permissions.putValue(".user_name", data.getProperty("user.name"));
                    AccountInfoTO account = set(set(new AccountInfoTO(), "accountId", accountId()),
                        "displayName", data.getProperty("account.code"));
                    set(authData, "permissions", permissions);
                    set(authData, "accountInfos", new ElementList(Arrays.asList(account)));
                } else {
                    refuse(authData);
                }
                set(result, "successful", session.loggedIn);
                set(result, "data", authData);
            }
        }, AuthResultTO.DEFAULT);
        return respond(request, "actionResult", result);
    }

    private boolean accepts(String login, String password) {
        return data.getProperty("login").equals(login) && data.getProperty("password").equals(password);
    }

    int accountId() {
        return Integer.parseInt(data.getProperty("account.id"));
    }

    /**
     * The refused login: the error fields say so, and successful stays false.
     */
    private <T> T refuse(T answer) {
        return error(answer, "error_invalid_credentials", "Invalid login or password");
    }

    private UpdateResponse instrumentTree(ChangeRequest request, String path) {
        ElementList nodes = new ElementList();
        Set<String> groups = new LinkedHashSet<>();
        for (String symbol : instruments.keySet()) {
            String group = data.getProperty(symbol).split(";")[0];
            if (path.isEmpty() && groups.add(group)) {
                nodes.add(set(set(new InstrumentTreeNodeTO(), "name", group), "path", group));
            } else if (path.equals(group)) {
                nodes.add(set(set(new InstrumentTreeNodeTO(), "name", symbol), "path", group + "/" + symbol));
            }
        }
        InstrumentTreeNodeTO node = set(set(new InstrumentTreeNodeTO(), "name", path), "path", path);
        return respond(request, "node", node, "subNodes", nodes);
    }

    ElementList quotesOf(Collection<?> symbolsOrInstruments) {
        ElementList result = new ElementList();
        for (Object item : symbolsOrInstruments) {
            Quote quote = quotes.get(symbolOf(item));
            if (quote != null) {
                result.add(quote);
            }
        }
        return result;
    }

    static String symbolOf(Object item) {
        if (item instanceof Instrument) {
            return ((Instrument) item).getSymbol();
        }
        return item instanceof StringWrapper ? (String) get(item, "value") : String.valueOf(item);
    }

    private void createWatchlist(String name, Collection<?> symbols) {
        int id = watchlists.size() == 0 ? 1 : watchlists.keySet().stream().max(Integer::compare).get() + 1;
        WatchlistTO watchlist = set(set(set(new WatchlistTO(), "identifier", WatchlistIdTO.create(id)),
            "name", name), "editable", true);
        set(watchlist, "internalIdentifier", id);
        watchlist.markReadOnly();
        watchlists.put(id, watchlist);
        Set<String> list = new LinkedHashSet<>();
        for (Object symbol : symbols) {
            list.add(symbolOf(symbol));
        }
        watchlistSymbols.put(id, list);
    }

    /**
     * Creates the watchlist the update names with its symbols, copies the one in filterSpec (a
     * predefined one or the account's own) into a new one, or renames / sets the symbols of the one
     * in filter; the one in filter with neither a name nor symbols is removed.
     */
    private void updateWatchlists(WatchlistUpdate update) {
        int selected = update.getFilter().getIdentifier();
        if (!update.getWatchlist().equals(WatchlistTO.DEFAULT)) {
            createWatchlist((String) get(update.getWatchlist(), "name"), update.getSymbols());
        } else if (!update.getFilterSpec().equals(WatchlistIdTO.DEFAULT)) {
            int source = update.getFilterSpec().getIdentifier();
            WatchlistContent predefined = WatchlistsAnswers.publicContent(this, update.getFilterSpec());
            if (watchlists.containsKey(source)) {
                createWatchlist((String) get(watchlists.get(source), "name"), new ArrayList<>(watchlistSymbols.get(source)));
            } else if (predefined != null) {
                List<Object> symbols = new ArrayList<>();
                for (Object quote : predefined.getQuotes()) {
                    symbols.add(((Quote) quote).getInstrument());
                }
                createWatchlist((String) get(predefined.getWatchlist(), "name"), symbols);
            }
        } else if (watchlists.containsKey(selected) && ((String) get(update, "name")).isEmpty()
            && update.getSymbols().isEmpty()) {
            watchlists.remove(selected);
            watchlistSymbols.remove(selected);
        } else if (watchlists.containsKey(selected) && !((String) get(update, "name")).isEmpty()) {
            WatchlistTO renamed = (WatchlistTO) watchlists.get(selected).clone();
            set(renamed, "name", get(update, "name"));
            renamed.markReadOnly();
            watchlists.put(selected, renamed);
        } else if (watchlists.containsKey(selected)) {
            createWatchlist("", update.getSymbols());
            Integer added = new ArrayList<>(watchlistSymbols.keySet()).get(watchlistSymbols.size() - 1);
            watchlistSymbols.put(selected, watchlistSymbols.remove(added));
            watchlists.remove(added);
        }
    }

    /**
     * The response type that answers the request, with the request in it and the given fields
     * (name, value, name, value, ...) set.
     */
    static UpdateResponse respond(ChangeRequest request, Object... fields) {
        UpdateResponse response;
        try {
            response = (UpdateResponse) responseType(request).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No response type for " + request.getClass().getName(), e);
        }
        for (Class<?> type = response.getClass(); type != UpdateResponse.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (ChangeRequest.class.isAssignableFrom(field.getType())
                    && field.getType().isInstance(request)) {
                    set(response, field.getName(), request);
                }
            }
        }
        for (int i = 0; i < fields.length; i += 2) {
            set(response, (String) fields[i], fields[i + 1]);
        }
        return response;
    }

    private static Class<?> responseType(ChangeRequest request) throws ClassNotFoundException {
        String name = request.getClass().getName();
        for (String[] pair : RESPONSE_TYPES) {
            if (name.equals(MODEL + pair[0])) {
                return Class.forName(MODEL + pair[1]);
            }
        }
        String response = name.replaceAll("Request(TO)?$", "Response$1");
        for (String candidate : new String[] {response, response + "TO"}) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                // try the next
            }
        }
        throw new ClassNotFoundException(response);
    }

    /**
     * Puts the error into each ErrorInfo field of the object and into its String field "error".
     */
    static <T> T error(T object, String code, String message) {
        ErrorInfo error = new ErrorInfo();
        error.setType(ErrorType.ERROR);
        error.setErrorCode(code);
        error.setMessage(message);
        for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == ErrorInfo.class
                    || (field.getType() == String.class && field.getName().equals("error"))) {
                    set(object, field.getName(), field.getType() == ErrorInfo.class ? error : message);
                }
            }
        }
        return object;
    }

    private static Field field(Object object, String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no field " + name);
    }

    /** The instrument's quote at this bid and ask (the last price between them) and this day's high and low. */
    static Quote quote(Instrument instrument, double bid, double ask, double high, double low) {
        Quote quote = new Quote();
        set(quote, "instrument", instrument);
        set(quote, "bid", DecimalNumber.fromDouble(bid));
        set(quote, "ask", DecimalNumber.fromDouble(ask));
        set(quote, "last", DecimalNumber.fromDouble((bid + ask) / 2));
        set(quote, "dailyHigh", DecimalNumber.fromDouble(high));
        set(quote, "dailyLow", DecimalNumber.fromDouble(low));
        quote.markReadOnly();
        return quote;
    }

    static <T> T set(T object, String name, Object value) {
        try {
            field(object, name).set(object, value);
            return object;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object object, String name) {
        try {
            return field(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
