/*
 * Describes a change request made of a filter string and an integer mode, with a frozen DEFAULT as
 * its empty base. The setters check writability before storing, and setFilter also refuses null.
 * The fields travel through writeTo and readFrom in a fixed order and are combined with another
 * request through subtractFrom and addTo. isPersistent compares the whole request against DEFAULT.
 */
package com.fenvetro.dxmarket.model.position;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the accounts with their positions, in a mode; the filter names the positions wanted.
 */
public class PositionsRequest extends ChangeRequest implements ElementContainer {
    /**
     * The static block that freezes it is declared after this line, so DEFAULT already exists when
     * it runs.
     */
    public static final PositionsRequest DEFAULT = new PositionsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts empty rather than null, and setFilter keeps it non-null.
     */
    private String filter = "";
    /**
     * Defaults to 0, the mode that DEFAULT carries.
     */
    private int mode;

    public PositionsRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(PositionsRequest copy) {
        super.copyFrom(copy);
        copy.filter = filter;
        copy.mode = mode;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        filter = in.readString();
        mode = in.readInt();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(filter);
        out.writeInt(mode);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        PositionsRequest other = (PositionsRequest) diff;
        filter = (String) TransferObjects.difference(filter, other.filter);
        // mode is an int and goes through subtract; addTo pairs it with add.
        mode = TransferObjects.subtract(mode, other.mode);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        PositionsRequest other = (PositionsRequest) diff;
        filter = (String) TransferObjects.coalesce(filter, other.filter);
        mode = TransferObjects.add(mode, other.mode);
    }

    @Override
    public boolean isPersistent() {
        // True only while the base state, the filter and the mode all match DEFAULT's; any filter
        // other than empty or any mode other than 0 makes it false.
        return equals(DEFAULT);
    }

    public String getFilter() {
        return filter;
    }

    public int getMode() {
        return mode;
    }

    public void setFilter(String filter) {
        // checkWritable runs before requireNonNull, so on a read-only instance such as DEFAULT its
        // outcome comes first, even for a null filter.
        checkWritable();
        requireNonNull(filter);
        this.filter = filter;
    }

    public void setMode(int mode) {
        checkWritable();
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PositionsRequest that = (PositionsRequest) o;
        if (filter != null ? !filter.equals(that.filter) : that.filter != null) return false;
        if (mode != that.mode) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        // mode is already an int, so it is added without folding.
        result = 31 * result + mode;
        return result;
    }

    @Override
    protected Object createInstance() {
        PositionsRequest copy = new PositionsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PositionsRequest{" + "filter=" + filter + ", " + "mode=" + mode + ", " + super.toString() + "}";
    }
}
