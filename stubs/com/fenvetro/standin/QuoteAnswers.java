// Part of the stand-in trading server (for runs and tests only): the quote part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.studies.ValueKind;
import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsRequest;
import com.fenvetro.dxmarket.quotes.QuoteDetailsRequest;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.studies.StudiesRequest;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.dxmarket.studies.StudyParameter;
import com.fenvetro.dxmarket.studies.StudyParameterRange;
import com.fenvetro.dxmarket.studies.StudyPlot;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.Calendar;
import java.util.Locale;

/**
 * STAND-IN TRADING SERVER, quote part: the quote details with their chart (MultiQuoteDetailsRequest)
 * and the list of studies the studies screens offer (StudiesRequest).
 * A chart's candles are computed from the data file's quote: as many candles of the requested
 * candle size as fit in the requested period (2 to 300), ending now at the quote's mid price and
 * swinging around it before; each requested study is computed over the candles' closes (SMA: the
 * average of the last N closes, EMA: the exponential average, MOM: the close less the close N
 * candles before; N is the study's first parameter). The studies come from the data file's
 * "study.NAME=full name;overlay;parameter=default" lines. An unknown instrument gets an empty chart
 * with an error. The quote details are answered again with each exchange, so a quote moved by a
 * tick ({@link #tick}) goes out to the screens that show it.
 */
final class QuoteAnswers {
    private static final String STUDY = "study.";
    private static final String TICK = "tick.";
    static final String TICK_SECONDS = "standin.tick";

