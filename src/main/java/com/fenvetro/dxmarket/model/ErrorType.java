/*
 * Defines four fixed constants, UNDEFINED, ERROR, WARNING and INFO, that are looked up by ordinal
 * through valueOf and sent over the transfer stream. The two registries are created before the
 * constants, and the static block fills them once all four constants exist.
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
 * @see ErrorInfo#getType
 */
public class ErrorType extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final ErrorType UNDEFINED = new ErrorType("UNDEFINED", 0);
    public static final ErrorType ERROR = new ErrorType("ERROR", 1);
    public static final ErrorType WARNING = new ErrorType("WARNING", 2);
    public static final ErrorType INFO = new ErrorType("INFO", 3);

    /**
     * An index outside 0 to 3 gives null, which the null check refuses.
     */
    public BaseEnum valueOf(int index)
    {
        // With byOrdinal filled in ordinal order, valueOf(2) returns WARNING and valueOf(4)
        // throws.
        ErrorType enumItem = index >= 0 && index < byOrdinal.size() ? (ErrorType) byOrdinal.elementAt(index) : null;
        if(enumItem == null) throw new IllegalArgumentException("No element with ordinal: " + index);
        return enumItem;
    }

    public ErrorType() {
    }

    private ErrorType(String name, int ordinal) {
        super(name, ordinal);
    }

    protected void copyTo(ErrorType to)
    {
        super.copyInto(to);
    }

    public void readFrom(TransferObjectInputStream in) throws IOException
    {
        // Adds no version check of its own, unlike EquityGroup, and passes straight to the
        // superclass.
        super.readFrom(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException
    {
        super.writeTo(out);
    }

    protected Object createInstance()
    {
        // Creates a blank item through the public constructor, then fills it from this one through
        // copyInto.
        ErrorType to = new ErrorType();
        copyTo(to);
        return to;
    }

    public String toString()
    {
        return "ErrorTypeEnum{" +super.toString()+
                '}';
    }

    static {{
        // The registration order must follow the ordinals, because valueOf indexes by position.
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
    } {
        byName.put("ERROR", ERROR);
        byOrdinal.addElement(ERROR);
    } {
        byName.put("WARNING", WARNING);
        byOrdinal.addElement(WARNING);
    } {
        byName.put("INFO", INFO);
        byOrdinal.addElement(INFO);
    }
    }
}
