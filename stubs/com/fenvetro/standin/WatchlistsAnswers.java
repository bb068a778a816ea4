// Part of the stand-in trading server (for runs and tests only): the watchlists part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.depth.MarketDepthData;
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthRequest;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthSubscriptionRequest;
import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent;
import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * STAND-IN TRADING SERVER, watchlists part: the predefined (public) watchlists that the markets
 * menu opens. Each comes from a "publicwatchlist.TYPE=name;symbols" line of the data file; TYPE is
 * the watchlist's internal identifier, which the app matches with its watchlist types, and its id
 * is 1000 + TYPE so it never meets the ids of the account's own watchlists. They can't be edited.
 * And the market depth of the instruments that the watchlist rows and the depth tab ask for: on
 * each side one level a price step (a unit of the instrument's last digit) away from the data
 * file's bid or ask, with the sizes of the data file's "depth.sizes" line and their running total;
 * and an unknown instrument gets an empty depth with an error. The search screen's type filters
 * keep the instruments whose data file group the "instrumenttype.GROUP=TYPE" lines give one of the
 * chosen types; those types are the ones that the search answers offer.
 */
final class WatchlistsAnswers {
    private static final String KEY = "publicwatchlist.";
    private static final int ID_BASE = 1000;

    private WatchlistsAnswers() {
    }

    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        if (!(request instanceof MarketDepthSubscriptionRequest)) {
            return null;
        }
        ElementList results = new ElementList();
        for (Object item : (ElementList) StandInAnswers.get(request, "levels")) {
            MarketDepthRequest level = (MarketDepthRequest) item;
            String symbol = StandInAnswers.symbolOf(level.getInstrument());
            MarketDepthData depth = StandInAnswers.set(new MarketDepthData(), "token", level.getId());
            Quote quote = server.quotes.get(symbol);
            if (quote == null) {
                StandInAnswers.error(depth, "error_unknown_instrument", "Unknown instrument " + symbol);
            } else {
                String[] line = server.data.getProperty(symbol).split(";");
                double step = Math.pow(10, -Integer.parseInt(line[2]));
                StandInAnswers.set(depth, "instrument", quote.getInstrument());
                StandInAnswers.set(depth, "quote", quote);
                StandInAnswers.set(depth, "bids", side(server, Double.parseDouble(line[3]), -step));
                StandInAnswers.set(depth, "asks", side(server, Double.parseDouble(line[4]), step));
            }
            depth.markReadOnly();
            results.add(depth);
        }
        return StandInAnswers.respond(request, "results", results);
    }

    private static ElementList side(StandInAnswers server, double best, double step) {
        ElementList levels = new ElementList();
        String[] sizes = server.data.getProperty("depth.sizes").split(",");
        long total = 0;
        for (int i = 0; i < sizes.length; i++) {
            total += Long.parseLong(sizes[i]);
            MarketDepthSideDataTO level = new MarketDepthSideDataTO();
            StandInAnswers.set(level, "price", CompressedDecimal.encode(best + i * step));
            StandInAnswers.set(level, "size", Long.parseLong(sizes[i]));
            StandInAnswers.set(level, "orders", i + 1);
            StandInAnswers.set(level, "total", total);
            level.markReadOnly();
            levels.add(level);
        }
        return levels;
    }

    /**
     * Whether the instrument is of one of the types that the search request's criteria choose;
     * true when they choose none.
     */
    static boolean hasChosenType(StandInAnswers server, Instrument instrument, ChangeRequest request) {
        ElementList types = (ElementList) StandInAnswers.get(StandInAnswers.get(request, "instrumentCriteria"),
            "instrumentTypes");
        if (types.isEmpty()) {
            return true;
        }
        String group = server.data.getProperty(instrument.getSymbol()).split(";")[0];
        String type = server.data.getProperty("instrumenttype." + group);
        for (Object chosen : types) {
            if (((BaseEnum) chosen).getName().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The instrument types that the search screen offers as filters.
     */
    static ElementList availableTypes(StandInAnswers server) {
        ElementList types = new ElementList();
        for (String key : new TreeSet<>(server.data.stringPropertyNames())) {
            if (key.startsWith("instrumenttype.")) {
                try {
                    types.add(InstrumentsFilter.class.getField(server.data.getProperty(key)).get(null));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No instrument type " + server.data.getProperty(key), e);
                }
            }
        }
        return types;
    }

    static ElementList publicWatchlists(StandInAnswers server) {
        ElementList result = new ElementList();
        for (String key : new TreeSet<>(server.data.stringPropertyNames())) {
            if (key.startsWith(KEY)) {
                result.add(watchlist(server, Integer.parseInt(key.substring(KEY.length()))));
            }
        }
        return result;
    }

    /**
     * The content of the predefined watchlist with this id, or null when there is none.
     */
    static WatchlistContent publicContent(StandInAnswers server, WatchlistIdTO id) {
        int type = id.getIdentifier() - ID_BASE;
        String line = server.data.getProperty(KEY + type);
        if (line == null) {
            return null;
        }
        return StandInAnswers.set(StandInAnswers.set(StandInAnswers.set(new WatchlistContent(),
            "watchlist", watchlist(server, type)),
            "quotes", server.quotesOf(Arrays.asList(line.split(";")[1].split(",")))),
            "charts", ElementList.EMPTY_LIST);
    }

    private static WatchlistTO watchlist(StandInAnswers server, int type) {
        WatchlistTO watchlist = StandInAnswers.set(StandInAnswers.set(new WatchlistTO(),
            "identifier", WatchlistIdTO.create(ID_BASE + type)),
            "name", server.data.getProperty(KEY + type).split(";")[0]);
        StandInAnswers.set(watchlist, "internalIdentifier", type);
        watchlist.markReadOnly();
        return watchlist;
    }
}
