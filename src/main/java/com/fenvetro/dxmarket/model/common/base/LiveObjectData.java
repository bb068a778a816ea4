/*
 * Abstract response base holding an error, a full-update flag, the removed and updated element
 * lists, and a sequence and token, written after the UpdateResponse fields in that order.
 * Subclasses own the request: getChange reads it through getRequest, while getUpdatedRequest
 * checks writability and then lets mutableRequest swap in a writable copy. Copying, diffing,
 * equality and freezing all go field by field. copyFrom is the hook subclasses use to carry these
 * fields into a new instance.
 */
package com.fenvetro.dxmarket.model.common.base;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Base of the responses carrying paged live data: the items updated and removed since the
 * sequence and token of the request (all of them when fullUpdate is set), the sequence and token
 * to ask from next time, and an error.
 */
public abstract class LiveObjectData extends UpdateResponse implements ElementContainer {
    /**
     * Starts at the shared ErrorInfo.INSTANCE and stays there until readFrom or addTo replaces it.
     */
    private ErrorInfo error = ErrorInfo.INSTANCE;
    private boolean fullUpdate;
    private ElementList removed = ElementList.EMPTY_LIST;
    private long sequence;
    private String token = "";
    private ElementList updated = ElementList.EMPTY_LIST;

    protected LiveObjectData() {
    }

    /**
     * The request that this response answers.
     */
    public abstract ChangeRequest getRequest();

    /**
     * Replaces the request by a writable copy and returns it.
     */
    public abstract ChangeRequest mutableRequest();

    @Override
    public ChangeRequest getChange() {
        return getRequest();
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Checked here, so every subclass rejects the call on a read-only response before
        // mutableRequest replaces anything.
        checkWritable();
        return mutableRequest();
    }

    /**
     * Fills the argument from this object, sharing the lists and the error object rather than
     * cloning them.
     */
    protected void copyFrom(LiveObjectData copy) {
        super.copyFrom(copy);
        copy.error = error;
        copy.fullUpdate = fullUpdate;
        copy.removed = removed;
        copy.sequence = sequence;
        copy.token = token;
        copy.updated = updated;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        error = (ErrorInfo) in.readCustomObject();
        // The boolean and the long are read with their own primitive calls, so changing the type
        // of either field changes the wire format on both sides.
        fullUpdate = in.readBoolean();
        removed = (ElementList) in.readCustomObject();
        sequence = in.readLong();
        token = in.readString();
        updated = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(error);
        out.writeBoolean(fullUpdate);
        out.writeSerializable(removed);
        out.writeLong(sequence);
        out.writeString(token);
        out.writeSerializable(updated);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        LiveObjectData other = (LiveObjectData) diff;
        error = (ErrorInfo) TransferObjects.difference(error, other.error);
        removed = (ElementList) TransferObjects.difference(removed, other.removed);
        // sequence is a long, so it takes the numeric subtract here, and addTo applies the numeric
        // add to it.
        sequence = TransferObjects.subtract(sequence, other.sequence);
        token = (String) TransferObjects.difference(token, other.token);
        updated = (ElementList) TransferObjects.difference(updated, other.updated);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        LiveObjectData other = (LiveObjectData) diff;
        error = (ErrorInfo) TransferObjects.coalesce(error, other.error);
        removed = (ElementList) TransferObjects.coalesce(removed, other.removed);
        sequence = TransferObjects.add(sequence, other.sequence);
        token = (String) TransferObjects.coalesce(token, other.token);
        updated = (ElementList) TransferObjects.coalesce(updated, other.updated);
    }

    public ErrorInfo getError() {
        return error;
    }

    public boolean isFullUpdate() {
        return fullUpdate;
    }

    public ElementList getRemoved() {
        return removed;
    }

    public long getSequence() {
        return sequence;
    }

    public String getToken() {
        return token;
    }

    public ElementList getUpdated() {
        return updated;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        LiveObjectData that = (LiveObjectData) o;
        if (fullUpdate != that.fullUpdate) return false;
        if (sequence != that.sequence) return false;
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        if (removed != null ? !removed.equals(that.removed) : that.removed != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (updated != null ? !updated.equals(that.updated) : that.updated != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (error != null ? error.hashCode() : 0);
        // The flag adds 1 or 0 to the running hash.
        result = 31 * result + (fullUpdate ? 1 : 0);
        result = 31 * result + (removed != null ? removed.hashCode() : 0);
        // Folds the high 32 bits onto the low ones: a sequence of 4294967296 (1L << 32) gives 1 ^
        // 4294967296, whose low int is 1.
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (updated != null ? updated.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Stops when the base call returns false; otherwise it freezes the three nested objects,
        // while the flag, the sequence and the String token need no call.
        if (!super.markReadOnly()) return false;
        error.markReadOnly();
        removed.markReadOnly();
        updated.markReadOnly();
        return true;
    }

    @Override
    public String toString() {
        return "LiveObjectData{" + "error=" + error + ", " + "fullUpdate=" + fullUpdate + ", " + "removed=" + removed + ", " + "sequence=" + sequence + ", " + "token=" + token + ", " + "updated=" + updated + ", " + super.toString() + "}";
    }
}
