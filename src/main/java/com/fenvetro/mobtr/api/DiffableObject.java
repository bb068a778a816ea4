package com.fenvetro.mobtr.api;

import java.io.IOException;

/**
 * Diffable object is able to properly represent partial state in cooperation with
 * incremental updates. DiffableObject is alternative
 * for TransferObject in case of bandwidth-sensible environment.
 */
public abstract class DiffableObject extends TransferObject implements ElementContainer {
    private transient char state = 1; // 0 - incomplete, otherwise count of updates

    private void resetState(TransferObjectInputStream in) {
        // Object read from stream is incomplete
        state = 0;
    }

    private void writeStateHook(SerializableOutputStream out) {
        // Do not write internal update count
    }

    /**
     * Returns non-negative update count of this object.
     * Zero has a meaning of an incomplete object.
     *
     * @return Data update count since last full update and zero else.
     */
    public final int getState() { return state; }

    /**
     * Whether a diff object is complete.
     *
     * @return {@code true} if this object is diff-complete and {@code false}
     *         otherwise.
     */
    public final boolean isComplete() { return state != 0; }

    protected final void checkComplete() {
        if (state == 0)
            throw new IllegalStateException("incomplete");
    }

    public abstract DiffableObject emptyInstance();

    /**
     * Creates a replacement instance, which represents given diff in terms
     * of difference from empty instance.
     *
     * @return the replacement diff instance.
     */
    public final TransferObject asReplacement() {
        return mergeWith((TransferObject)emptyInstance());
    }

    /**
     * Applies empty instance to this object.
     */
    public final void clearContent() {
        applyFrom((TransferObject)emptyInstance());
    }

    //================================================
    // DiffableObject methods that suppose overriding.
    //================================================

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        resetState(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        writeStateHook(out);
    }

    /**
     * Subtracts given state from this state in place.
     *
     * @param n state to subtract.
     */
    protected void subtractFrom(DiffableObject n) {
        // Empty by default.
    }

    /**
     * Advances object to the next state by applying given difference to the current state
     *
     * @param d difference to apply.
     */
    protected void addTo(DiffableObject d) {
        // Empty by default.
    }

    //================================================
    // TransferObject methods that supposed overriding
    //================================================

    /**
     * Subtracts given object from this one in place and marks the result incomplete.
     * A read-only instance is cloned first.
     */
    public final TransferObject mergeWith(TransferObject b) {
        if (isReadOnly())
            return ((DiffableObject)clone()).mergeWith(b);
        checkComplete();
        DiffableObject d = ((DiffableObject)b);
        d.checkComplete();
        subtractFrom(d);
        state = 0;
        return this;
    }

    /**
     * Adds given object to this incomplete object in place and marks it read-only.
     * Does nothing if this object is complete.
     *
     * @param b object with which we should merge.
     */
    public final void applyFrom(TransferObject b) {
        if (state != 0)
            return;
        b.markReadOnly();
        DiffableObject d = (DiffableObject)b;
        d.checkComplete();
        addTo(d);
        state = (char)(d.state != Character.MAX_VALUE ? (d.state + 1) : 1);
        markReadOnly();
    }

    protected void copyDiffStateTo(DiffableObject d) {
        super.copyStateTo(d);
        d.state = state;
    }

    public Object clone() {
        checkComplete();
        return super.clone();
    }

    public boolean equals(Object a) {
        checkComplete();
        return super.equals(a);
    }

    protected Object createInstance() {
        return null;
    }

    public boolean markReadOnly() {
        checkComplete();
        return super.markReadOnly();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DiffableObject{");
        sb.append(super.toString());
        sb.append("}");
        return sb.toString();
    }
}
