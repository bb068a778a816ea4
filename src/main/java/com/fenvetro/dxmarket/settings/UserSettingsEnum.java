package com.fenvetro.dxmarket.settings;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Setting type.
 */
public class UserSettingsEnum extends BaseEnum implements ElementContainer {

    /**
     * Both tables must be declared above the constants. Static initializers run in source order,
     * and the blocks below put into them.
     */
    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    /**
     * Each constant's ordinal must equal its position in VALUES, because valueOf looks ordinals
     * up by index.
     */
    public static final UserSettingsEnum UNDEFINED = new UserSettingsEnum("UNDEFINED", 0);

    static {
        VALUES_BY_NAME.put("UNDEFINED", UNDEFINED);
        VALUES.addElement(UNDEFINED);
    }

    public static final UserSettingsEnum PUSH_TOKEN = new UserSettingsEnum("PUSH_TOKEN", 1);

    static {
        VALUES_BY_NAME.put("PUSH_TOKEN", PUSH_TOKEN);
        VALUES.addElement(PUSH_TOKEN);
    }

    /**
     * The registered name is "IP_ADRESSES", and VALUES_BY_NAME uses that same spelling as its key.
     */
    public static final UserSettingsEnum IP_ADDRESSES = new UserSettingsEnum("IP_ADRESSES", 2);

    static {
        VALUES_BY_NAME.put("IP_ADRESSES", IP_ADDRESSES);
        VALUES.addElement(IP_ADDRESSES);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public UserSettingsEnum() {
    }

    /**
     * Constructs new instance with specified name and ordinal.
     *
     * @param name Mnemonic name of enumerated state.
     * @param ordinal Unique ordinal of the enumerated state.
     */
    private UserSettingsEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns UserSettingsEnum object with specified ordinal; throws an exception if the specified ordinal
     * doesn't match any objects.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // Index 0 is UNDEFINED, 1 is PUSH_TOKEN and 2 is IP_ADDRESSES, in the order the static
        // blocks add them.
        UserSettingsEnum state = ordinal >= 0 && ordinal < VALUES.size() ? (UserSettingsEnum) VALUES.elementAt(ordinal) : null;
        if (state == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }

        return state;
    }

    protected void copyTo(UserSettingsEnum copy) {
        super.copyInto(copy);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // Protocol 63 or later only, in both readFrom and writeTo.
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        UserSettingsEnum copy = new UserSettingsEnum();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("UserSettingsEnum{")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
