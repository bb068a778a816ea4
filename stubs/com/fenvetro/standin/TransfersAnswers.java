// Part of the stand-in trading server (for runs and tests only): the money transfers part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.model.LongArrayTO;
import com.fenvetro.dxmarket.model.moneytransfer.search.BankBranchSearchContext;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchContext;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchType;
import com.fenvetro.dxmarket.model.moneytransfer.search.TransfersSearchRequest;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.Bank;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.BankAccount;
import com.fenvetro.dxmarket.moneytransfer.AccountPayload;
import com.fenvetro.dxmarket.moneytransfer.CashDataRequest;
import com.fenvetro.dxmarket.moneytransfer.City;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransferStatus;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryRequest;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersSide;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralActionRequest;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableLimits;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableRequest;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleExpression;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN TRADING SERVER, money transfers part. From the data file: the cities
 * ("transfers.cities=id:name,..."), banks ("transfers.banks=id:name,...") and their branches
 * ("transfers.branch.ID=bank id;city id;name"), searched by the cash form's city, bank and branch
 * pickers (a branch within the chosen bank and city); the cash the user can send and deposit
 * ("account.cash") and the derivatives collateral that can be withdrawn ("account.collateral"), the
 * same balances that the account part shows; and the earlier transfers
 * ("transfers.history.N=days ago;status;side;amount;summary"). A confirmed cash transfer
 * (AccountPayload: its amount travels in accountId, the recipient in label, the description in
 * code, the own-account flag in active, the IBAN in currency, the city, bank and branch ids in
 * description, phone and email, the bank account number in address) takes the amount from the cash
 * and is added to the history as a requested debit; a collateral transfer moves the amount between
 * the cash and the collateral. An amount above what can be sent is refused, as the real server does.
 */
