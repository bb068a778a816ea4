/*
 * Extends the rule set of DualInputDetails with three boolean flags and a StopType, following the
 * same copy, stream, diff and freeze pattern. Each of these methods calls the superclass version
 * before it handles its own four fields. Its own DEFAULT and emptyInstance hide those of
 * DualInputDetails, so the empty instance of this type is an ExtendedDetails.
 */
package com.fenvetro.dxmarket.model.agreement.details;

import com.fenvetro.dxmarket.orderissue.StopType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of a stop loss order: its stop type and whether it is sticky.
 */
public class ExtendedDetails extends DualInputDetails implements ElementContainer {
    public static final ExtendedDetails DEFAULT = new ExtendedDetails();

    private boolean cancelFlag = false;
    /**
     * stopType starts at StopType.defaultType rather than null, which lets markReadOnly freeze it
     * without a null check; setStopType rejects null to keep it that way.
     */
    private StopType stopType = StopType.defaultType;
    private boolean secondFlag = false;
    private boolean sticky = false;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ExtendedDetails target) {
        super.copyInto(target);
        target.cancelFlag = cancelFlag;
        target.stopType = stopType;
        target.secondFlag = secondFlag;
        target.sticky = sticky;
    }

    /**
     * The four fields follow the superclass data in the same order writeTo uses: cancelFlag,
     * stopType, secondFlag, sticky.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        cancelFlag = in.readBoolean();
        stopType = (StopType) in.readCustomObject();
        secondFlag = in.readBoolean();
        sticky = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeBoolean(cancelFlag);
        out.writeSerializable(stopType);
        out.writeBoolean(secondFlag);
        out.writeBoolean(sticky);
    }

    /**
     * Only stopType is diffed at this level; the three booleans keep this object's own values
     * through both subtractFrom and addTo.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        ExtendedDetails that = (ExtendedDetails) other;
        stopType = (StopType) TransferObjects.difference(stopType, that.stopType);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ExtendedDetails that = (ExtendedDetails) other;
        stopType = (StopType) TransferObjects.coalesce(stopType, that.stopType);
    }

    /**
     * The booleans are compared with != and stopType with a null-tolerant equals, after
     * super.equals has already checked the rule fields.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ExtendedDetails that = (ExtendedDetails) o;
        if (cancelFlag != that.cancelFlag) return false;
        if (stopType != null ? !stopType.equals(that.stopType) : that.stopType != null) return false;
        if (secondFlag != that.secondFlag) return false;
        if (sticky != that.sticky) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // A true flag adds 1 and false adds 0 before the next multiplication by 31.
        result = result * 31 + (cancelFlag ? 1 : 0);
        result = result * 31 + (stopType != null ? stopType.hashCode() : 0);
        result = result * 31 + (secondFlag ? 1 : 0);
        result = result * 31 + (sticky ? 1 : 0);
        return result;
    }

    /**
     * Only stopType needs freezing here because the other three fields are primitives; the
     * superclass call has already frozen the rules whenever it returns true.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            stopType.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ExtendedDetails copy = new ExtendedDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ExtendedDetails{" + "cancelFlag=" + cancelFlag + ", " + "stopType=" + stopType + ", " + "secondFlag=" + secondFlag + ", " + "sticky=" + sticky + ", " + super.toString() + "}";
    }

    public boolean getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        checkWritable();
        this.cancelFlag = cancelFlag;
    }

    public StopType getStopType() {
        return stopType;
    }

    /**
     * Same order as the rule setters: checkWritable, then checkNotNull. The boolean setters only
     * need checkWritable.
     */
    public void setStopType(StopType stopType) {
        checkWritable();
        checkNotNull(stopType);
        this.stopType = stopType;
    }

    public boolean getSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        checkWritable();
        this.secondFlag = secondFlag;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        checkWritable();
        this.sticky = sticky;
    }
}
