/*
 * Describes which market depth levels to subscribe to, as a filter string and a list of levels, in
 * a change request that can be streamed, diffed and frozen. Setters check writability and reject
 * null before storing. writeTo and readFrom move the inherited state, then filter, then levels.
 * isPersistent compares the whole request with DEFAULT, and markReadOnly freezes the levels list
 * along with the request itself.
 */
package com.fenvetro.dxmarket.model.marketdepth;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the market depth of the levels, a list of MarketDepthRequest.
 */
public class MarketDepthSubscriptionRequest extends ChangeRequest implements ElementContainer {
    /**
     * Frozen in the static block and returned by emptyInstance; MarketDepthResponse also starts
     * its request field at this object.
     */
    public static final MarketDepthSubscriptionRequest DEFAULT = new MarketDepthSubscriptionRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at the same values as DEFAULT; the setters refuse null, so neither field becomes null
     * through them.
     */
    private String filter = "";
    private ElementList levels = ElementList.EMPTY_LIST;

    public MarketDepthSubscriptionRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references only, so the copy and this request share one levels list.
     */
    protected void copyInto(MarketDepthSubscriptionRequest copy) {
        super.copyFrom(copy);
        copy.filter = filter;
        copy.levels = levels;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        filter = in.readString();
        levels = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(filter);
        out.writeSerializable(levels);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MarketDepthSubscriptionRequest other = (MarketDepthSubscriptionRequest) diff;
        filter = (String) TransferObjects.difference(filter, other.filter);
        levels = (ElementList) TransferObjects.difference(levels, other.levels);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MarketDepthSubscriptionRequest other = (MarketDepthSubscriptionRequest) diff;
        filter = (String) TransferObjects.coalesce(filter, other.filter);
        levels = (ElementList) TransferObjects.coalesce(levels, other.levels);
    }

    @Override
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public void setFilter(String filter) {
        // Both checks run before the assignment, so the field changes only once they pass.
        checkWritable();
        requireNonNull(filter);
        this.filter = filter;
    }

    public void setLevels(ElementList levels) {
        checkWritable();
        requireNonNull(levels);
        this.levels = levels;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MarketDepthSubscriptionRequest that = (MarketDepthSubscriptionRequest) o;
        if (filter != null ? !filter.equals(that.filter) : that.filter != null) return false;
        if (levels != null ? !levels.equals(that.levels) : that.levels != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds filter, then levels, into the inherited hash, e.g. super hash 2, filter hash 5 and
        // levels hash 7 give (31*2+5)*31+7 = 2084.
        int result = super.hashCode();
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        result = 31 * result + (levels != null ? levels.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // filter is a String and cannot change, so only levels is passed on, and only when the
        // inherited call returns true.
        if (!super.markReadOnly()) return false;
        levels.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MarketDepthSubscriptionRequest copy = new MarketDepthSubscriptionRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MarketDepthSubscriptionRequest{" + "filter=" + filter + ", " + "levels=" + levels + ", " + super.toString() + "}";
    }
}
