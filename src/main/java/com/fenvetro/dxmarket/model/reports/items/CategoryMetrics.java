/*
 * Holds the figures for one report category, five long values plus the ReportCategory they belong
 * to, and moves them through the mobtr transfer framework. A shared read-only DEFAULT stands for
 * the empty value. readFrom and writeTo carry the fields over the stream in one fixed order.
 * subtractFrom and addTo pair each field with the same field of another CategoryMetrics.
 * createInstance uses copyInto to build copies, and markReadOnly marks the nested category along
 * with the object. Only setCategory and resetValues change state after construction, and both call
 * checkWritable before writing.
 */
package com.fenvetro.dxmarket.model.reports.items;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The return figures of the reports of one category, compressed decimals.
 */
public class CategoryMetrics extends DiffableObject implements ElementContainer {
    /**
     * Every emptyInstance call returns this same instance, so the static block below marks it
     * read-only as soon as the class loads.
     */
    public static final CategoryMetrics DEFAULT = new CategoryMetrics();

    static {
        DEFAULT.markReadOnly();
    }

    private long averageReturn;
    /**
     * Starts as ReportCategory.DEFAULT rather than null, so markReadOnly can call
     * category.markReadOnly() without a null check. setCategory keeps it non-null through
     * requireNonNull.
     */
    private ReportCategory category = ReportCategory.DEFAULT;
    private long maxReturn;
    private long minReturn;
    private long successRate;
    private long totalReturn;

    public CategoryMetrics() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies by plain assignment, so the copy shares this object's ReportCategory instance rather
     * than getting its own.
     */
    protected void copyInto(CategoryMetrics copy) {
        super.copyStateTo(copy);
        copy.averageReturn = averageReturn;
        copy.category = category;
        copy.maxReturn = maxReturn;
        copy.minReturn = minReturn;
        copy.successRate = successRate;
        copy.totalReturn = totalReturn;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        averageReturn = in.readLong();
        // The cast throws ClassCastException if the stream holds another type at this position,
        // which is what happens when writeTo and readFrom fall out of step.
        category = (ReportCategory) in.readCustomObject();
        maxReturn = in.readLong();
        minReturn = in.readLong();
        successRate = in.readLong();
        totalReturn = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // writeSerializable on the category pairs with readCustomObject in readFrom, and each
        // writeLong pairs with a readLong.
        out.writeLong(averageReturn);
        out.writeSerializable(category);
        out.writeLong(maxReturn);
        out.writeLong(minReturn);
        out.writeLong(successRate);
        out.writeLong(totalReturn);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        CategoryMetrics other = (CategoryMetrics) diff;
        averageReturn = TransferObjects.subtract(averageReturn, other.averageReturn);
        category = (ReportCategory) TransferObjects.difference(category, other.category);
        maxReturn = TransferObjects.subtract(maxReturn, other.maxReturn);
        minReturn = TransferObjects.subtract(minReturn, other.minReturn);
        successRate = TransferObjects.subtract(successRate, other.successRate);
        totalReturn = TransferObjects.subtract(totalReturn, other.totalReturn);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        CategoryMetrics other = (CategoryMetrics) diff;
        averageReturn = TransferObjects.add(averageReturn, other.averageReturn);
        category = (ReportCategory) TransferObjects.coalesce(category, other.category);
        maxReturn = TransferObjects.add(maxReturn, other.maxReturn);
        minReturn = TransferObjects.add(minReturn, other.minReturn);
        successRate = TransferObjects.add(successRate, other.successRate);
        totalReturn = TransferObjects.add(totalReturn, other.totalReturn);
    }

    public long getAverageReturn() {
        return averageReturn;
    }

    public ReportCategory getCategory() {
        return category;
    }

    public long getMaxReturn() {
        return maxReturn;
    }

    public long getMinReturn() {
        return minReturn;
    }

    public long getSuccessRate() {
        return successRate;
    }

    public long getTotalReturn() {
        return totalReturn;
    }

    public void setCategory(ReportCategory category) {
        // checkWritable runs before requireNonNull, so a read-only instance such as DEFAULT goes
        // through the writability check even when the argument is null.
        checkWritable();
        requireNonNull(category);
        this.category = category;
    }

    /**
     * Clears every figure, so the metrics of a category without reports read as no value.
     */
    public void resetValues() {
        // category is left as it is, so after a reset the object still names its category while
        // all five figures read zero.
        checkWritable();
        averageReturn = 0;
        maxReturn = 0;
        minReturn = 0;
        successRate = 0;
        totalReturn = 0;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below is reached only after super.equals returned true, so it relies on that
        // check to reject objects of other classes.
        if (!super.equals(o)) return false;
        CategoryMetrics that = (CategoryMetrics) o;
        if (averageReturn != that.averageReturn) return false;
        // Null-safe even though the field starts non-null, because readFrom assigns whatever the
        // stream yields.
        if (category != null ? !category.equals(that.category) : that.category != null) return false;
        if (maxReturn != that.maxReturn) return false;
        if (minReturn != that.minReturn) return false;
        if (successRate != that.successRate) return false;
        if (totalReturn != that.totalReturn) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit value into 32 bits by xoring its high half into its low half. For
        // example, 4294967296 (1L << 32) becomes 4294967297 after the xor, and the int cast keeps
        // 1.
        result = 31 * result + (int) (averageReturn ^ (averageReturn >>> 32));
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (int) (maxReturn ^ (maxReturn >>> 32));
        result = 31 * result + (int) (minReturn ^ (minReturn >>> 32));
        result = 31 * result + (int) (successRate ^ (successRate >>> 32));
        result = 31 * result + (int) (totalReturn ^ (totalReturn >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // When super.markReadOnly returns false, this returns false at once and leaves category
        // untouched. Otherwise the nested category is marked as well.
        if (!super.markReadOnly()) return false;
        category.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh instance and fills it through copyInto, so the copy carries the base
        // state from copyStateTo plus every field here.
        CategoryMetrics copy = new CategoryMetrics();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "CategoryMetrics{" + "averageReturn=" + averageReturn + ", " + "category=" + category + ", " + "maxReturn=" + maxReturn + ", " + "minReturn=" + minReturn + ", " + "successRate=" + successRate + ", " + "totalReturn=" + totalReturn + ", " + super.toString() + "}";
    }
}
