/*
 * Holds the menu's instruments as one ElementList on top of DiffableObject state, and serves as
 * the settings payload inside MenuSettingsResponseTO. The shared INSTANCE is returned as the empty
 * value. Stream, diff, copy and equality operations each run the DiffableObject part first and
 * then handle instruments. markReadOnly passes through to the list.
 */
package com.fenvetro.dxmarket.menu.settings;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Menu settings transfer object - container for the menu instruments.
 */
public class MenuSettingsTO extends DiffableObject implements ElementContainer {

    /**
     * Returned by emptyInstance to every caller, and used as the initial settings of
     * MenuSettingsResponseTO.
     */
    public static final MenuSettingsTO INSTANCE = 
    		new MenuSettingsTO();

    /**
     * Starts as the shared ElementList.EMPTY_LIST rather than null. markReadOnly dereferences it
     * without a null check.
     */
    private ElementList instruments = ElementList.EMPTY_LIST;

    @Override
    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream istream) throws IOException {
        // A value below 101 from getFactoryCount throws InvalidObjectException before anything is
        // read.
        int version = istream.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version "
                                            + version);
        }
        super.readFrom(istream);
        // Read after the superclass state, matching writeTo; a non-ElementList object at this
        // point throws ClassCastException.
        instruments = (ElementList) istream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream ostream)
                    throws IOException {
        int version = ostream.registrySize();
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version "
                                            + version);
        }
        super.writeTo(ostream);
        ostream.writeSerializable(instruments);
    }

    @Override
    protected void subtractFrom(DiffableObject dnio) {
        super.subtractFrom(dnio);
        MenuSettingsTO other = (MenuSettingsTO) dnio;
        // The list is replaced with whatever TransferObjects.difference returns for the pair,
        // after the superclass has handled its own state.
        instruments = (ElementList) TransferObjects.difference(instruments, other.instruments);
    }

    /**
     * Runs copyStateTo on the superclass, then copies the list reference, so source and copy share
     * one ElementList.
     */
    protected void copyTo(MenuSettingsTO target) {
        super.copyStateTo(target);
        ((MenuSettingsTO) target).instruments = this.instruments;
    }

    @Override
    protected void addTo(DiffableObject dnio) {
        super.addTo(dnio);
        MenuSettingsTO other = (MenuSettingsTO) dnio;
        // Mirror of subtractFrom: the superclass first, then instruments through
        // TransferObjects.coalesce.
        instruments = (ElementList) TransferObjects.coalesce(instruments, other.instruments);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        MenuSettingsTO other = (MenuSettingsTO) o;
        ElementList thisInstruments = this.instruments;
        ElementList otherInstruments = other.instruments;
        // Equality defers to ElementList.equals; two null lists count as equal.
        if (thisInstruments != null ? !thisInstruments.equals(otherInstruments) : otherInstruments != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        ElementList thisInstruments = this.instruments;
        // Example: super.hashCode() 4 and list hash 9 give 4 * 31 + 9 = 133.
        return result + (thisInstruments != null ? thisInstruments.hashCode() : 0);
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // The list is marked only when super.markReadOnly returns true; otherwise false is
            // returned with the list untouched.
            instruments.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // A fresh object filled by copyTo; it shares the instruments list with this one.
        MenuSettingsTO copy = new MenuSettingsTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MenuSettingsTO{" + "instruments=" + String.valueOf(instruments)
                + ", " + super.toString() + "}";
    }

}
