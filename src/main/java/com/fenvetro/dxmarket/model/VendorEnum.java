/*
 * Defines four vendor constants, built in a static block that registers each by name and appends
 * it to byOrdinal in ordinal order. valueOf maps an ordinal back to its constant by position in
 * that list. Name and ordinal storage, serialization and copying are delegated to BaseEnum.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances other than the four constants come from the public no-arg constructor, which
 * createInstance uses before copyInto fills the state.
 */
public class VendorEnum extends BaseEnum implements ElementContainer {

    public static final VendorEnum UNDEFINED;
    public static final VendorEnum DX;
    public static final VendorEnum TRADABLE;
    public static final VendorEnum NSFX;
    private static final Hashtable byName;
    /**
     * The index of each element must equal its ordinal, which valueOf relies on.
     */
    private static final Vector byOrdinal;

    static {
        byName = new Hashtable<String, VendorEnum>();
        byOrdinal = new Vector();
        // The constants must be appended in ordinal order. For example, TRADABLE with ordinal 2
        // must land at index 2, or valueOf(2) would return a different vendor.
        UNDEFINED = new VendorEnum("UNDEFINED", 0);
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
        DX = new VendorEnum("DX", 1);
        byName.put("DX", DX);
        byOrdinal.addElement(DX);
        TRADABLE = new VendorEnum("TRADABLE", 2);
        byName.put("TRADABLE", TRADABLE);
        byOrdinal.addElement(TRADABLE);
        NSFX = new VendorEnum("NSFX", 3);
        byName.put("NSFX", NSFX);
        byOrdinal.addElement(NSFX);
    }

    private VendorEnum(String s, int i) {
        super(s, i);
    }

    public VendorEnum() {
    }

    /**
     * Looks up by position in byOrdinal. An ordinal outside 0 to 3 gives null, which the null
     * check refuses.
     */
    public BaseEnum valueOf(int ordinal) {
        // For example, valueOf(2) returns TRADABLE, while valueOf(4) or valueOf(-1) throws
        // IllegalArgumentException.
        VendorEnum result = ordinal >= 0 && ordinal < byOrdinal.size() ? (VendorEnum) byOrdinal.elementAt(ordinal) : null;
        if (result == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return result;
    }

    protected void copyInto(VendorEnum copy) {
        super.copyInto(copy);
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
    }

    /**
     * The copy is a new instance filled through BaseEnum.copyInto, not one of the registered
     * constants.
     */
    protected Object createInstance() {
        VendorEnum copy = new VendorEnum();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "VendorEnum{" + super.toString() + '}';
    }
}
