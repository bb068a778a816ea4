/*
 * Holds a mini chart request as a diffable change request: a count, lists of points and overlays,
 * and a Metrics timeframe. The setters call checkWritable and reject null references before
 * storing. writeTo and readFrom move the fields after the superclass state in a fixed order, and
 * subtractFrom and addTo combine each field with the matching field of another request. DEFAULT is
 * frozen at class load and serves both as the empty instance and as the test in isPersistent.
 */
package com.fenvetro.dxmarket.model.quotes;

import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for count points of the mini charts of the points and overlays in a timeframe.
 */
public class MiniChartRequest extends ChangeRequest implements ElementContainer {
    /**
     * Frozen by the static block below, so any edit must start from a writable copy.
     */
    public static final MiniChartRequest DEFAULT = new MiniChartRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * count starts at 0 and the object fields start at shared defaults, so none of them is null on
     * a fresh instance.
     */
    private int count;
    private ElementList overlays = ElementList.EMPTY_LIST;
    private ElementList points = ElementList.EMPTY_LIST;
    private Metrics timeframe = Metrics.DEFAULT;

    public MiniChartRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shares the lists and the timeframe by reference with the copy instead of cloning them.
     */
    protected void copyInto(MiniChartRequest copy) {
        super.copyFrom(copy);
        copy.count = count;
        copy.overlays = overlays;
        copy.points = points;
        copy.timeframe = timeframe;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        count = in.readInt();
        overlays = (ElementList) in.readCustomObject();
        points = (ElementList) in.readCustomObject();
        timeframe = (Metrics) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(count);
        out.writeSerializable(overlays);
        out.writeSerializable(points);
        out.writeSerializable(timeframe);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MiniChartRequest other = (MiniChartRequest) diff;
        // count is an int, so it goes through TransferObjects.subtract rather than difference; the
        // object fields use difference with the matching field of diff.
        count = TransferObjects.subtract(count, other.count);
        overlays = (ElementList) TransferObjects.difference(overlays, other.overlays);
        points = (ElementList) TransferObjects.difference(points, other.points);
        timeframe = (Metrics) TransferObjects.difference(timeframe, other.timeframe);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MiniChartRequest other = (MiniChartRequest) diff;
        // Mirrors subtractFrom, using TransferObjects.add for count and coalesce for the object
        // fields.
        count = TransferObjects.add(count, other.count);
        overlays = (ElementList) TransferObjects.coalesce(overlays, other.overlays);
        points = (ElementList) TransferObjects.coalesce(points, other.points);
        timeframe = (Metrics) TransferObjects.coalesce(timeframe, other.timeframe);
    }

    @Override
    public boolean isPersistent() {
        // True only when every field, and the superclass state that equals checks, matches
        // DEFAULT; a request with count 5 is not persistent.
        return equals(DEFAULT);
    }

    /**
     * No null check is needed since count is a primitive; any int, including 0 or a negative one,
     * is stored as given.
     */
    public void setCount(int count) {
        checkWritable();
        this.count = count;
    }

    public void setOverlays(ElementList overlays) {
        checkWritable();
        // Rejecting null keeps markReadOnly, which calls the list directly, from ever meeting null
        // here.
        requireNonNull(overlays);
        this.overlays = overlays;
    }

    public void setPoints(ElementList points) {
        checkWritable();
        requireNonNull(points);
        this.points = points;
    }

    public void setTimeframe(Metrics timeframe) {
        checkWritable();
        requireNonNull(timeframe);
        this.timeframe = timeframe;
    }

    @Override
    public boolean equals(Object o) {
        // Compares count first, then each object field with a null-safe test.
        if (!super.equals(o)) return false;
        MiniChartRequest that = (MiniChartRequest) o;
        if (count != that.count) return false;
        if (overlays != null ? !overlays.equals(that.overlays) : that.overlays != null) return false;
        if (points != null ? !points.equals(that.points) : that.points != null) return false;
        if (timeframe != null ? !timeframe.equals(that.timeframe) : that.timeframe != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // count enters the hash as it is; the other fields hash in the same order that equals
        // compares them.
        result = 31 * result + count;
        result = 31 * result + (overlays != null ? overlays.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (timeframe != null ? timeframe.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // count needs no freezing as a primitive, so only the three nested objects are marked.
        if (!super.markReadOnly()) return false;
        overlays.markReadOnly();
        points.markReadOnly();
        timeframe.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MiniChartRequest copy = new MiniChartRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MiniChartRequest{" + "count=" + count + ", " + "overlays=" + overlays + ", " + "points=" + points + ", " + "timeframe=" + timeframe + ", " + super.toString() + "}";
    }
}
