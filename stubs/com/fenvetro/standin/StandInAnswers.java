package com.fenvetro.standin;

import com.fenvetro.dxmarket.alert.AlertsRequest;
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
import com.fenvetro.dxmarket.orderissue.AggregateOrdersRequest;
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
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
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
 * Instruments and quotes come from the data file; the user's watchlists are held here, shared by
 * all sessions of the one demo account, and changed by the app's requests. Settings updates are
 * taken (no answer of the protocol carries them back), and no request it serves makes alerts,
 * orders or positions, so those lists are answered empty. The transfer objects have no setters for what only a server fills in, so their
 * fields are set by name. A request it can't serve gets its response type with the protocol's
 * error (ErrorInfo) in it.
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
    };

    private final Properties data = new Properties();
    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<Integer, WatchlistTO> watchlists = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> watchlistSymbols = new LinkedHashMap<>();
    private int sessionCount;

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
            set(instrument, "tradable", true);
            set(instrument, "contractSize", CompressedDecimal.encode(1));
            set(instrument, "openPrice", CompressedDecimal.encode(bid));
            set(instrument, "closePrice", CompressedDecimal.encode(bid));
            instrument.markReadOnly();
            instruments.put(symbol, instrument);
            Quote quote = new Quote();
            set(quote, "instrument", instrument);
            set(quote, "bid", DecimalNumber.fromDouble(bid));
            set(quote, "ask", DecimalNumber.fromDouble(ask));
            set(quote, "last", DecimalNumber.fromDouble((bid + ask) / 2));
            set(quote, "dailyHigh", DecimalNumber.fromDouble(ask));
            set(quote, "dailyLow", DecimalNumber.fromDouble(bid));
            quote.markReadOnly();
            quotes.put(symbol, quote);
        }
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("watchlist.")) {
                createWatchlist(key.substring("watchlist.".length()),
                    Arrays.asList(data.getProperty(key).split(",")));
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
                if (instrument.getSymbol().contains(text)
                    || instrument.getDescription().toUpperCase().contains(text)) {
                    found.add(instrument);
                }
            }
            return respond(request, "instruments", found);
        } else if (request instanceof InstrumentTreeRequestTO) {
            return instrumentTree(request, (String) get(request, "path"));
        } else if (request instanceof QuotesRequest) {
            return respond(request, "quotes", quotesOf((Collection<?>) get(request, "instruments")));
        } else if (request instanceof WatchlistsRequestTO) {
            return respond(request, "privateWatchlists", new ElementList(watchlists.values()));
        } else if (request instanceof WatchlistContentsRequest) {
            ElementList contents = new ElementList();
            for (Object id : (ElementList) get(request, "watchlist")) {
                WatchlistTO watchlist = watchlists.get(((WatchlistIdTO) id).getIdentifier());
                if (watchlist != null) {
                    contents.add(set(set(set(new WatchlistContent(), "watchlist", watchlist),
                        "quotes", quotesOf(watchlistSymbols.get(((WatchlistIdTO) id).getIdentifier()))),
                        "charts", ElementList.EMPTY_LIST));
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
            Account2 account = set(set(new Account2(), "id", accountId()), "code", data.getProperty("account.code"));
            return respond(request, "accounts", new ElementList(Arrays.asList(account)));
        } else if (request instanceof UpdateUserSettingsRequest) {
            // no answer of the protocol carries the settings back: the update is taken and echoed
            return respond(request);
        } else if (request instanceof AlertsRequest || request instanceof AggregateOrdersRequest
            || request instanceof com.fenvetro.dxmarket.position.PositionsRequest
            || request instanceof com.fenvetro.dxmarket.model.position.PositionsRequest) {
            // no request the stand-in serves makes alerts, orders or positions: the lists stay empty
            return respond(request);
        } else if (request instanceof ProductsRequest) {
            // nothing is ever bought here: every product is offered, none is purchased
            Product product = set(set(new Product(), "productIdentifier", get(request, "identifier")),
                "status", ProductStatus.AVAILABLE);
            return respond(request, "products", new ElementList(Arrays.asList(product)));
        } else if (request instanceof UpdateReceiptRequest) {
            return error(respond(request), "error_purchase_unpaid", "The purchase is not paid");
        }
        return error(respond(request), "error_not_supported",
            "The stand-in server does not serve " + request.getClass().getSimpleName());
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

    private int accountId() {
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

    private ElementList quotesOf(Collection<?> symbolsOrInstruments) {
        ElementList result = new ElementList();
        for (Object item : symbolsOrInstruments) {
            Quote quote = quotes.get(symbolOf(item));
            if (quote != null) {
                result.add(quote);
            }
        }
        return result;
    }

    private static String symbolOf(Object item) {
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
     * Creates the watchlist the update names with its symbols, removes the one in filterSpec, or
     * renames / sets the symbols of the one in filter.
     */
    private void updateWatchlists(WatchlistUpdate update) {
        int selected = update.getFilter().getIdentifier();
        if (!update.getWatchlist().equals(WatchlistTO.DEFAULT)) {
            createWatchlist((String) get(update.getWatchlist(), "name"), update.getSymbols());
        } else if (!update.getFilterSpec().equals(WatchlistIdTO.DEFAULT)) {
            watchlists.remove(update.getFilterSpec().getIdentifier());
            watchlistSymbols.remove(update.getFilterSpec().getIdentifier());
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
    private static UpdateResponse respond(ChangeRequest request, Object... fields) {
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
    private static <T> T error(T object, String code, String message) {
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

    private static <T> T set(T object, String name, Object value) {
        try {
            field(object, name).set(object, value);
            return object;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object object, String name) {
        try {
            return field(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
