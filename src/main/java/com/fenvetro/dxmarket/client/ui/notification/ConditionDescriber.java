/*
 * Builds a one-line, human-readable description of an alert's conditions by visiting each
 * condition node. describe resets the builder and the first-item flag, then visits the top-level
 * nodes in order, putting the localized AND or OR word between them. Each node's accept calls back
 * into the visit overloads for the instrument, connector and value parts, which append to the
 * shared builder. Because the state lives in fields, one instance describes one alert at a time.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.content.Context;

import com.fenvetro.dxmarket.client.quote.EmptyBookListener;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.model.alert.condition.ConditionNode;
import com.fenvetro.dxmarket.model.alert.condition.ConditionType;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;
import com.fenvetro.dxmarket.model.alert.condition.Connector;
import com.fenvetro.dxmarket.model.alert.condition.InstrumentCondition;
import com.fenvetro.dxmarket.model.alert.condition.ValueCondition;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.ElementList;

public class ConditionDescriber extends EmptyBookListener {
    private final ValueFormatter formatter;
    private final Context context;

    /**
     * Both fields are set by describe; the visit methods rely on them and are meant to run only
     * during a describe call.
     */
    private StringBuilder builder;
    private boolean firstItem;

    public ConditionDescriber(Context context, ValueFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
    }

    /**
     * Only OR and AND are handled; any other value, including null, throws
     * IllegalArgumentException, which escapes from describe.
     */
    private String operatorText(ConditionsLogic logicOperator) {
        if (logicOperator == ConditionsLogic.OR) {
            return context.getString(R.string.alert_logic_or);
        } else if (logicOperator == ConditionsLogic.AND) {
            return context.getString(R.string.alert_logic_and);
        }
        throw new IllegalArgumentException("operator");
    }

    public String describe(Alert alert) {
        this.builder = new StringBuilder();
        this.firstItem = true;

        String operator = operatorText(alert.getConditionsLogic());
        ElementList tree = alert.getConditions();
        // Example: nodes A, B and C joined by AND give A, the AND word, B, the AND word, then C.
        // The loop writes each separator after a node, and the last node is added without one. An
        // empty list returns an empty string.
        if (!tree.isEmpty()) {
            for (int i = 0; i < tree.size() - 1; i++) {
                ((ConditionNode) tree.get(i)).accept(this);
                builder.append(" ").append(operator).append(" ");
            }
            ((ConditionNode) tree.get(tree.size() - 1)).accept(this);
        }
        return builder.toString();
    }

    @Override
    public void visit(Connector connector) {
        // Adds a space on each side of the operator word; a connector not listed here leaves just
        // two spaces.
        builder.append(' ');
        if (connector == Connector.EQUAL) {
            builder.append(context.getString(R.string.condition_equal));
        } else if (connector == Connector.LESS) {
            builder.append(context.getString(R.string.condition_less));
        } else if (connector == Connector.GREATER) {
            builder.append(context.getString(R.string.condition_greater));
        } else if (connector == Connector.LESS_OR_EQUAL) {
            builder.append(context.getString(R.string.condition_less_or_equal));
        } else if (connector == Connector.GREATER_OR_EQUAL) {
            builder.append(context.getString(R.string.condition_greater_or_equal));
        } else if (connector == Connector.NOT_EQUAL) {
            builder.append(context.getString(R.string.condition_not_equal));
        }
        builder.append(' ');
    }

    @Override
    public void visit(InstrumentCondition condition) {
        // The instrument is named once, before the first condition.
        if (firstItem) {
            // A throwaway Instrument carrying only the symbol is built so that the formatter can
            // produce the display name, followed by a colon.
            Instrument instrument = new Instrument();
            instrument.setSymbol(condition.getSymbol());
            String symbol = formatter.getDisplayName(instrument);
            builder.append(symbol).append(": ");
            firstItem = false;
        }
        ConditionType type = condition.getType();
        // A price condition whose price type is neither BID nor ASK, and any type other than PRICE
        // or CHANGE, adds no label text.
        if (type == ConditionType.PRICE) {
            if (condition.getPriceType() == PriceType.BID) {
                builder.append(context.getString(R.string.condition_bid));
            } else if (condition.getPriceType() == PriceType.ASK) {
                builder.append(context.getString(R.string.condition_ask));
            }
        } else if (type == ConditionType.CHANGE) {
            builder.append(context.getString(R.string.condition_change));
        }
    }

    @Override
    public void visit(ValueCondition value) {
        // The threshold is written with the formatter's long-decimal formatting, with no
        // surrounding spaces.
        builder.append(formatter.formatLongDecimalValue(value.getValue()));
    }
}
