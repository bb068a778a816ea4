/*
 * Holds a sticky flag and a stop type on top of the fields inherited from DualDisplay, and carries
 * both through each step of the superclass cycle. readFrom and writeTo stream them after the
 * inherited fields. subtractFrom and addTo combine the stop type with another instance.
 * createInstance builds a copy through copyInto. DEFAULT is the shared empty instance; the static
 * block freezes it with markReadOnly, which also freezes the stop type it references.
 */
package com.fenvetro.dxmarket.model.agreement.display;

import com.fenvetro.dxmarket.orderissue.StopType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of a stop loss order.
 */
public class ExtendedDisplay extends DualDisplay implements ElementContainer {
    /**
     * Returned by emptyInstance as the shared empty value; the static block below marks it
     * read-only right after it is constructed.
     */
    public static final ExtendedDisplay DEFAULT = new ExtendedDisplay();

    private boolean sticky = false;
    /**
     * Starts as StopType.defaultType, and setStopType passes it through checkNotNull; markReadOnly
     * depends on it being non-null because it calls stopType.markReadOnly() without a test.
     */
    private StopType stopType = StopType.defaultType;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * This overloads the superclass copyInto, and createInstance picks it because its argument has
     * the static type ExtendedDisplay. The inherited fields are copied first. Copying is by
     * reference, so the target shares this object's StopType instance.
     */
    protected void copyInto(ExtendedDisplay target) {
        super.copyInto(target);
        target.sticky = sticky;
        target.stopType = stopType;
    }

    /**
     * Must read in exactly the order writeTo writes: inherited fields, then the boolean, then the
     * stop type. Changing one method without the other misaligns every later value in the stream.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        sticky = in.readBoolean();
        stopType = (StopType) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeBoolean(sticky);
        out.writeSerializable(stopType);
    }

    /**
     * Runs after the superclass has combined its own fields; only stopType is combined here, while
     * sticky keeps its current value.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        ExtendedDisplay that = (ExtendedDisplay) other;
        stopType = (StopType) TransferObjects.difference(stopType, that.stopType);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ExtendedDisplay that = (ExtendedDisplay) other;
        stopType = (StopType) TransferObjects.coalesce(stopType, that.stopType);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ExtendedDisplay that = (ExtendedDisplay) o;
        if (sticky != that.sticky) return false;
        // Null-safe comparison: two null stop types count as equal, and a null on one side only
        // counts as unequal.
        if (stopType != null ? !stopType.equals(that.stopType) : that.stopType != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Example: with sticky true the running value r becomes r*31+1, and a null stopType then
        // yields (r*31+1)*31.
        result = result * 31 + (sticky ? 1 : 0);
        result = result * 31 + (stopType != null ? stopType.hashCode() : 0);
        return result;
    }

    /**
     * The stop type is frozen only when super.markReadOnly() returns true. That result is passed
     * up, so subclasses and containers can chain the same check.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            stopType.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ExtendedDisplay copy = new ExtendedDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ExtendedDisplay{" + "sticky=" + sticky + ", " + "stopType=" + stopType + ", " + super.toString() + "}";
    }

    public void setSticky(boolean sticky) {
        checkWritable();
        this.sticky = sticky;
    }

    public void setStopType(StopType stopType) {
        checkWritable();
        checkNotNull(stopType);
        this.stopType = stopType;
    }
}
