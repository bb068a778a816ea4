/*
 * Carries one report through the mobtr transfer framework: its category, status, sequence, id,
 * three long time fields and an ElementList of metrics. A shared read-only DEFAULT is the empty
 * value. readFrom and writeTo move the eight fields in one fixed order, and subtractFrom and addTo
 * pair each with the same field of another ReportsModel. Copies share the two nested objects,
 * category and metrics, by reference, and markReadOnly marks them along with the model. It has
 * only getters, so its fields change through streaming, the diff methods or copying.
 */
package com.fenvetro.dxmarket.model.reports.items;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A recommendation report: its id, category, status and sequence, when it was created, opened
 * and closed, and its metrics, a list of which the first holds the instrument figures.
 */
public class ReportsModel extends DiffableObject implements ElementContainer {
    /**
     * emptyInstance hands out this one instance, so the static block marks it read-only before any
     * caller gets it.
     */
    public static final ReportsModel DEFAULT = new ReportsModel();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Both nested fields start from shared defaults rather than null, which lets markReadOnly call
     * them without null checks.
     */
    private ReportCategory category = ReportCategory.DEFAULT;
    private long closeDate;
    private long createdTime;
    private int id;
    /**
     * This class doesn't fix the element type of the list; readFrom accepts any ElementList.
     */
    private ElementList metrics = ElementList.EMPTY_LIST;
    private long openDate;
    private long sequence;
    private int status;

    public ReportsModel() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Reference assignment: the copy and the original share the same ReportCategory and
     * ElementList, so only the top-level scalar fields are independent.
     */
    protected void copyInto(ReportsModel copy) {
        super.copyStateTo(copy);
        copy.category = category;
        copy.closeDate = closeDate;
        copy.createdTime = createdTime;
        copy.id = id;
        copy.metrics = metrics;
        copy.openDate = openDate;
        copy.sequence = sequence;
        copy.status = status;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        category = (ReportCategory) in.readCustomObject();
        closeDate = in.readLong();
        createdTime = in.readLong();
        id = in.readInt();
        // The metrics list arrives as a custom object and is cast, so a mismatched stream fails
        // here with ClassCastException.
        metrics = (ElementList) in.readCustomObject();
        openDate = in.readLong();
        sequence = in.readLong();
        status = in.readInt();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(category);
        out.writeLong(closeDate);
        out.writeLong(createdTime);
        out.writeInt(id);
        out.writeSerializable(metrics);
        out.writeLong(openDate);
        out.writeLong(sequence);
        out.writeInt(status);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ReportsModel other = (ReportsModel) diff;
        category = (ReportCategory) TransferObjects.difference(category, other.category);
        closeDate = TransferObjects.subtract(closeDate, other.closeDate);
        createdTime = TransferObjects.subtract(createdTime, other.createdTime);
        id = TransferObjects.subtract(id, other.id);
        metrics = (ElementList) TransferObjects.difference(metrics, other.metrics);
        openDate = TransferObjects.subtract(openDate, other.openDate);
        sequence = TransferObjects.subtract(sequence, other.sequence);
        status = TransferObjects.subtract(status, other.status);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ReportsModel other = (ReportsModel) diff;
        category = (ReportCategory) TransferObjects.coalesce(category, other.category);
        closeDate = TransferObjects.add(closeDate, other.closeDate);
        createdTime = TransferObjects.add(createdTime, other.createdTime);
        id = TransferObjects.add(id, other.id);
        metrics = (ElementList) TransferObjects.coalesce(metrics, other.metrics);
        openDate = TransferObjects.add(openDate, other.openDate);
        sequence = TransferObjects.add(sequence, other.sequence);
        status = TransferObjects.add(status, other.status);
    }

    public ReportCategory getCategory() {
        return category;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getId() {
        return id;
    }

    public ElementList getMetrics() {
        return metrics;
    }

    public long getOpenDate() {
        return openDate;
    }

    public long getSequence() {
        return sequence;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ReportsModel that = (ReportsModel) o;
        if (category != null ? !category.equals(that.category) : that.category != null) return false;
        if (closeDate != that.closeDate) return false;
        if (createdTime != that.createdTime) return false;
        if (id != that.id) return false;
        if (metrics != null ? !metrics.equals(that.metrics) : that.metrics != null) return false;
        if (openDate != that.openDate) return false;
        if (sequence != that.sequence) return false;
        if (status != that.status) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (int) (closeDate ^ (closeDate >>> 32));
        result = 31 * result + (int) (createdTime ^ (createdTime >>> 32));
        // The two int fields, id and status, enter directly; the four longs are folded high half
        // into low half first.
        result = 31 * result + id;
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        result = 31 * result + (int) (openDate ^ (openDate >>> 32));
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        result = 31 * result + status;
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Both nested objects are marked only when super.markReadOnly returned true. For DEFAULT,
        // this call marks ReportCategory.DEFAULT and ElementList.EMPTY_LIST.
        if (!super.markReadOnly()) return false;
        category.markReadOnly();
        metrics.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // The copy comes out of copyInto sharing the nested category and metrics objects with this
        // instance.
        ReportsModel copy = new ReportsModel();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ReportsModel{" + "category=" + category + ", " + "closeDate=" + closeDate + ", " + "createdTime=" + createdTime + ", " + "id=" + id + ", " + "metrics=" + metrics + ", " + "openDate=" + openDate + ", " + "sequence=" + sequence + ", " + "status=" + status + ", " + super.toString() + "}";
    }
}
