/*
 * Hand-built enumeration of the operations for updating several watchlists, with two constants:
 * UNDEFINED at ordinal 0 and INSERT_INSTRUMENTS at ordinal 1. Each constant is created in its own
 * static block and added to a by-name table and a by-ordinal vector, and valueOf resolves an
 * ordinal through the vector. Serialization is refused for protocol versions below 110 and
 * otherwise left to BaseEnum.
 */
package com.fenvetro.dxmarket.watchlist.update;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Enumeration built by hand. Each constant's ordinal must equal its index in valuesByOrdinal,
 * because valueOf looks constants up by index.
 */
public class UpdateMultipleWatchlistsType extends BaseEnum implements ElementContainer
{
    // Declared before the constants so the registries exist when the constants register themselves.
    private static final Hashtable valuesByName = new Hashtable();
    private static final Vector valuesByOrdinal = new Vector();

    /**
     * Public no-argument constructor used by createInstance to get a blank instance for copyInto
     * to fill; it registers nothing in the two tables.
     */
    public UpdateMultipleWatchlistsType()
    {

    }

    private UpdateMultipleWatchlistsType(String s, int i)
    {
        super(s, i);
    }

    @Override
    public BaseEnum valueOf(int ordinal)
    {
        // An ordinal outside 0 to size-1 gives null, so the null check refuses it.
        UpdateMultipleWatchlistsType res = ordinal >= 0 && ordinal < valuesByOrdinal.size() ? (UpdateMultipleWatchlistsType) valuesByOrdinal.elementAt(ordinal) : null;
        // For example, valueOf(1) returns INSERT_INSTRUMENTS, while valueOf(2) or valueOf(-1)
        // reaches this throw.
        if(res == null)
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return res;
    }

    public static final UpdateMultipleWatchlistsType UNDEFINED;


    static {
        UNDEFINED = new UpdateMultipleWatchlistsType("UNDEFINED", 0);
        valuesByName.put("UNDEFINED", UNDEFINED);
        // The addElement order sets the vector index, so UNDEFINED must be added first to sit at
        // index 0 like its ordinal.
        valuesByOrdinal.addElement(UNDEFINED);
    }

    public static final UpdateMultipleWatchlistsType INSERT_INSTRUMENTS;


    static {
        INSERT_INSTRUMENTS = new UpdateMultipleWatchlistsType("INSERT_INSTRUMENTS", 1);
        valuesByName.put("INSERT_INSTRUMENTS", INSERT_INSTRUMENTS);
        // Added second, landing at index 1 to match its ordinal.
        valuesByOrdinal.addElement(INSERT_INSTRUMENTS);
    }

    protected void copyInto(UpdateMultipleWatchlistsType copy)
    {
        // Adds nothing beyond the BaseEnum copy, as this class has no fields of its own per
        // instance.
        super.copyInto(copy);
    }

    @Override
    public void readFrom(TransferObjectInputStream stream)
        throws IOException
    {
        int remoteVersion = stream.getFactoryCount();
        // The version check comes before super.readFrom, so a refused stream is left unread.
        if(remoteVersion < 110)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        else
            super.readFrom(stream);
    }

    @Override
    public void writeTo(SerializableOutputStream stream)
        throws IOException
    {
        int remoteVersion = stream.registrySize();
        if(remoteVersion < 110)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        else
            super.writeTo(stream);
    }

    @Override
    protected Object createInstance()
    {
        // The result is a new object, so == against INSERT_INSTRUMENTS or UNDEFINED is false even
        // when its state matches.
        UpdateMultipleWatchlistsType type = new UpdateMultipleWatchlistsType();
        copyInto(type);
        return type;
    }

    @Override
    public String toString()
    {
        return "UpdateMultipleWatchlistsTypeEnum{" + super.toString() + "}";
    }
}
