/*
 * Carries a watchlist change as one ElementList of instruments, on top of ChangeRequest state. The
 * shared read-only INSTANCE is the empty value, the baseline isPersistent compares against, and
 * the initial request inside UpdateMenuWatchlistResponseTO. Each stream, diff, copy and equality
 * operation runs the superclass part before instruments. markReadOnly carries through to the list,
 * and isMultiPart reports true for every instance.
 */
package com.fenvetro.dxmarket.menu.watchlist;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Update Menu Watchlist request object
 */
public class UpdateMenuWatchlistRequestTO extends ChangeRequest implements ElementContainer {

    /**
     * Constructed before the static block below marks it read-only.
     */
    public static final UpdateMenuWatchlistRequestTO INSTANCE = 
        new UpdateMenuWatchlistRequestTO();

    /**
     * Starts as the shared ElementList.EMPTY_LIST rather than null. markReadOnly calls it without a
     * null check.
     */
    private ElementList instruments = ElementList.EMPTY_LIST;

    static {
        // When super.markReadOnly returns true, this also marks ElementList.EMPTY_LIST, which
        // INSTANCE holds as its instruments at this point.
        INSTANCE.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream istream) throws IOException {
        // getFactoryCount below 101 throws InvalidObjectException, an IOException, before anything
        // is read.
        int version = istream.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(istream);
        // Instruments follow the superclass state, the same order writeTo writes them; a
        // non-ElementList object throws ClassCastException.
        instruments = (ElementList) istream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream ostream) throws IOException {
        int version = ostream.registrySize();
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(ostream);
        ostream.writeSerializable(instruments);
    }

    @Override
    protected void subtractFrom(DiffableObject dnio) {
        super.subtractFrom(dnio);
        UpdateMenuWatchlistRequestTO other = (UpdateMenuWatchlistRequestTO) dnio;
        // Handled after super.subtractFrom; dnio must be this class or the cast throws.
        instruments = (ElementList) TransferObjects.difference(instruments, other.instruments);
    }

    protected void copyTo(UpdateMenuWatchlistRequestTO target) {
        // The instruments reference is shared with target; the list's elements are not copied.
        super.copyFrom(target);
        ((UpdateMenuWatchlistRequestTO) target).instruments = this.instruments;
    }

    @Override
    protected void addTo(DiffableObject dnio) {
        super.addTo(dnio);
        UpdateMenuWatchlistRequestTO other = (UpdateMenuWatchlistRequestTO) dnio;
        // Mirror of subtractFrom: the superclass state first, then instruments through
        // TransferObjects.coalesce.
        instruments = (ElementList) TransferObjects.coalesce(instruments, other.instruments);
    }

    @Override
    public boolean isMultiPart() {
        return true;
    }

    // True when this request is equal to the default instance
    @Override
    public boolean isPersistent() {
        // Goes through equals, so both the instruments list and whatever super.equals checks take
        // part in the comparison.
        return this.equals(UpdateMenuWatchlistRequestTO.INSTANCE);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        UpdateMenuWatchlistRequestTO other = (UpdateMenuWatchlistRequestTO) o;
        ElementList thisInstruments = this.instruments;
        ElementList otherInstruments = other.instruments;
        // Two null lists count as equal; otherwise ElementList.equals decides.
        if (thisInstruments != null ? !thisInstruments.equals(otherInstruments) : otherInstruments != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: super.hashCode() 2 and list hash 10 give 2 * 31 + 10 = 72.
        int result = super.hashCode() * 31;
        ElementList thisInstruments = this.instruments;
        return result + (thisInstruments != null ? thisInstruments.hashCode() : 0);
    }
    
    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // Only marks the list when super.markReadOnly returns true, and the list is not
            // null-checked.
            instruments.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // A fresh object filled by copyTo, sharing the instruments list with this one.
        UpdateMenuWatchlistRequestTO copy = new UpdateMenuWatchlistRequestTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "UpdateMenuWatchlistRequestTO{" + "instruments="
                + String.valueOf(instruments) + ", " + super.toString() + "}";
    }

}
