package com.fenvetro.dxmarket.model.common;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Platform that a comment or a server address belongs to: the live or the demo platform, or
 * the Android app.
 */
public class PlatformType extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final PlatformType DEFAULT = new PlatformType("DEFAULT", 0);

    public static final PlatformType LIVE = new PlatformType("LIVE", 1);

    public static final PlatformType DEMO = new PlatformType("DEMO", 2);

    public static final PlatformType ANDROID = new PlatformType("ANDROID", 3);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("LIVE", LIVE);
        VALUES.addElement(LIVE);
        VALUES_BY_NAME.put("DEMO", DEMO);
        VALUES.addElement(DEMO);
        VALUES_BY_NAME.put("ANDROID", ANDROID);
        VALUES.addElement(ANDROID);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public PlatformType() {
    }

    private PlatformType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (PlatformType) VALUES.elementAt(ordinal);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 83) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 83) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        PlatformType copy = new PlatformType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PlatformType{" + super.toString() + "}";
    }
}
