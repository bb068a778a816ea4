/*
 * Defines a closed set of three language constants on BaseEnum, each put into nameTable by name
 * and appended to valueList as it is created, so a constant's position in valueList equals its
 * ordinal and valueOf(int) can index it directly.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class LanguageEnum extends BaseEnum implements ElementContainer {
    /**
     * Both tables are declared before the constants because static initializers run in text order;
     * declared after them, they would still be null when the first constant's block puts into
     * them.
     */
    private static final Hashtable nameTable = new Hashtable();
    private static final Vector valueList = new Vector();

    public static final LanguageEnum UNDEFINED = new LanguageEnum("UNDEFINED", 0);
    static { nameTable.put("UNDEFINED", UNDEFINED); valueList.addElement(UNDEFINED); }
    public static final LanguageEnum EN = new LanguageEnum("EN", 1);
    static { nameTable.put("EN", EN); valueList.addElement(EN); }
    public static final LanguageEnum RU = new LanguageEnum("RU", 2);
    static { nameTable.put("RU", RU); valueList.addElement(RU); }

    public LanguageEnum() {    
    }

    private LanguageEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Example: 2 gives RU; -1 or 3 fall outside valueList and throw IllegalArgumentException.
     */
    public BaseEnum valueOf(int ordinal) {
        LanguageEnum o = (ordinal >= 0 && ordinal < valueList.size())
                ? (LanguageEnum) valueList.elementAt(ordinal) : null;
        if (o == null)
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return o;
    }

    protected void copyTo(LanguageEnum that) {
        super.copyTo(that);
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
    }

    /**
     * Uses the public no-arg constructor, then copyTo fills in the base state.
     */
    protected Object createInstance() {
        LanguageEnum copy = new LanguageEnum();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LanguageEnum{");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
