/*
 * Builds label text for label items. Kind 1 items are orders, shown as order code, size, @ and
 * price; kind 2 items are positions, shown as size, @ and price with no code. Both end with the
 * codes of any linked orders that differ from Order.DEFAULT. The group form gives only a count of
 * unselected members.
 */
package com.fenvetro.dxmarket.client.chart.model.label;

import com.fenvetro.dxmarket.client.chart.labels.LabelItem;
import com.fenvetro.dxmarket.client.chart.labels.LabelTextFormatter;
import com.fenvetro.dxmarket.client.chart.labels.PositionedLabel;
import com.fenvetro.dxmarket.client.order.PriceFormatter;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.orderissue.OrderTOType;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.collections.ObjectList;

public class TradeLabelFormatter implements LabelTextFormatter {

    /**
     * Builds the suffix for up to two linked orders: " + " once if either is set, then their codes
     * joined by "/". For example, both set gives " + TP/SL", only the second gives " + SL", and
     * neither gives "".
     */
    private String formatSides(Order oc, Order sl) {
        return
                (isNonDefault(oc) || isNonDefault(sl) ? " + " : "") +
                (isNonDefault(oc) ? sideCode(oc) : "") +
                (isNonDefault(oc) && isNonDefault(sl) ? "/" : "") +
                (isNonDefault(sl) ? sideCode(sl) : "");
    }

    private String formatTrade(Order tr, String string) {
        long pr = tr.getPrice();
        // Uses PriceFormatter from the order package, passing the size, the item's label and the
        // instrument.
        return sideCode(tr) + " " + PriceFormatter.formatPrice(tr.getSize(), string, tr.getInstrument()) +
                "@" + CompressedDecimal.toDisplayString(pr) + formatSides(tr.getTakeProfitOrder(), tr.getStopLossOrder());
    }

    private String formatPosition(Position position, String string) {
        return PriceFormatter.formatPrice(position.getSize(), string, position.getInstrument()) +
                "@" + CompressedDecimal.toDisplayString(position.getPrice()) + formatSides(position.getLinkedOrder(), position.getSecondLinkedOrder());
    }

    private boolean isNonDefault(Order sl) {
        return !Order.DEFAULT.equals(sl);
    }

    /**
     * Checks UNKNOWN first. Attached LIMIT and STOP orders read as TP and SL; attached orders of
     * other types and all unattached orders use the plain codes St, M, S and L, or U for anything
     * else.
     */
    private static String sideCode(Order markerRecord) {
        OrderTOType oType = markerRecord.getOrderType();
        if (oType.equals(OrderTOType.UNKNOWN))
            return "U";
        if (markerRecord.isAttached()) {
            if (OrderTOType.LIMIT.equals(oType))
                return "TP";
            else if (OrderTOType.STOP.equals(oType))
                return "SL";
        }
        if (oType.equals(OrderTOType.TRAILING_STOP))
            return "St";
        else if (oType.equals(OrderTOType.MARKET))
            return "M";
        else if (oType.equals(OrderTOType.STOP))
            return "S";
        else if (oType.equals(OrderTOType.LIMIT))
            return "L";
        else
            return "U";
    }

    @Override
    public String formatLabel(LabelItem item) {
        // Kinds other than 1 and 2 give null.
        switch (item.getId()) {
            case 1:
                return formatTrade((Order)item.getPayload(), item.getLabel());
            case 2:
                return formatPosition((Position)item.getPayload(), item.getLabel());
            default:
                return null;
        }
    }

    @Override
    public String formatLabel(ObjectList members) {
        // Counts the members that are not selected; four members with one selected give "x 3".
        int size = members.size();
        int cnt = size;
        for (int i = 0; i < size; i++) {
            PositionedLabel label = (PositionedLabel)members.elementAt(i);
            if (label.isSelected())
                cnt--;
        }
        return "x " + cnt;
    }

}
