package com.fenvetro.dxmarket.model;

import com.fenvetro.dxmarket.rules.parameter.DecimalRounding;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Price increment table of a market: bounds[i] is the lowest price at which steps[i] applies, in
 * ascending order, both CompressedDecimal-encoded. A price's increment is the step of the range it
 * is in. The empty table has no increment (zero).
 */
public class Increments extends DiffableObject implements ElementContainer {
    public static final Increments DEFAULT = new Increments();

    private LongArrayTO bounds = LongArrayTO.DEFAULT;
    private LongArrayTO steps = LongArrayTO.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(Increments target) {
        super.copyFrom(target);
        target.bounds = bounds;
        target.steps = steps;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        bounds = (LongArrayTO) in.readCustomObject();
        steps = (LongArrayTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(bounds);
        out.writeSerializable(steps);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        Increments that = (Increments) other;
        bounds = (LongArrayTO) TransferObjects.difference(bounds, that.bounds);
        steps = (LongArrayTO) TransferObjects.difference(steps, that.steps);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        Increments that = (Increments) other;
        bounds = (LongArrayTO) TransferObjects.coalesce(bounds, that.bounds);
        steps = (LongArrayTO) TransferObjects.coalesce(steps, that.steps);
    }

    /**
     * Adds a range that starts at the given price; ranges must be added in ascending order.
     */
    public void addRange(double lowerBound, double step) {
        checkWritable();
        bounds = (LongArrayTO) bounds.writableCopy();
        steps = (LongArrayTO) steps.writableCopy();
        bounds.add(lowerBound);
        steps.add(step);
    }

    /**
     * Step of the range that the price is in; with below set, a price on a range's lower bound
     * counts to the range under it (the step a move downwards takes). Zero for an empty table.
     */
    private double stepAt(double price, boolean below) {
        double step = 0;
        for (int i = 0; i < steps.size(); i++) {
            int cmp = DecimalRounding.compareWithTolerance(price, bounds.getDouble(i), 5e-08);
            if (cmp > 0 || (cmp == 0 && (!below || i == 0))) {
                step = steps.getDouble(i);
            }
        }
        return step;
    }

    /**
     * The increment (price step) of the range the price is in, CompressedDecimal-encoded; zero for
     * an empty table.
     */
    public long roundToIncrement(double price) {
        return CompressedDecimal.encode(stepAt(Math.abs(price), false));
    }

    /**
     * The increment that a move from the price takes: the step of the range on the side of the
     * move (a negative count moves down), CompressedDecimal-encoded; zero for an empty table.
     */
    public long shiftByIncrement(double price, int count) {
        return CompressedDecimal.encode(stepAt(price, count < 0));
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Increments that = (Increments) o;
        if (bounds != null ? !bounds.equals(that.bounds) : that.bounds != null) return false;
        if (steps != null ? !steps.equals(that.steps) : that.steps != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (bounds != null ? bounds.hashCode() : 0);
        result = result * 31 + (steps != null ? steps.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            bounds.markReadOnly();
            steps.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        Increments copy = new Increments();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "Increments{" + "bounds=" + bounds + ", " + "steps=" + steps + ", " + super.toString() + "}";
    }
}
