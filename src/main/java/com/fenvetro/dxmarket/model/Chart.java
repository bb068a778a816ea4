/*
 * Holds one instrument's price series as parallel int lists (timestamp, open, high, low, close,
 * volume), plus study plot lists, a candle price, an error and parameters, and moves them through
 * a versioned transfer stream. readFrom and writeTo visit the twelve fields in the same
 * alphabetical order and gate newer fields on the stream's version number, so the two methods must
 * change together. subtractFrom and addTo pass each field through TransferObjects.difference or
 * coalesce against a base chart's matching field. isConsistent checks every list against the
 * length of open, and getSize and getPointCount depend on it.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.dxmarket.model.quotes.CandlePrice;
import com.fenvetro.dxmarket.quotes.ChartParams;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class Chart extends DiffableObject implements ElementContainer {
    /**
     * Shared empty chart; it is assigned and made read-only in the static block at the end of the
     * class, and emptyInstance hands it out.
     */
    public static Chart INSTANCE;
    /**
     * Every field starts at a shared default object rather than null, so equals, hashCode and the
     * size checks can call into the fields of a new chart directly.
     */
    private Instrument instrument = Instrument.DEFAULT;
    private ElementList studies = ElementList.EMPTY_LIST;
    private IntArrayList timestamp = IntArrayList.INSTANCE;
    private IntArrayList open = IntArrayList.INSTANCE;
    private IntArrayList high = IntArrayList.INSTANCE;
    private IntArrayList low = IntArrayList.INSTANCE;
    private IntArrayList close = IntArrayList.INSTANCE;
    private IntArrayList volume = IntArrayList.INSTANCE;
    /**
     * Each element is itself an ElementList of IntArrayList plots, one list per study;
     * isConsistent and toString cast the elements that way.
     */
    private ElementList multiStudyValues = ElementList.EMPTY_LIST;
    private CandlePrice candlePrice = CandlePrice.DEFAULT;
    private ErrorInfo error = ErrorInfo.INSTANCE;
    private ChartParams params = ChartParams.INSTANCE;

    public DiffableObject emptyInstance() {return INSTANCE;}

    public Instrument getInstrument() {
        return instrument;
    }
    public Chart() {
    }

    /**
     * Returns study i's plot list by casting element i of multiStudyValues; no bounds check is
     * made here.
     */
    public ElementList getStudy(int i) {
        return (ElementList) multiStudyValues.get(i);
    }

    /**
     * Copies the superclass state and then assigns all twelve field references, so the copy shares
     * its list objects with this chart instead of duplicating them.
     */
    protected void copyTo(Chart to)
    {
        super.copyStateTo(to);
        Chart _to = (Chart) to;
        _to.instrument = instrument;
        _to.studies = studies;
        _to.timestamp = timestamp;
        _to.open = open;
        _to.high = high;
        _to.low = low;
        _to.close = close;
        _to.volume = volume;
        _to.multiStudyValues = multiStudyValues;
        _to.candlePrice = candlePrice;
        _to.error = error;
        _to.params = params;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException
    {
        // v is the version number the stream reports, and fields added in later versions are read
        // only when v is high enough. A field that is skipped keeps the value it already holds,
        // which on a new chart is the default. For v = 40, multiStudyValues and studies are read,
        // but candlePrice, error and params are not.
        int v = in.getFactoryCount();
        super.readFrom(in);
        if(v >= 76) candlePrice = (CandlePrice) in.readCustomObject();
        close = (IntArrayList) in.readCustomObject();
        if(v >= 76) error = (ErrorInfo) in.readCustomObject();
        high = (IntArrayList) in.readCustomObject();
        instrument = (Instrument) in.readCustomObject();
        low = (IntArrayList) in.readCustomObject();
        if(v >= 33) multiStudyValues = (ElementList) in.readCustomObject();
        open = (IntArrayList) in.readCustomObject();
        if(v >= 79) params = (ChartParams) in.readCustomObject();
        if(v >= 33) studies = (ElementList) in.readCustomObject();
        // Streams with v from -27 to 32 carry an extra slot between studies and timestamp; it is
        // read and dropped so that timestamp and volume stay lined up.
        if(v < 33 && v >= -27) in.readCustomObject();
        timestamp = (IntArrayList) in.readCustomObject();
        volume = (IntArrayList) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException
    {
        // Must write exactly the slots readFrom reads, in the same order and under the same
        // version tests; for v = 20 a null fills the extra slot before timestamp.
        int v = out.registrySize();
        super.writeTo(out);
        if(v >= 76) out.writeSerializable(candlePrice);
        out.writeSerializable(close);
        if(v >= 76) out.writeSerializable(error);
        out.writeSerializable(high);
        out.writeSerializable(instrument);
        out.writeSerializable(low);
        if(v >= 33) out.writeSerializable(multiStudyValues);
        out.writeSerializable(open);
        if(v >= 79) out.writeSerializable(params);
        if(v >= 33) out.writeSerializable(studies);
        if(v < 33 && v >= -27) out.writeSerializable((ElementContainer) null);
        out.writeSerializable(timestamp);
        out.writeSerializable(volume);
    }

    /**
     * Replaces each of the twelve fields with TransferObjects.difference of that field and the
     * base chart's field. addTo goes over the same twelve fields with coalesce, so a new field
     * must be added to both methods.
     */
    protected void subtractFrom(DiffableObject _base)
    {
        Chart base = (Chart) _base;
        instrument = (Instrument) TransferObjects.difference(instrument, base.instrument);
        studies = (ElementList) TransferObjects.difference(studies, base.studies);
        open = (IntArrayList) TransferObjects.difference(open, base.open);
        high = (IntArrayList) TransferObjects.difference(high, base.high);
        low = (IntArrayList) TransferObjects.difference(low, base.low);
        close = (IntArrayList) TransferObjects.difference(close, base.close);
        volume = (IntArrayList) TransferObjects.difference(volume, base.volume);
        timestamp = (IntArrayList) TransferObjects.difference(timestamp, base.timestamp);
        multiStudyValues = (ElementList) TransferObjects.difference(multiStudyValues, base.multiStudyValues);
        candlePrice = (CandlePrice) TransferObjects.difference(candlePrice, base.candlePrice);
        error = (ErrorInfo) TransferObjects.difference(error, base.error);
        params = (ChartParams) TransferObjects.difference(params, base.params);
    }

    protected void addTo(DiffableObject _base)
    {
        Chart base = (Chart) _base;
        instrument = (Instrument) TransferObjects.coalesce(instrument, base.instrument);
        studies = (ElementList) TransferObjects.coalesce(studies, base.studies);
        open = (IntArrayList) TransferObjects.coalesce(open, base.open);
        high = (IntArrayList) TransferObjects.coalesce(high, base.high);
        low = (IntArrayList) TransferObjects.coalesce(low, base.low);
        close = (IntArrayList) TransferObjects.coalesce(close, base.close);
        volume = (IntArrayList) TransferObjects.coalesce(volume, base.volume);
        timestamp = (IntArrayList) TransferObjects.coalesce(timestamp, base.timestamp);
        multiStudyValues = (ElementList) TransferObjects.coalesce(multiStudyValues,
                base.multiStudyValues);
        candlePrice = (CandlePrice) TransferObjects.coalesce(candlePrice, base.candlePrice);
        error = (ErrorInfo) TransferObjects.coalesce(error, base.error);
        params = (ChartParams) TransferObjects.coalesce(params, base.params);
    }

    public IntArrayList getOpen() {
        return open;
    }

    public IntArrayList getHigh() {
        return high;
    }

    public IntArrayList getLow() {
        return low;
    }

    public IntArrayList getClose() {
        return close;
    }

    public IntArrayList getVolume() {
        return volume;
    }

    /**
     * Compares all twelve fields with equals; the type test uses instanceof, so an instance of a
     * Chart subclass can also match.
     */
    public boolean equals(Object _obj)
    {
        if(this == _obj) return true;
        if(!(_obj instanceof Chart)) return false;
        Chart _this = this;
        Chart other = (Chart) _obj;
        return _this.instrument.equals(other.instrument) &&
                _this.studies.equals(other.studies) &&
                _this.multiStudyValues.equals(other.multiStudyValues) &&
                _this.open.equals(other.open) &&
                _this.high.equals(other.high) &&
                _this.low.equals(other.low) &&
                _this.close.equals(other.close) &&
                _this.volume.equals(other.volume) &&
                _this.timestamp.equals(other.timestamp) &&
                _this.candlePrice.equals(other.candlePrice) &&
                _this.error.equals(other.error) &&
                _this.params.equals(other.params);
    }

    /**
     * Folds in the same twelve fields that equals compares, starting from params and multiplying
     * by 29 before each next hash is added, ending with instrument.
     */
    public int hashCode()
    {
        int result = params.hashCode();
        result = error.hashCode() + result * 29;
        result = candlePrice.hashCode() + result * 29;
        result = timestamp.hashCode() + result * 29;
        result = multiStudyValues.hashCode() + result * 29;
        result = studies.hashCode() + result * 29;
        result = volume.hashCode() + result * 29;
        result = close.hashCode() + result * 29;
        result = low.hashCode() + result * 29;
        result = high.hashCode() + result * 29;
        result = open.hashCode() + result * 29;
        result = instrument.hashCode() + result * 29;
        return result;
    }

    public IntArrayList getTimestamp() {
        return timestamp;
    }

    /**
     * The time of the last candle, or 0 when there is none; a new value means the series changed.
     */
    public int getLastTime() {
        return timestamp.isEmpty() ? 0 : timestamp.get(timestamp.size() - 1);
    }

    /**
     * The number of candles, or -1 when the data lists disagree in length.
     */
    public int getSize() {
        return isConsistent() ? open.size() : -1;
    }

    /**
     * Gives the same count as getSize, but an inconsistent chart raises IllegalStateException
     * instead of returning -1; a consistent chart with 120 candles gives 120 from both.
     */
    public int getPointCount() {
        if(!isConsistent()) throw new IllegalStateException(
                "Validation failed: lengths of data lists are not equal, or plots count inconsistent");
        return open.size();
    }

    public ElementList getStudies() {
        return studies;
    }

    public CandlePrice getCandlePrice() {
        return candlePrice;
    }

    public ErrorInfo getError() {
        return error;
    }

    public ChartParams getParams() {
        return params;
    }

    // check that chart data is consistent
    public boolean isConsistent()
    {
        // open's length is the reference: the five other series must match it, and so must every
        // plot of every study. The &= keeps scanning after a mismatch, but the result stays false;
        // for example, open with 100 entries and one study plot with 99 gives false.
        int size = open.size();
        boolean res =
                size == high.size() &&
                        size == low.size() &&
                        size == close.size() &&
                        size == volume.size() &&
                        size == timestamp.size();
        for(int i = 0; i < multiStudyValues.size(); i++) {
            ElementList se = getStudy(i);
            for(int j = 0; j < se.size(); j++) {
                IntArrayList plotValues = (IntArrayList) se.get(j);
                res &= size == plotValues.size();
            }
        }
        return res;
    }

    /**
     * Returns false without touching any field when the superclass call returns false. Otherwise
     * it marks each field read-only, except that multiStudyValues has its element type set to
     * ElementList instead.
     */
    public boolean markReadOnly()
    {
        if(!super.markReadOnly()) return false;
        instrument.markReadOnly();
        studies.markReadOnly();
        open.markReadOnly();
        high.markReadOnly();
        low.markReadOnly();
        close.markReadOnly();
        volume.markReadOnly();
        timestamp.markReadOnly();
        multiStudyValues.setElementType(ElementList.class);
        candlePrice.markReadOnly();
        error.markReadOnly();
        params.markReadOnly();
        return true;
    }

    /**
     * Builds a copy: a fresh chart receives this chart's state and field references through
     * copyTo.
     */
    protected Object createInstance()
    {
        Chart to = new Chart();
        copyTo(to);
        return to;
    }

    public String toString()
    {
        String tmp = "null";
        if(multiStudyValues != null) {
            tmp = ":{";
            for(int i = 0; i < multiStudyValues.size(); i++) {
                ElementList se = ((ElementList) multiStudyValues.get(i));
                for(int j = 0; j < se.size(); j++) {
                    IntArrayList item = ((IntArrayList) se.get(j));
                    if(i > 0) tmp += ", ";
                    tmp += (item == null ? "null" : item.size());
                }
            }
        }
        // Lists are shown by their size, not their content, so a chart with 500 candles prints
        // open=500, high=500 and so on.
        return "Chart {" +
                "instrument=" + instrument +
                ", candlePrice=" + candlePrice +
                ", studies=" + studies +
                ", open=" + (open == null ? "null" : open.size()) +
                ", high=" + (high == null ? "null" : high.size()) +
                ", low=" + (low == null ? "null" : low.size()) +
                ", close=" + (close == null ? "null" : close.size()) +
                ", volume=" + (volume == null ? "null" : volume.size())  +
                ", timestamp=" + (timestamp == null ? "null" : timestamp.size())  +
                ", error=" + error  +
                ", multiStudyValues=" + (multiStudyValues != null ? multiStudyValues.size() : "null") +
                ", params=" + params +
                '}';
    }

    static {
        // INSTANCE is assigned here rather than at its declaration; marking it read-only makes it
        // the fixed empty value that emptyInstance returns.
        INSTANCE = new Chart();
        INSTANCE.markReadOnly();
    }
}
