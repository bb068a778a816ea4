// Part of the stand-in trading server (for runs and tests only): the media part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.broadcast.Broadcast;
import com.fenvetro.dxmarket.model.broadcast.BroadcastsRequest;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.news.NewsDetailsResponseTO;
import com.fenvetro.dxmarket.model.news.NewsDetailsTO;
import com.fenvetro.dxmarket.model.news.NewsItem;
import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.dxmarket.model.news.TokenChangeRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN TRADING SERVER, media part: the news categories and news list (NewsRequest), a news
 * story's details (TokenChangeRequest, its token being the story's id) and the radio broadcasts
 * (BroadcastsRequest), all from the data file:
 * "news.categories=id:name,...", "news.N=category;time;title;summary;symbol(s, space separated);video
 * id" with its body in "news.N.body", and "broadcast.N=title;stream address;live;start time".
 * A news request for categories (or instruments) gets the stories of those categories (or naming
 * those instruments), newest first; a details request for an unknown story gets an error.
 */
final class MediaAnswers {
    private MediaAnswers() {
    }

    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        if (request instanceof NewsRequest) {
            return news(server, (NewsRequest) request);
        }
        if (request instanceof TokenChangeRequest) {
            return details(server, (TokenChangeRequest) request);
        }
        if (request instanceof BroadcastsRequest) {
            ElementList broadcasts = new ElementList();
            for (int n = 1; server.data.getProperty("broadcast." + n) != null; n++) {
                String[] line = server.data.getProperty("broadcast." + n).split(";", -1);
                Broadcast broadcast = new Broadcast();
                broadcast.setId(n);
                broadcast.setTitle(line[0]);
                broadcast.setUrl(line[1]);
                broadcast.setLive(Boolean.parseBoolean(line[2]));
                StandInAnswers.set(broadcast, "key", "broadcast" + n);
                StandInAnswers.set(broadcast, "sequence", n);
                StandInAnswers.set(broadcast, "startTimestamp", Long.parseLong(line[3]));
                broadcast.markReadOnly();
                broadcasts.add(broadcast);
            }
            return StandInAnswers.respond(request, "broadcasts", broadcasts);
        }
        return null;
    }

    private static UpdateResponse news(StandInAnswers server, NewsRequest request) {
        ElementList categories = new ElementList();
        for (String entry : server.data.getProperty("news.categories", "").split(",")) {
            String[] pair = entry.split(":", 2);
            NewsCategory category = StandInAnswers.set(new NewsCategory(), "id", pair[0]);
            categories.add(StandInAnswers.set(category, "name", pair[1]));
        }
        Set<String> wanted = new HashSet<>();
        ElementList asked = NewsRequestType.INSTRUMENTS.equals(StandInAnswers.get(request, "requestType"))
            ? (ElementList) StandInAnswers.get(request, "instruments")
            : (ElementList) StandInAnswers.get(request, "categories");
        for (Object item : asked) {
            wanted.add(item instanceof Instrument ? ((Instrument) item).getSymbol()
                : item instanceof NewsCategory ? ((NewsCategory) item).getId() : item.toString());
        }
        ElementList items = new ElementList();
        for (int n = newest(server); n >= 1; n--) {
            String[] line = server.data.getProperty("news." + n).split(";", -1);
            boolean matches = wanted.isEmpty();
            for (String symbol : line[4].split(" ")) {
                matches |= NewsRequestType.INSTRUMENTS.equals(StandInAnswers.get(request, "requestType")) && wanted.contains(symbol);
            }
            matches |= !NewsRequestType.INSTRUMENTS.equals(StandInAnswers.get(request, "requestType")) && wanted.contains(line[0]);
            if (matches) {
                items.add(item(server, n, line));
            }
        }
        return StandInAnswers.respond(request, "categories", categories, "items", items,
            "token", StandInAnswers.get(request, "token"));
    }

    private static UpdateResponse details(StandInAnswers server, TokenChangeRequest request) {
        NewsDetailsResponseTO response = StandInAnswers.set(new NewsDetailsResponseTO(), "request", request);
        String token = (String) StandInAnswers.get(request, "token");
        String line = token.matches("[0-9]+") ? server.data.getProperty("news." + token) : null;
        if (line == null) {
            return StandInAnswers.error(response, "error_unknown_news", "Unknown news " + token);
        }
        NewsDetailsTO details = StandInAnswers.set(new NewsDetailsTO(), "itemTO",
            item(server, Integer.parseInt(token), line.split(";", -1)));
        StandInAnswers.set(details, "body", server.data.getProperty("news." + token + ".body", ""));
        details.markReadOnly();
        return StandInAnswers.set(response, "detailsTO", details);
    }

    private static NewsItem item(StandInAnswers server, int n, String[] line) {
        NewsItem item = StandInAnswers.set(new NewsItem(), "id", String.valueOf(n));
        StandInAnswers.set(item, "period", line[0]);
        StandInAnswers.set(item, "time", Long.parseLong(line[1]));
        StandInAnswers.set(item, "title", line[2]);
        StandInAnswers.set(item, "summary", line[3]);
        ElementList instruments = new ElementList();
        for (String symbol : line[4].split(" ")) {
            if (server.instruments.containsKey(symbol)) {
                instruments.add(server.instruments.get(symbol));
            }
        }
        StandInAnswers.set(item, "instruments", instruments);
        StandInAnswers.set(item, "videoId", line[5]);
        item.markReadOnly();
        return item;
    }

    private static int newest(StandInAnswers server) {
        int n = 0;
        while (server.data.getProperty("news." + (n + 1)) != null) {
            n++;
        }
        return n;
    }
}
