/*
 * Defines seven fixed constants, UNDEFINED and A to F, that can be looked up by ordinal and sent
 * over the transfer stream from version 74 on. Class setup runs in textual order: the two
 * registries are created first, then each constant, and then the static block records every
 * constant by name and by position.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Enum-like type with ordinals 0 to 6. Each constant's ordinal must equal its position in
 * byOrdinal, because valueOf looks items up by position.
 */
public class EquityGroup extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final EquityGroup UNDEFINED = new EquityGroup("UNDEFINED", 0);
    public static final EquityGroup A = new EquityGroup("A", 1);
    public static final EquityGroup B = new EquityGroup("B", 2);
    public static final EquityGroup C = new EquityGroup("C", 3);
    public static final EquityGroup D = new EquityGroup("D", 4);
    public static final EquityGroup E = new EquityGroup("E", 5);
    public static final EquityGroup F = new EquityGroup("F", 6);

    /**
     * An index outside 0 to 6 gives null, which the null check refuses.
     */
    public BaseEnum valueOf(int index)
    {
        // Because a constant's position in byOrdinal equals its ordinal, valueOf(3) returns C.
        EquityGroup enumItem = index >= 0 && index < byOrdinal.size() ? (EquityGroup) byOrdinal.elementAt(index) : null;
        if(enumItem == null) throw new IllegalArgumentException("No element with ordinal: " + index);
        return enumItem;
    }

    public EquityGroup() {
    }

    private EquityGroup(String name, int ordinal) {
        super(name, ordinal);
    }

    protected void copyTo(EquityGroup to)
    {
        super.copyInto(to);
    }

    public void readFrom(TransferObjectInputStream in) throws IOException
    {
        // Both reading and writing refuse stream versions below 74 before touching the stream; at
        // v = 73 an InvalidObjectException is thrown.
        int v = in.getFactoryCount();
        if(v < 74)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + v);
        super.readFrom(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException
    {
        int v = out.registrySize();
        if(v < 74)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + v);
        super.writeTo(out);
    }

    protected Object createInstance()
    {
        // Creates a blank item through the public constructor, then copies the superclass state
        // into it through copyInto.
        EquityGroup to = new EquityGroup();
        copyTo(to);
        return to;
    }

    public String toString()
    {
        return "EquityGroupEnum{" +super.toString()+
                '}';
    }

    static {{
        // These blocks run once at class load, after all seven constants exist, so neither
        // registry ever holds a null entry.
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
    } {
        byName.put("A", A);
        byOrdinal.addElement(A);
    } {
        byName.put("B", B);
        byOrdinal.addElement(B);
    } {
        byName.put("C", C);
        byOrdinal.addElement(C);
    } {
        byName.put("D", D);
        byOrdinal.addElement(D);
    } {
        byName.put("E", E);
        byOrdinal.addElement(E);
    } {
        byName.put("F", F);
        byOrdinal.addElement(F);
    }
    }
}
