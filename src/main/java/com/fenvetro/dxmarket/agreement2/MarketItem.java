/*
 * Holds the market data the server returns for the order being edited and carries it over the wire
 * as a diffable transfer object. Most fields are set only by readFrom or by copying. Setters exist
 * for details, agreementGroup, scaleCode and spec, and each calls checkWritable first. writeTo and
 * readFrom share one field order that differs from the declaration order, so the two must change
 * together. subtractFrom and addTo build and apply deltas field by field, and markReadOnly freezes
 * every object field once the instance freezes.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.dxmarket.api.agreement2.protection.AgreementGroup;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.api.order.metrics.MetricValue;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.agreement.details.MarketSpec;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Validation details of an order editor response: the instrument's quote and chart, the order
 * types and validities that the market offers, the agreements to accept and the buy and sell
 * parameter states.
 */
public class MarketItem extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance, frozen in the static block and returned by emptyInstance.
     */
    public static final MarketItem DEFAULT = new MarketItem();

    /**
     * Every object field starts at a shared default of its type rather than null, so markReadOnly
     * can call each one unchecked on a fresh instance.
     */
    private ElementList agreementStates = ElementList.EMPTY_LIST;
    private BooleanParamStateTO buyParam = BooleanParamStateTO.EMPTY;
    private Chart chart = Chart.INSTANCE;
    private ElementList orderTypes = ElementList.EMPTY_LIST;
    private ElementList availableOrderTypes = ElementList.EMPTY_LIST;
    private Quote quote = Quote.DEFAULT;
    private BooleanParamStateTO sellParam = BooleanParamStateTO.EMPTY;
    private ElementList validities = ElementList.EMPTY_LIST;
    private OrderDetailsBase details = OrderDetailsBase.DEFAULT;
    private AgreementGroup agreementGroup = AgreementGroup.EMPTY;
    /**
     * The only primitive field. The diff methods add and subtract it as a number, and markReadOnly
     * skips it.
     */
    private int scaleCode = 0;
    private MarketSpec spec = MarketSpec.DEFAULT;
    private MetricValue metric = MetricValue.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shares every object reference with the target; no list or nested object is duplicated. The
     * order of these assignments does not matter.
     */
    protected void copyInto(MarketItem target) {
        super.copyFrom(target);
        target.agreementStates = agreementStates;
        target.buyParam = buyParam;
        target.chart = chart;
        target.orderTypes = orderTypes;
        target.availableOrderTypes = availableOrderTypes;
        target.quote = quote;
        target.sellParam = sellParam;
        target.validities = validities;
        target.details = details;
        target.agreementGroup = agreementGroup;
        target.metric = metric;
        target.scaleCode = scaleCode;
        target.spec = spec;
    }

    /**
     * The stream order is agreementStates, buyParam, chart, orderTypes, quote, sellParam,
     * validities, details, agreementGroup, scaleCode, spec, metric, availableOrderTypes.
     * availableOrderTypes comes last although it is declared fifth, so moving it in one method
     * alone would shift every field after it.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        agreementStates = (ElementList) in.readCustomObject();
        buyParam = (BooleanParamStateTO) in.readCustomObject();
        chart = (Chart) in.readCustomObject();
        orderTypes = (ElementList) in.readCustomObject();
        quote = (Quote) in.readCustomObject();
        sellParam = (BooleanParamStateTO) in.readCustomObject();
        validities = (ElementList) in.readCustomObject();
        details = (OrderDetailsBase) in.readCustomObject();
        agreementGroup = (AgreementGroup) in.readCustomObject();
        // The one int on the wire, sitting between agreementGroup and spec.
        scaleCode = in.readInt();
        spec = (MarketSpec) in.readCustomObject();
        metric = (MetricValue) in.readCustomObject();
        availableOrderTypes = (ElementList) in.readCustomObject();
    }

    /**
     * Must list fields in the same order as readFrom, and a new field must go in at the same place
     * in both.
     */
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(agreementStates);
        out.writeSerializable(buyParam);
        out.writeSerializable(chart);
        out.writeSerializable(orderTypes);
        out.writeSerializable(quote);
        out.writeSerializable(sellParam);
        out.writeSerializable(validities);
        out.writeSerializable(details);
        out.writeSerializable(agreementGroup);
        out.writeInt(scaleCode);
        out.writeSerializable(spec);
        out.writeSerializable(metric);
        out.writeSerializable(availableOrderTypes);
    }

    /**
     * Turns this object into the delta from other, covering all thirteen fields. scaleCode goes
     * through TransferObjects.subtract and the objects through difference.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        MarketItem that = (MarketItem) other;
        agreementStates = (ElementList) TransferObjects.difference(agreementStates, that.agreementStates);
        buyParam = (BooleanParamStateTO) TransferObjects.difference(buyParam, that.buyParam);
        chart = (Chart) TransferObjects.difference(chart, that.chart);
        orderTypes = (ElementList) TransferObjects.difference(orderTypes, that.orderTypes);
        quote = (Quote) TransferObjects.difference(quote, that.quote);
        sellParam = (BooleanParamStateTO) TransferObjects.difference(sellParam, that.sellParam);
        validities = (ElementList) TransferObjects.difference(validities, that.validities);
        details = (OrderDetailsBase) TransferObjects.difference(details, that.details);
        agreementGroup = (AgreementGroup) TransferObjects.difference(agreementGroup, that.agreementGroup);
        scaleCode = TransferObjects.subtract(scaleCode, that.scaleCode);
        spec = (MarketSpec) TransferObjects.difference(spec, that.spec);
        metric = (MetricValue) TransferObjects.difference(metric, that.metric);
        availableOrderTypes = (ElementList) TransferObjects.difference(availableOrderTypes, that.availableOrderTypes);
    }

    /**
     * Counterpart of subtractFrom: merges other into this object, combining scaleCode with
     * TransferObjects.add and the objects with coalesce.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        MarketItem that = (MarketItem) other;
        agreementStates = (ElementList) TransferObjects.coalesce(agreementStates, that.agreementStates);
        buyParam = (BooleanParamStateTO) TransferObjects.coalesce(buyParam, that.buyParam);
        chart = (Chart) TransferObjects.coalesce(chart, that.chart);
        orderTypes = (ElementList) TransferObjects.coalesce(orderTypes, that.orderTypes);
        quote = (Quote) TransferObjects.coalesce(quote, that.quote);
        sellParam = (BooleanParamStateTO) TransferObjects.coalesce(sellParam, that.sellParam);
        validities = (ElementList) TransferObjects.coalesce(validities, that.validities);
        details = (OrderDetailsBase) TransferObjects.coalesce(details, that.details);
        agreementGroup = (AgreementGroup) TransferObjects.coalesce(agreementGroup, that.agreementGroup);
        scaleCode = TransferObjects.add(scaleCode, that.scaleCode);
        spec = (MarketSpec) TransferObjects.coalesce(spec, that.spec);
        metric = (MetricValue) TransferObjects.coalesce(metric, that.metric);
        availableOrderTypes = (ElementList) TransferObjects.coalesce(availableOrderTypes, that.availableOrderTypes);
    }

    /**
     * The cast below throws ClassCastException unless super.equals has already returned false for
     * an object of another type.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MarketItem that = (MarketItem) o;
        if (agreementStates != null ? !agreementStates.equals(that.agreementStates) : that.agreementStates != null) return false;
        if (buyParam != null ? !buyParam.equals(that.buyParam) : that.buyParam != null) return false;
        if (chart != null ? !chart.equals(that.chart) : that.chart != null) return false;
        if (orderTypes != null ? !orderTypes.equals(that.orderTypes) : that.orderTypes != null) return false;
        if (quote != null ? !quote.equals(that.quote) : that.quote != null) return false;
        if (sellParam != null ? !sellParam.equals(that.sellParam) : that.sellParam != null) return false;
        if (validities != null ? !validities.equals(that.validities) : that.validities != null) return false;
        if (details != null ? !details.equals(that.details) : that.details != null) return false;
        if (agreementGroup != null ? !agreementGroup.equals(that.agreementGroup) : that.agreementGroup != null) return false;
        if (scaleCode != that.scaleCode) return false;
        if (spec != null ? !spec.equals(that.spec) : that.spec != null) return false;
        if (metric != null ? !metric.equals(that.metric) : that.metric != null) return false;
        if (availableOrderTypes != null ? !availableOrderTypes.equals(that.availableOrderTypes) : that.availableOrderTypes != null) return false;
        return true;
    }

    /**
     * Folds each field in with multiplier 31, over the same fields equals compares, so items that
     * compare equal get the same hash.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (agreementStates != null ? agreementStates.hashCode() : 0);
        result = result * 31 + (buyParam != null ? buyParam.hashCode() : 0);
        result = result * 31 + (chart != null ? chart.hashCode() : 0);
        result = result * 31 + (orderTypes != null ? orderTypes.hashCode() : 0);
        result = result * 31 + (quote != null ? quote.hashCode() : 0);
        result = result * 31 + (sellParam != null ? sellParam.hashCode() : 0);
        result = result * 31 + (validities != null ? validities.hashCode() : 0);
        result = result * 31 + (details != null ? details.hashCode() : 0);
        result = result * 31 + (agreementGroup != null ? agreementGroup.hashCode() : 0);
        result = result * 31 + scaleCode;
        result = result * 31 + (spec != null ? spec.hashCode() : 0);
        result = result * 31 + (metric != null ? metric.hashCode() : 0);
        result = result * 31 + (availableOrderTypes != null ? availableOrderTypes.hashCode() : 0);
        return result;
    }

    /**
     * Freezes the twelve object fields once the base reports the change. The int scaleCode needs
     * no freezing, and a second call returns false without repeating the work.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            agreementStates.markReadOnly();
            buyParam.markReadOnly();
            chart.markReadOnly();
            orderTypes.markReadOnly();
            quote.markReadOnly();
            sellParam.markReadOnly();
            validities.markReadOnly();
            details.markReadOnly();
            agreementGroup.markReadOnly();
            spec.markReadOnly();
            metric.markReadOnly();
            availableOrderTypes.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        MarketItem copy = new MarketItem();
        copyInto(copy);
        return copy;
    }

    /**
     * Prints only the first seven fields and the base part.
     */
    public String toString() {
        return "MarketItem{" + "agreementStates=" + agreementStates + ", " + "buyParam=" + buyParam + ", " + "chart=" + chart + ", " + "orderTypes=" + orderTypes + ", " + "quote=" + quote + ", " + "sellParam=" + sellParam + ", " + "validities=" + validities + ", " + super.toString() + "}";
    }

    public ElementList getAgreementStates() {
        return agreementStates;
    }

    public BooleanParamStateTO getBuyParam() {
        return buyParam;
    }

    public Chart getChart() {
        return chart;
    }

    /**
     * The times in force offered (Expiration); the order entry types offered are
     * {@link #getAvailableOrderTypes()}.
     */
    public ElementList getOrderTypes() {
        return orderTypes;
    }

    /**
     * The order entry types that the market offers (OrderEntryTypeTO), as the editor's type
     * selection shows them.
     */
    public ElementList getAvailableOrderTypes() {
        return availableOrderTypes;
    }

    public Quote getQuote() {
        return quote;
    }

    public BooleanParamStateTO getSellParam() {
        return sellParam;
    }

    public ElementList getValidities() {
        return validities;
    }

    public OrderDetailsBase getDetails() {
        return details;
    }

    public AgreementGroup getAgreementGroup() {
        return agreementGroup;
    }

    public int getScaleCode() {
        return scaleCode;
    }

    public MetricValue getMetric() {
        return metric;
    }

    public MarketSpec getSpec() {
        return spec;
    }

    /**
     * Each setter calls checkWritable first, and the object setters then call checkNotNull on the
     * new value.
     */
    public void setDetails(OrderDetailsBase details) {
        checkWritable();
        checkNotNull(details);
        this.details = details;
    }

    public void setAgreementGroup(AgreementGroup agreementGroup) {
        checkWritable();
        checkNotNull(agreementGroup);
        this.agreementGroup = agreementGroup;
    }

    /**
     * Accepts any int, zero and negatives included.
     */
    public void setScaleCode(int scaleCode) {
        checkWritable();
        this.scaleCode = scaleCode;
    }

    public void setSpec(MarketSpec spec) {
        checkWritable();
        checkNotNull(spec);
        this.spec = spec;
    }
}
