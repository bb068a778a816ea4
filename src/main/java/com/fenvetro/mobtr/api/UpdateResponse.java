/*
 * Adds no fields of its own to DiffableObject: reading and writing pass straight to the base
 * class, and the diff hooks subtractFrom and addTo do nothing here. Subclasses supply the change
 * and the updated request through the two abstract getters, and copyFrom applies the argument's
 * content via the base applyFrom.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;

public abstract class UpdateResponse extends DiffableObject implements ElementContainer {
    protected void copyFrom(UpdateResponse from) {
        // Applies the argument's state onto this object, not the reverse.
        super.applyFrom(from);
    }

    /**
     * Copies the diff state (read-only flag and update count) onto a subclass's copy.
     */
    protected void copyTo(UpdateResponse to) {
        copyDiffStateTo(to);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
    }

    public abstract ChangeRequest getChange();

    @Override
    protected void addTo(DiffableObject other) {
    }

    public abstract ChangeRequest getUpdatedRequest();

    @Override
    protected Object createInstance() {
        return null;
    }

    @Override
    public String toString() {
        return "UpdateResponse{" +
                super.toString() +
                '}';
    }
}
