package com.fenvetro.mobtr.api;

import java.io.IOException;
import java.io.Serializable;

/**
 * Abstract transfer object with support of three kinds of transfer object operations:
 * - {@link #writeTo writing}/{@link #readFrom reading}
 * - {@link #copyFrom copy}/{@link #clone cloning}
 * - {@link #mergeWith merge}/{@link #applyFrom apply}
 */
public abstract class TransferObject implements ElementContainer, Serializable, Cloneable {
    /**
     * Transient, so a Java-deserialized copy starts writable whatever the source was.
     */
    private transient boolean readOnly;

    public TransferObject asReplacement() {
        return this;
    }

    /**
     * Clear the object's contents.
     */
    public void clearContent() {
    }

    protected final boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Setters such as ChangeRequest's call this before assigning; changing a read-only object
     * throws IllegalStateException.
     */
    protected final void checkWritable() {
        if (readOnly) {
            throw new IllegalStateException("read-only");
        }
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
    }

    /**
     * Merges future version of this object into the current version.
     */
    public TransferObject mergeWith(TransferObject other) {
        return this;
    }

    /**
     * "Apply" merge operation: destructively updates the current object with the
     * contents of the given object.
     */
    public void applyFrom(TransferObject other) {
    }

    /**
     * The copy comes from createInstance and is always returned writable; any exception on the way
     * is rethrown as InternalError.
     */
    @Override
    public Object clone() {
        try {
            TransferObject clone = (TransferObject) createInstance();
            clone.markReadOnly();
            clone.readOnly = false;
            return clone;
        } catch (Exception ex) {
            throw new InternalError("This cannot happen: " + ex);
        }
    }

    /**
     * The name some transfer objects' setters call requireNonNull by.
     */
    protected final void checkNotNull(Object o) {
        requireNonNull(o);
    }

    protected final void requireNonNull(Object o) {
        if (o == null) {
            throw new NullPointerException("Parameter can not be null");
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by exact runtime class only, so the constant hashCode stays consistent with
        // it.
        return this == o || (o != null && o.getClass().equals(getClass()));
    }

    /**
     * Copies this object's read-only flag onto the argument, not the other way round.
     */
    protected void copyFrom(TransferObject to) {
        to.readOnly = readOnly;
    }

    /**
     * The name the subclasses' copy methods call copyFrom(TransferObject) by.
     */
    protected void copyStateTo(TransferObject to) {
        copyFrom(to);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Marks this object as read-only.
     *
     * @return {@code true} if the readOnly flag has been set by this call;
     *         {@code false} if the object was already read-only.
     */
    public boolean markReadOnly() {
        // One-way latch; the return value tells a caller whether it was the one that froze the
        // object.
        if (!readOnly) {
            readOnly = true;
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        return null;
    }

    @Override
    public String toString() {
        return "TransferObject{" +
                "read_only=" + readOnly +
                "}";
    }

    /**
     * Returns {@code this} if the object is writable, or a writable
     * {@link #clone() clone} of it if it is read-only.
     */
    public TransferObject writableCopy() {
        // Callers must use the returned object; a read-only instance is never changed in place.
        return readOnly ? (TransferObject) clone() : this;
    }
}
