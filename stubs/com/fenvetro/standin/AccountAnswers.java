// Part of the stand-in trading server (for runs and tests only): the account part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.model.KeyValueTO;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.model.position.PositionsRequest;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.dxmarket.quotes.QuotesCacheRequestTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN TRADING SERVER, account part: the demo account as the account screens read it (in the
 * accounts, orders and positions answers), with its values worked out from the data file's cash
 * lines and the positions the app's orders made. Stock positions count for the stocks side, the
 * others for the derivatives side: a position's cost is its size at its open price, its value its
 * size at its current price, its P/L the one the fill gave it. The total is the cash, the
 * collateral, the stocks' value and the derivatives' P/L; the two portfolio shares split it
 * between the stocks side (cash and stocks) and the derivatives side. The "account.balance.CCY"
 * lines give the currency balances. The model portfolio (the positions request of mode 100) is the
 * data file's "modelportfolio" line: its name, its cash, and its positions (symbol, size and open
 * price), valued at the data file's quotes; the quotes cache that the portfolio screens value the
 * positions with holds the data file's quotes. Its "positions" line, in the same form, gives the
 * positions the demo account starts with.
 */
final class AccountAnswers {
    private static final String BALANCE = "account.balance.";

    private static final int MODEL_PORTFOLIO = 100;

    private AccountAnswers() {
    }

    /**
     * The quotes cache's answer (the data file's quotes), or null for any other request.
     */
    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        return request instanceof QuotesCacheRequestTO
            ? StandInAnswers.respond(request, "quotesList", new ElementList(server.quotes.values())) : null;
    }

    /**
     * The model portfolio's account and positions, or null for any other positions request.
     */
    static Object[] modelPortfolio(StandInAnswers server, ChangeRequest request) {
        if (((PositionsRequest) request).getMode() != MODEL_PORTFOLIO) {
            return null;
        }
        String[] line = server.data.getProperty("modelportfolio").split(";");
        List<Position> positions = new ArrayList<>();
        for (String held : line[2].split(",")) {
            positions.add(position(server, held));
        }
        AccountItem account = account(server, positions, line[0], Double.parseDouble(line[1]), 0);
        return new Object[] {account, positions};
    }

    /**
     * A position from its data file form, "symbol size open price", valued at the data file's quote.
     */
    static Position position(StandInAnswers server, String held) {
        String[] part = held.trim().split(" ");
        Quote quote = server.quotes.get(part[0]);
        double size = Double.parseDouble(part[1]);
        double open = Double.parseDouble(part[2]);
        double current = DecimalNumber.toDouble(quote.getBid());
        Position position = StandInAnswers.set(new Position(), "symbol", part[0]);
        StandInAnswers.set(position, "instrument", quote.getInstrument());
        StandInAnswers.set(position, "size", CompressedDecimal.encode(size));
        StandInAnswers.set(position, "price", CompressedDecimal.encode(open));
        StandInAnswers.set(position, "currentPrice", CompressedDecimal.encode(current));
        StandInAnswers.set(position, "fpl", CompressedDecimal.encode((current - open) * size));
        StandInAnswers.set(position, "volume", CompressedDecimal.encode(current * size));
        StandInAnswers.set(position, "settlement", CompressedDecimal.encode(
                (current - CompressedDecimal.toDouble(quote.getInstrument().getClosePrice())) * size));
        position.markReadOnly();
        return position;
    }

    static AccountItem account(StandInAnswers server, Collection<Position> positions) {
        return account(server, positions, server.data.getProperty("account.name"), number(server, "account.cash"),
            number(server, "account.collateral"));
    }

    private static AccountItem account(StandInAnswers server, Collection<Position> positions, String name,
            double cash, double collateral) {
        double stocksCost = 0;
        double stocksValue = 0;
        double stocksPl = 0;
        double futuresPl = 0;
        for (Position position : positions) {
            double size = CompressedDecimal.toDouble(position.getSize());
            double pl = CompressedDecimal.toDouble(position.getFpl());
            if (position.getInstrument().usesLastPrice()) {
                stocksCost += Math.abs(size) * CompressedDecimal.toDouble(position.getPrice());
                stocksValue += size * CompressedDecimal.toDouble((Long) StandInAnswers.get(position, "currentPrice"));
                stocksPl += pl;
            } else {
                futuresPl += pl;
            }
        }
        double total = cash + collateral + stocksValue + futuresPl;
        double stocksShare = total == 0 ? 0 : 100 * (cash + stocksValue) / total;
        ElementList values = new ElementList();
        add(values, "TOTAL_ACCOUNT_SIZE", total);
        add(values, "STOCKS_PORTFOLIO", stocksValue);
        add(values, "STOCKS_CASH_TO", cash);
        add(values, "STOCKS_CASH_T1", cash);
        add(values, "STOCKS_CASH_T2", cash);
        add(values, "STOCKS_FPL", stocksPl);
        add(values, "STOCKS_POSITIONS_COST", stocksCost);
        add(values, "STOCKS_PORTFOLIO_PERCENT", stocksShare);
        add(values, "FUTURES_CASH", collateral);
        add(values, "FUTURES_FPL", futuresPl);
        add(values, "FUTURES_BUYING_POWER", collateral + futuresPl);
        add(values, "FUTURES_PORTFOLIO_PERCENT", total == 0 ? 0 : 100 - stocksShare);
        for (Map.Entry<Object, Object> line : server.data.entrySet()) {
            String key = (String) line.getKey();
            if (key.startsWith(BALANCE)) {
                add(values, "BALANCE_" + key.substring(BALANCE.length()), Double.parseDouble((String) line.getValue()));
            }
        }
        AccountItem account = StandInAnswers.set(new AccountItem(), "accountId", server.accountId());
        StandInAnswers.set(StandInAnswers.set(account, "id", server.accountId()), "type", server.data.getProperty("account.code"));
        StandInAnswers.set(account, "accountName", name);
        return StandInAnswers.set(account, "currencies", values);
    }

    private static double number(StandInAnswers server, String key) {
        return Double.parseDouble(server.data.getProperty(key, "0"));
    }

    private static void add(ElementList values, String key, double value) {
        KeyValueTO entry = new KeyValueTO();
        entry.setKey(key);
        entry.setValue(String.valueOf(value));
        values.add(entry);
    }
}