final class TransfersAnswers {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private TransfersAnswers() {
    }

    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        if (request instanceof CashDataRequest) {
            return StandInAnswers.respond(request, "eftFormula", constant(cash(server)),
                "totalLimit", cash(server));
        }
        if (request instanceof TransfersSearchRequest) {
            return StandInAnswers.respond(request, "results", search(server, (TransfersSearchRequest) request));
        }
        if (request instanceof AccountPayload) {
            return cashTransfer(server, (AccountPayload) request);
        }
        if (request instanceof CollateralAvailableRequest) {
            return StandInAnswers.respond(request, "limits", limits(server));
        }
        if (request instanceof CollateralActionRequest) {
            return collateralTransfer(server, (CollateralActionRequest) request);
        }
        if (request instanceof MoneyTransfersHistoryRequest) {
            return StandInAnswers.respond(request, "transfers", history(server, request));
        }
        return null;
    }

    /**
     * The balances' requests, answered again after each exchange so that a transfer shows at once.
     */
    static boolean answeredAgain(ChangeRequest request) {
        return request instanceof CashDataRequest || request instanceof CollateralAvailableRequest;
    }

    private static long cash(StandInAnswers server) {
        return CompressedDecimal.encode(server.data.getProperty("account.cash", "0"));
    }

    private static long collateral(StandInAnswers server) {
        return CompressedDecimal.encode(server.data.getProperty("account.collateral", "0"));
    }

    private static void setBalances(StandInAnswers server, double cash, double collateral) {
        server.data.setProperty("account.cash", String.valueOf(cash));
        server.data.setProperty("account.collateral", String.valueOf(collateral));
    }

    /**
     * The formula the app evaluates for the most it may send: here the cash itself (one literal).
     */
    private static ParameterRuleExpression constant(long value) {
        ParameterRuleExpression expression = new ParameterRuleExpression();
        LongArrayTO values = new LongArrayTO();
        values.add(value);
        IntArrayList tokens = new IntArrayList();
        tokens.add(2);
        expression.setValues(values);
        expression.setTokens(tokens);
        return expression;
    }

    private static CollateralAvailableLimits limits(StandInAnswers server) {
        CollateralAvailableLimits limits = new CollateralAvailableLimits();
        StandInAnswers.set(limits, "cash", cash(server));
        StandInAnswers.set(limits, "viopCustody", collateral(server));
        return limits;
    }

    private static ElementList search(StandInAnswers server, TransfersSearchRequest request) {
        String query = folded((String) StandInAnswers.get(request, "query"));
        SearchContext context = (SearchContext) StandInAnswers.get(request, "searchContext");
        ElementList found = new ElementList();
        if (context instanceof BankBranchSearchContext) {
            String bank = (String) StandInAnswers.get(context, "bank");
            String city = (String) StandInAnswers.get(context, "city");
            for (String key : server.data.stringPropertyNames()) {
                if (key.startsWith("transfers.branch.")) {
                    String[] line = server.data.getProperty(key).split(";");
                    if (line[0].equals(bank) && line[1].equals(city) && folded(line[2]).contains(query)) {
                        BankAccount branch = new BankAccount();
                        StandInAnswers.set(branch, "id", key.substring("transfers.branch.".length()));
                        StandInAnswers.set(branch, "name", line[2]);
                        found.add(branch);
                    }
                }
            }
            return found;
        }
        boolean cities = SearchType.CITY.equals(StandInAnswers.get(context, "type"));
        for (String entry : server.data.getProperty(cities ? "transfers.cities" : "transfers.banks").split(",")) {
            String[] pair = entry.split(":", 2);
            if (folded(pair[1]).contains(query)) {
                Object item = cities ? new City() : new Bank();
                StandInAnswers.set(item, "id", cities ? (Object) Integer.valueOf(pair[0]) : pair[0]);
                StandInAnswers.set(item, "name", pair[1]);
                found.add(item);
            }
        }
        return found;
    }

    /**
     * A name or query in capitals, the Turkish dotted and dotless I read as I (the app's search
     * field capitalizes in the device's language).
     */
    private static String folded(String text) {
        return text.toUpperCase(Locale.ROOT).replace('\u0130', 'I').replace('\u0131', 'I');
    }

    private static UpdateResponse cashTransfer(StandInAnswers server, AccountPayload payload) {
        UpdateResponse response = StandInAnswers.respond(payload);
        double amount = CompressedDecimal.toDouble((Long) StandInAnswers.get(payload, "accountId"));
        double cash = CompressedDecimal.toDouble(cash(server));
        if (amount <= 0 || amount > cash) {
            return StandInAnswers.error(response, "money_transfers_amount_validation_error",
                "The amount is more than the cash you can send");
        }
        setBalances(server, cash - amount, CompressedDecimal.toDouble(collateral(server)));
        String to = (Boolean) StandInAnswers.get(payload, "active")
            ? (String) StandInAnswers.get(payload, "currency")
            : branchName(server, (String) StandInAnswers.get(payload, "email")) + " "
                + StandInAnswers.get(payload, "address");
        int number = 1;
        while (server.data.getProperty("transfers.history." + number) != null) {
            number++;
        }
        server.data.setProperty("transfers.history." + number, String.join(";", "0", "DEMAND", "DEBIT",
            String.valueOf(amount), "To " + StandInAnswers.get(payload, "label") + ", " + to));
        server.data.setProperty("transfers.history." + number + ".time", String.valueOf(System.currentTimeMillis()));
        return response;
    }

    private static String branchName(StandInAnswers server, String branchId) {
        String line = server.data.getProperty("transfers.branch." + branchId);
        return line != null ? line.split(";")[2] : branchId;
    }

    private static UpdateResponse collateralTransfer(StandInAnswers server, CollateralActionRequest request) {
        UpdateResponse response = StandInAnswers.respond(request);
        double amount = CompressedDecimal.toDouble((Long) StandInAnswers.get(request, "amount"));
        boolean withdraw = (Boolean) StandInAnswers.get(request, "withdraw");
        double cash = CompressedDecimal.toDouble(cash(server));
        double collateral = CompressedDecimal.toDouble(collateral(server));
        if (amount <= 0 || amount > (withdraw ? collateral : cash)) {
            return StandInAnswers.error(response, "money_transfers_amount_validation_error",
                "The amount is more than can be moved");
        }
        setBalances(server, withdraw ? cash + amount : cash - amount, withdraw ? collateral - amount : collateral + amount);
        return response;
    }

    /**
     * The transfers within the request's period, newest first.
     */
    private static ElementList history(StandInAnswers server, ChangeRequest request) {
        long from = (Long) StandInAnswers.get(request, "fromTimestamp");
        long to = (Long) StandInAnswers.get(request, "toTimestamp");
        List<MoneyTransfersHistoryItem> items = new ArrayList<>();
        for (int number = 1; server.data.getProperty("transfers.history." + number) != null; number++) {
            String[] line = server.data.getProperty("transfers.history." + number).split(";", 5);
            String time = server.data.getProperty("transfers.history." + number + ".time");
            long timestamp = time != null ? Long.parseLong(time)
                : System.currentTimeMillis() - Long.parseLong(line[0]) * DAY;
            if (timestamp < from || timestamp > to) {
                continue;
            }
            MoneyTransfersHistoryItem item = new MoneyTransfersHistoryItem();
            StandInAnswers.set(item, "timestamp", timestamp);
            StandInAnswers.set(item, "status", constant(MoneyTransferStatus.class, line[1]));
            StandInAnswers.set(item, "side", constant(MoneyTransfersSide.class, line[2]));
            StandInAnswers.set(item, "amount", CompressedDecimal.encode(line[3]));
            StandInAnswers.set(item, "summary", line[4]);
            StandInAnswers.set(item, "transferId", String.valueOf(number));
            items.add(0, item);
        }
        ElementList list = new ElementList();
        list.addAll(items);
        return list;
    }

    private static Object constant(Class<?> type, String name) {
        try {
            return type.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getSimpleName() + " has no " + name, e);
        }
    }
}
