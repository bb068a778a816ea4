package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.agreement.data.ExtendedOrderData;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.details.DualInputDetails;
import com.fenvetro.dxmarket.model.agreement.details.ExtendedDetails;
import com.fenvetro.dxmarket.model.agreement.details.MarketSpec;
import com.fenvetro.dxmarket.model.agreement.details.PriceFormat;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilderImpl;

import java.lang.reflect.Proxy;

/**
 * An order on the default factory and the validation result the server would send for it.
 */
final class OrderFixture {

    private OrderFixture() {
    }

    /** Operator symbols as the app's string resolver would give them; here each is its method name. */
    static ExtendedOperatorSymbols symbols() {
        return (ExtendedOperatorSymbols) Proxy.newProxyInstance(OrderFixture.class.getClassLoader(),
                new Class[] {ExtendedOperatorSymbols.class}, (proxy, method, args) -> method.getName());
    }

    static Order newOrder() {
        OrderEditorContext context = new OrderEditorContext();
        context.initEmpty();
        return new Order(new OrderEditorFactory(), context, "EURUSD", symbols());
    }

    static OrderEntryTypeTO type(OrderEntryTypeEnum value) {
        OrderEntryTypeTO type = new OrderEntryTypeTO();
        type.setType(value);
        return type;
    }

    /** The field's own value (snapshot index 0) must lie in [min, max]; it defaults to itself. */
    static ParameterRuleTO between(double min, double max) {
        RuleBuilderImpl builder = new RuleBuilderImpl();
        builder.begin(1).addDefaultValue(0).addSign(4).addDouble(min).end();
        builder.begin(2).addDefaultValue(0).addSign(3).addDouble(max).end();
        builder.begin(3).addDefaultValue(0).end();
        return builder.build();
    }

    static <T extends OrderDataView> T priced(T view, ParameterRuleTO priceRule) {
        view.setBaseRule(priceRule);
        view.setCurrentRule(priceRule);
        view.setPrimaryEnabled(true);
        view.setPrecision(0);
        return view;
    }

    /** Validation result: prices with two decimals moving in steps of 0.05, quantities whole. */
    static OrderEntryItem validation(OrderDetailsBase details) {
        PriceFormat format = new PriceFormat();
        format.setMaxPrecision(2);
        format.setDigits(5);
        Increments increments = new Increments();
        increments.addRange(0, 0.05);
        MarketSpec spec = new MarketSpec();
        spec.setFormat(format);
        spec.setIncrements(increments);
        OrderEntryItem item = new OrderEntryItem();
        item.setSpec(spec);
        item.setDetails(details);
        return item;
    }

    /** Details of an order with protection; take profit and stop loss start as the flags say. */
    static ExtendedOrderData withProtection(OrderDataView own, boolean takeProfit, boolean stopLoss) {
        ExtendedOrderData data = new ExtendedOrderData();
        data.setDetails(own);
        data.setValueFlag(takeProfit);
        data.setSecondFlag(stopLoss);
        data.setFlagData(new DualInputDetails());
        data.setExtraData(new ExtendedDetails());
        return data;
    }
}