    private QuoteAnswers() {
    }

    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        if (request instanceof StudiesRequest) {
            return StandInAnswers.respond(request, "studies", studies(server, (String) StandInAnswers.get(request, "filter")));
        }
        if (!(request instanceof MultiQuoteDetailsRequest)) {
            return null;
        }
        ElementList details = new ElementList();
        ElementList asked = (ElementList) StandInAnswers.get(request, "detailsRequest");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            QuoteDetailsRequest item = (QuoteDetailsRequest) asked.get(i);
            String symbol = StandInAnswers.symbolOf(item.getInstrument());
            if (symbol == null || symbol.isEmpty()) {
                continue;
            }
            QuoteSnapshot snapshot = StandInAnswers.set(new QuoteSnapshot(), "key", item.getKey());
            StandInAnswers.set(snapshot, "metrics", item.getMetrics());
            Quote quote = server.quotes.get(symbol);
            if (quote == null) {
                StandInAnswers.set(snapshot, "chart", StandInAnswers.error(new Chart(), "error_unknown_instrument",
                    "Unknown instrument " + symbol));
            } else {
                StandInAnswers.set(snapshot, "quote", quote);
                StandInAnswers.set(snapshot, "chart", chart(server, quote.getInstrument(), item));
            }
            snapshot.markReadOnly();
            details.add(snapshot);
        }
        return StandInAnswers.respond(request, "quoteDetails", details);
    }

    /**
     * With the setting standin.tick (seconds between ticks; no ticks without it), moves each
     * instrument with a "tick.SYMBOL=bid ask,bid ask,..." line in the data file to its ticks in turn,
     * one a period of the clock, and back to its own quote after the last; the day's high and low
     * are the extremes of its quote and ticks. The lists answered again carry the moved quote.
     */
    static void tick(StandInAnswers server) {
        long seconds = Long.getLong(TICK_SECONDS, 0);
        for (String symbol : seconds <= 0 ? new String[0] : server.quotes.keySet().toArray(new String[0])) {
            String ticks = server.data.getProperty(TICK + symbol);
            if (ticks == null) {
                continue;
            }
            String[] line = server.data.getProperty(symbol).split(";");
            String[] quotes = (line[3] + " " + line[4] + "," + ticks).split(",");
            double high = 0;
            double low = Double.MAX_VALUE;
            for (String each : quotes) {
                String[] price = each.trim().split(" ");
                low = Math.min(low, Double.parseDouble(price[0]));
                high = Math.max(high, Double.parseDouble(price[1]));
            }
            String[] now = quotes[(int) (System.currentTimeMillis() / 1000 / seconds % quotes.length)].trim().split(" ");
            double bid = Double.parseDouble(now[0]);
            double ask = Double.parseDouble(now[1]);
            Quote old = server.quotes.get(symbol);
            if (old.getBid() == DecimalNumber.fromDouble(bid) && old.getAsk() == DecimalNumber.fromDouble(ask)) {
                continue;
            }
            server.quotes.put(symbol, StandInAnswers.quote(old.getInstrument(), bid, ask, high, low));
        }
    }

    private static Chart chart(StandInAnswers server, Instrument instrument, QuoteDetailsRequest item) {
        String[] line = server.data.getProperty(instrument.getSymbol()).split(";");
        double mid = (Double.parseDouble(line[3]) + Double.parseDouble(line[4])) / 2;
        long step = seconds(item.getMetrics());
        long span = span(item.getRange());
        if (step <= 0) {
            step = Math.max(60, span / 50);
        }
        int count = (int) Math.max(2, Math.min(300, span / step));
        long end = System.currentTimeMillis() / 1000 / step * step;
        double[] close = new double[count];
        IntArrayList time = new IntArrayList(count);
        IntArrayList open = new IntArrayList(count);
        IntArrayList high = new IntArrayList(count);
        IntArrayList low = new IntArrayList(count);
        IntArrayList closes = new IntArrayList(count);
        IntArrayList volume = new IntArrayList(count);
        for (int i = 0; i < count; i++) {
            // the swing shrinks towards the last candle, which closes at the mid price
            close[i] = mid * (1 + 0.02 * Math.sin(i * 0.35) * (count - 1 - i) / count);
            double first = i == 0 ? close[0] * 0.999 : close[i - 1];
            time.add((int) (end - (long) (count - 1 - i) * step));
            open.add(DecimalNumber.fromDouble(first));
            high.add(DecimalNumber.fromDouble(Math.max(first, close[i]) * 1.002));
            low.add(DecimalNumber.fromDouble(Math.min(first, close[i]) * 0.998));
            closes.add(DecimalNumber.fromDouble(close[i]));
            volume.add(DecimalNumber.fromDouble(1000 + (i * 37) % 500));
        }
        ElementList studies = new ElementList();
        ElementList values = new ElementList();
        ElementList asked = item.getElements();
        for (int s = 0; asked != null && s < asked.size(); s++) {
            StudyDesc desc = (StudyDesc) asked.get(s);
            ElementList parameters = new ElementList();
            for (int p = 0; p < desc.getParameterRangeCount(); p++) {
                parameters.add(desc.getParameterRange(p).getValue());
            }
            ElementList plots = new ElementList();
            ElementList plotValues = new ElementList();
            for (int p = 0; p < desc.getPlotCount(); p++) {
                plots.add(desc.getPlot(p));
                plotValues.add(study(desc.getName(), period(desc), close));
            }
            ValueKind kind = StandInAnswers.set(new ValueKind(), "name", desc.getName());
            StandInAnswers.set(kind, "parameters", parameters);
            StandInAnswers.set(kind, "plots", plots);
            StandInAnswers.set(kind, "visible", true);
            studies.add(kind);
            values.add(plotValues);
        }
        Chart chart = StandInAnswers.set(new Chart(), "instrument", instrument);
        StandInAnswers.set(chart, "timestamp", time);
        StandInAnswers.set(chart, "open", open);
        StandInAnswers.set(chart, "high", high);
        StandInAnswers.set(chart, "low", low);
        StandInAnswers.set(chart, "close", closes);
        StandInAnswers.set(chart, "volume", volume);
        StandInAnswers.set(chart, "studies", studies);
        StandInAnswers.set(chart, "multiStudyValues", values);
        return chart;
    }

    private static int period(StudyDesc desc) {
        if (desc.getParameterRangeCount() > 0 && desc.getParameterRange(0).getValue() != null) {
            try {
                return Math.max(1, Integer.parseInt(desc.getParameterRange(0).getValue().getValue().trim()));
            } catch (NumberFormatException e) {
                // not a number: the default below
            }
        }
        return 14;
    }

    private static IntArrayList study(String name, int period, double[] close) {
        IntArrayList values = new IntArrayList(close.length);
        double ema = close[0];
        for (int i = 0; i < close.length; i++) {
            double value;
            if ("EMA".equals(name)) {
                ema = i == 0 ? close[0] : ema + (close[i] - ema) * 2 / (period + 1);
                value = ema;
            } else if ("MOM".equals(name)) {
                value = close[i] - close[Math.max(0, i - period)];
            } else {
                double sum = 0;
                int from = Math.max(0, i - period + 1);
                for (int j = from; j <= i; j++) {
                    sum += close[j];
                }
                value = sum / (i - from + 1);
            }
            values.add(DecimalNumber.fromDouble(value));
        }
        return values;
    }

    /**
     * The studies of the data file whose name or full name holds the filter (all for an empty one,
     * and for "a", all, which the app always sends: it filters the list by the user's query itself).
     */
    private static ElementList studies(StandInAnswers server, String filter) {
        String wanted = filter == null || filter.equals("a") ? "" : filter.toLowerCase(Locale.ROOT);
        ElementList studies = new ElementList();
        for (String key : server.data.getProperty("studies", "").split(",")) {
            String[] line = server.data.getProperty(STUDY + key, key).split(";");
            if (!key.toLowerCase(Locale.ROOT).contains(wanted) && !line[0].toLowerCase(Locale.ROOT).contains(wanted)) {
                continue;
            }
            StudyDesc desc = StandInAnswers.set(new StudyDesc(), "name", key);
            StandInAnswers.set(desc, "fullName", line[0]);
            StandInAnswers.set(desc, "localizedName", key);
            StandInAnswers.set(desc, "localizedFullName", line[0]);
            StandInAnswers.set(desc, "overlaying", line.length > 1 && Boolean.parseBoolean(line[1]));
            ElementList ranges = new ElementList();
            if (line.length > 2) {
                String[] parameter = line[2].split("=");
                StudyParameter value = StandInAnswers.set(new StudyParameter(), "name", parameter[0]);
                StandInAnswers.set(value, "localizedName", parameter[0]);
                StandInAnswers.set(value, "value", parameter[1]);
                StudyParameterRange range = StandInAnswers.set(new StudyParameterRange(), "name", parameter[0]);
                StandInAnswers.set(range, "localizedName", parameter[0]);
                StandInAnswers.set(range, "value", value);
                StandInAnswers.set(range, "from", "1");
                StandInAnswers.set(range, "till", "200");
                StandInAnswers.set(range, "step", "1");
                ranges.add(range);
            }
            StudyPlot plot = StandInAnswers.set(new StudyPlot(), "name", key);
            StandInAnswers.set(plot, "localizedName", key);
            StandInAnswers.set(plot, "color", studies.size());
            ElementList plots = new ElementList();
            plots.add(plot);
            StandInAnswers.set(desc, "parameterRanges", ranges);
            StandInAnswers.set(desc, "plots", plots);
            desc.markReadOnly();
            studies.add(desc);
        }
        return studies;
    }

    private static long seconds(Metrics metrics) {
        String name = metrics == null ? "" : metrics.getName();
        if (name.startsWith("MINUTE_")) {
            return 60L * Integer.parseInt(name.substring(7));
        } else if (name.startsWith("HOUR_")) {
            return 3600L * Integer.parseInt(name.substring(5));
        } else if ("DAY_1".equals(name)) {
            return 86400L;
        } else if ("WEEK_1".equals(name)) {
            return 7 * 86400L;
        } else if ("MONTH_1".equals(name)) {
            return 30 * 86400L;
        }
        return 0;
    }

    private static long span(ChartRangeEnum range) {
        if (range == null) {
            return 90 * 86400L;
        }
        switch (range.getUnit()) {
            case 1:
                return 60L * range.getCount();
            case 2:
                return 86400L * range.getCount();
            case 3:
                return 30 * 86400L * range.getCount();
            case 5:
                return 365 * 86400L * range.getCount();
            default:
                if ("YTD".equals(range.getName())) {
                    return 86400L * Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                }
                return 86400L;
        }
    }
}
