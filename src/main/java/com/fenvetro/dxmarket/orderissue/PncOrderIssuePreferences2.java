/*
 * Issue preferences for an order with a parent preference and two legs, first and second, each
 * with its own active flag, plus an oco flag. Both legs are typed as SimpleOrderIssuePreferences
 * and default to a limit preference and a stop preference. Streaming refuses protocol versions
 * below 14 in both directions, and the check happens before any data is touched. Like the
 * single-leg form, the class offers copying, field-wise difference and coalescing, equality,
 * hashing and freezing, with a frozen DEFAULT as its empty instance.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class PncOrderIssuePreferences2 extends IssuePreferences implements ElementContainer {

    private final static PncOrderIssuePreferences2 DEFAULT = new PncOrderIssuePreferences2();
    static {
        DEFAULT.markReadOnly();
    }

    private boolean oco;
    private boolean firstActive;
    private boolean secondActive;
    private SimpleOrderIssuePreferences parent = EmptyIssuePreferences.defaultInstance;
    private SimpleOrderIssuePreferences first = LimitOrderRef.DEFAULT;
    private SimpleOrderIssuePreferences second = StopOrderIssuePreferences.defaultInstance;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public PncOrderIssuePreferences2() {

    }

    protected void copyTo(PncOrderIssuePreferences2 pref) {
        super.copyTo(pref);
        pref.parent = this.parent;
        pref.oco = this.oco;
        pref.firstActive = this.firstActive;
        pref.first = this.first;
        pref.secondActive = this.secondActive;
        pref.second = this.second;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int protocolVersion = in.getFactoryCount();
        // The check comes before super.readFrom. A version 13 stream fails with
        // InvalidObjectException having consumed nothing, while version 14 or above reads
        // normally.
        if (protocolVersion < 14) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        }
        super.readFrom(in);
        // The read order (first, firstActive, oco, parent, second, secondActive) must match
        // writeTo, because three booleans are interleaved with the objects.
        first = (SimpleOrderIssuePreferences) in.readCustomObject();
        firstActive = in.readBoolean();
        oco = in.readBoolean();
        parent = (SimpleOrderIssuePreferences) in.readCustomObject();
        second = (SimpleOrderIssuePreferences) in.readCustomObject();
        secondActive = in.readBoolean();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocolVersion = out.registrySize();
        // Uses the same threshold as readFrom, so this class is never written or read below
        // version 14.
        if (protocolVersion < 14) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        }
        super.writeTo(out);
        out.writeSerializable(first);
        out.writeBoolean(firstActive);
        out.writeBoolean(oco);
        out.writeSerializable(parent);
        out.writeSerializable(second);
        out.writeBoolean(secondActive);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        PncOrderIssuePreferences2 o = (PncOrderIssuePreferences2) other;
        // Only first, parent and second are diffed here and coalesced in addTo; the three flags
        // keep this object's values.
        this.first = (SimpleOrderIssuePreferences) TransferObjects.difference(this.first, o.first);
        this.parent = (SimpleOrderIssuePreferences) TransferObjects.difference(this.parent, o.parent);
        this.second = (SimpleOrderIssuePreferences) TransferObjects.difference(this.second, o.second);
    }

    @Override
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        PncOrderIssuePreferences2 o = (PncOrderIssuePreferences2) other;
        this.first = (SimpleOrderIssuePreferences) TransferObjects.coalesce(this.first, o.first);
        this.parent = (SimpleOrderIssuePreferences) TransferObjects.coalesce(this.parent, o.parent);
        this.second = (SimpleOrderIssuePreferences) TransferObjects.coalesce(this.second, o.second);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PncOrderIssuePreferences2 pref = (PncOrderIssuePreferences2) o;
        if (!(this.first == null ? (pref.first == null) : this.first.equals(pref.first))) return false;
        if (this.firstActive != pref.firstActive) return false;
        if (this.oco != pref.oco) return false;
        if (!(this.parent == null ? (pref.parent == null) : this.parent.equals(pref.parent))) return false;
        if (!(this.second == null ? (pref.second == null) : this.second.equals(pref.second))) return false;
        if (this.secondActive != pref.secondActive) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.first == null ? 0 : this.first.hashCode());
        // Each flag adds 1 or 0 at its position in the fold. With everything else fixed, turning
        // firstActive from false to true changes the result by 31^4 = 923521, subject to int
        // overflow.
        result = 31 * result + (firstActive ? 1 : 0);
        result = 31 * result + (oco ? 1 : 0);
        result = 31 * result + (this.parent == null ? 0 : this.parent.hashCode());
        result = 31 * result + (this.second == null ? 0 : this.second.hashCode());
        result = 31 * result + (secondActive ? 1 : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) {
            return false;
        }
        // Reached only when the superclass froze successfully; both legs and the parent are then
        // frozen.
        first.markReadOnly();
        parent.markReadOnly();
        second.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // copyTo runs IssuePreferences.copyTo first and then shares the parent, both legs and all
        // three flags with the new instance.
        PncOrderIssuePreferences2 that = new PncOrderIssuePreferences2();
        this.copyTo(that);
        return that;
    }

    @Override
    public String toString() {
        return "PncOrderIssuePreferencesTO2{" + "first=" + first + ", " + "firstActive=" + firstActive + ", " + "oco=" + oco + ", " + "parent=" + parent + ", " + "second=" + second + ", " + "secondActive=" + secondActive + ", " + super.toString() + "}";
    }

}
