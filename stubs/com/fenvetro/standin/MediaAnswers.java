// Part of the stand-in trading server (for runs and tests only): the media part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.api.reports.data.ReportInstrumentMetricsTO;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.common.base.RequestBase;
import com.fenvetro.dxmarket.model.profile.ProfileRequest;
import com.fenvetro.dxmarket.model.reports.items.CategoryMetrics;
import com.fenvetro.dxmarket.model.reports.items.ReportCategory;
import com.fenvetro.dxmarket.model.reports.items.ReportsModel;
import com.fenvetro.dxmarket.model.reports.request.OrderListRequest;
import com.fenvetro.dxmarket.model.session.details.ReportDetails;
import com.fenvetro.dxmarket.model.session.paging.PagedCursorRequest;
import com.fenvetro.dxmarket.model.video.MediaCategory;
import com.fenvetro.mobtr.api.CompressedDecimal;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * STAND-IN TRADING SERVER, media part: the news categories and news list (NewsRequest), a news
 * story's details (TokenChangeRequest, its token being the story's id) and the radio broadcasts
 * (BroadcastsRequest), the videos (ProfileRequest) and the recommendations (PagedCursorRequest) with
 * their reports (OrderListRequest; an unknown one gets an error), all from the data file:
 * "news.categories=id:name,...", "news.N=category;time;title;summary;symbol(s, space
 * separated);video id" with its body in "news.N.body", "broadcast.N=title;stream address;live;start
 * time", "video.categories=id:name,...", "video.N=category id;YouTube video
 * id;summary;duration in ms", "recommendation.categories=id:name,..." and "recommendation.N=category
 * id;status (1 open, 2 closed);symbol;direction (1 buy, 2 sell);open time;open price;target;stop;close
 * time;close price", with its report in "recommendation.N.text".
 * A news request for all news gets every story, one for categories (or instruments) the stories of
 * those categories (or naming those instruments), newest first, one of type DEFAULT none; a details
 * request for an unknown story gets an error. The open recommendations go to an empty cursor, the
 * closed ones of a month to the cursor "yyyy-MM", with each category's returns (in percent, signed
 * by direction, against the close or the bid).
 * Videos and recommendations are paged live data: the whole list (sequence 1), then nothing new
 * while the app asks from there.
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
        if (request instanceof ProfileRequest) {
            return page(request, videos(server));
        }
        if (request instanceof PagedCursorRequest) {
            return recommendations(server, (PagedCursorRequest) request);
        }
        if (request instanceof OrderListRequest) {
            // a recommendation's report, asked for by the recommendation's id
            int id = ((OrderListRequest) request).getSortOrder();
            String text = server.data.getProperty("recommendation." + id + ".text");
            if (text == null) {
                return StandInAnswers.error(StandInAnswers.respond(request), "error_unknown_report", "Unknown report " + id);
            }
            ReportDetails details = StandInAnswers.set(new ReportDetails(), "text", text);
            details.markReadOnly();
            return StandInAnswers.respond(request, "reportDetails", details);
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
            // ALL asks for every story, DEFAULT (no filter yet) for none
            boolean matches = NewsRequestType.ALL.equals(StandInAnswers.get(request, "requestType"));
            for (String symbol : line[4].split(" ")) {
                matches |= NewsRequestType.INSTRUMENTS.equals(StandInAnswers.get(request, "requestType")) && wanted.contains(symbol);
            }
            matches |= NewsRequestType.CATEGORIES.equals(StandInAnswers.get(request, "requestType")) && wanted.contains(line[0]);
            if (matches) {
                items.add(item(server, n, line));
            }
        }
        // the token names the newest story: a request that carries it gets an update with nothing new
        String token = "news" + newest(server);
        boolean current = token.equals(StandInAnswers.get(request, "token"));
        return StandInAnswers.respond(request, "categories", categories, "items", current ? new ElementList() : items,
            "token", token, "update", current);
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
        // the app opens a story's details by its period, which is the token that asks for them
        StandInAnswers.set(item, "period", String.valueOf(n));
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

    private static UpdateResponse page(ChangeRequest request, ElementList updated, Object... fields) {
        RequestBase asked = (RequestBase) request;
        boolean current = asked.getSequence() == 1 && "all".equals(asked.getToken());
        UpdateResponse response = StandInAnswers.respond(request, fields);
        StandInAnswers.set(response, "fullUpdate", !current);
        StandInAnswers.set(response, "updated", current ? new ElementList() : updated);
        StandInAnswers.set(response, "sequence", 1L);
        return StandInAnswers.set(response, "token", "all");
    }

    private static ElementList videos(StandInAnswers server) {
        ElementList videos = new ElementList();
        for (int n = 1; server.data.getProperty("video." + n) != null; n++) {
            String[] line = server.data.getProperty("video." + n).split(";", -1);
            Broadcast video = new Broadcast();
            video.setId(n);
            MediaCategory category = StandInAnswers.set(new MediaCategory(), "id", Integer.parseInt(line[0]));
            StandInAnswers.set(video, "key", StandInAnswers.set(category, "name",
                name(server, "video.categories", line[0])));
            StandInAnswers.set(video, "sequence", n);
            StandInAnswers.set(video, "streamUrl", line[1]);
            StandInAnswers.set(video, "summary", line[2]);
            StandInAnswers.set(video, "duration", Long.parseLong(line[3]));
            video.markReadOnly();
            videos.add(video);
        }
        return videos;
    }

    private static UpdateResponse recommendations(StandInAnswers server, PagedCursorRequest request) {
        String cursor = (String) StandInAnswers.get(request, "cursor");
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        month.setTimeZone(TimeZone.getTimeZone("UTC"));
        ElementList reports = new ElementList();
        Map<String, double[]> returns = new LinkedHashMap<>();
        for (int n = 1; server.data.getProperty("recommendation." + n) != null; n++) {
            String[] line = server.data.getProperty("recommendation." + n).split(";", -1);
            boolean open = line[1].equals("1");
            if (cursor.isEmpty() ? !open : open || !month.format(new Date(Long.parseLong(line[8]))).equals(cursor)) {
                continue;
            }
            ReportCategory category = category(server, line[0]);
            ReportInstrumentMetricsTO metrics = new ReportInstrumentMetricsTO();
            StandInAnswers.set(metrics, "symbol", line[2]);
            StandInAnswers.set(metrics, "direction", Integer.parseInt(line[3]));
            String[] prices = {"openPrice", "targetPrice", "stopPrice", "closePrice"};
            for (int i = 0; i < prices.length; i++) {
                String price = line[i == 3 ? 9 : 5 + i];
                StandInAnswers.set(metrics, prices[i], price.isEmpty() ? 0L : CompressedDecimal.encode(Double.parseDouble(price)));
            }
            metrics.markReadOnly();
            ReportsModel report = StandInAnswers.set(new ReportsModel(), "id", n);
            StandInAnswers.set(report, "category", category);
            StandInAnswers.set(report, "status", Integer.parseInt(line[1]));
            StandInAnswers.set(report, "sequence", (long) n);
            StandInAnswers.set(report, "openDate", Long.parseLong(line[4]));
            StandInAnswers.set(report, "createdTime", Long.parseLong(line[4]));
            StandInAnswers.set(report, "closeDate", line[8].isEmpty() ? 0L : Long.parseLong(line[8]));
            ElementList list = new ElementList();
            list.add(metrics);
            StandInAnswers.set(report, "metrics", list);
            report.markReadOnly();
            reports.add(report);
            double now = open ? bid(server, line[2]) : Double.parseDouble(line[9]);
            double change = (now / Double.parseDouble(line[5]) - 1) * 100 * (line[3].equals("1") ? 1 : -1);
            // total, highest, lowest, gains, count
            double[] sums = returns.computeIfAbsent(line[0], id -> new double[] {0, -Double.MAX_VALUE, Double.MAX_VALUE, 0, 0});
            sums[0] += change;
            sums[1] = Math.max(sums[1], change);
            sums[2] = Math.min(sums[2], change);
            sums[3] += change > 0 ? 1 : 0;
            sums[4]++;
        }
        ElementList categories = new ElementList();
        for (Map.Entry<String, double[]> entry : returns.entrySet()) {
            double[] sums = entry.getValue();
            double count = sums[4];
            CategoryMetrics metrics = new CategoryMetrics();
            metrics.setCategory(category(server, entry.getKey()));
            StandInAnswers.set(metrics, "totalReturn", CompressedDecimal.encode(Math.round(sums[0] * 100) / 100.0));
            StandInAnswers.set(metrics, "averageReturn", CompressedDecimal.encode(Math.round(sums[0] / count * 100) / 100.0));
            StandInAnswers.set(metrics, "maxReturn", CompressedDecimal.encode(Math.round(sums[1] * 100) / 100.0));
            StandInAnswers.set(metrics, "minReturn", CompressedDecimal.encode(Math.round(sums[2] * 100) / 100.0));
            StandInAnswers.set(metrics, "successRate", CompressedDecimal.encode(Math.round(sums[3] / count * 10000) / 100.0));
            metrics.markReadOnly();
            categories.add(metrics);
        }
        return page(request, reports, "metrics", categories);
    }

    private static ReportCategory category(StandInAnswers server, String id) {
        ReportCategory category = StandInAnswers.set(new ReportCategory(), "id", Integer.parseInt(id));
        String name = name(server, "recommendation.categories", id);
        StandInAnswers.set(category, "name", name);
        category = StandInAnswers.set(category, "defaultName", name);
        category.markReadOnly();
        return category;
    }

    private static String name(StandInAnswers server, String list, String id) {
        for (String entry : server.data.getProperty(list, "").split(",")) {
            if (entry.startsWith(id + ":")) {
                return entry.substring(id.length() + 1);
            }
        }
        return id;
    }

    private static double bid(StandInAnswers server, String symbol) {
        return CompressedDecimal.toDouble(server.instruments.get(symbol).getOpenPrice());
    }

    private static int newest(StandInAnswers server) {
        int n = 0;
        while (server.data.getProperty("news." + (n + 1)) != null) {
            n++;
        }
        return n;
    }
}
