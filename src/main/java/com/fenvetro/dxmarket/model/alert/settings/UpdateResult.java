/*
 * A wire enum with three shared constants, DEFAULT, SUCCESS and FAILURE, which the static block
 * registers by name and by ordinal. valueOf turns a received ordinal back into its constant, and
 * isSuccess tells the one good outcome from the rest.
 */
package com.fenvetro.dxmarket.model.alert.settings;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Outcome of an alert settings request as the server reports it.
 */
public class UpdateResult extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final UpdateResult DEFAULT = new UpdateResult("DEFAULT", 0);
    public static final UpdateResult SUCCESS = new UpdateResult("SUCCESS", 1);
    public static final UpdateResult FAILURE = new UpdateResult("FAILURE", 2);

    public UpdateResult() {
    }

    private UpdateResult(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Looks the ordinal up in byOrdinal: ordinal 2 gives FAILURE, while -1 or 3 throws
     * IllegalArgumentException.
     */
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (UpdateResult) byOrdinal.elementAt(ordinal);
    }

    /**
     * True only when this equals the shared SUCCESS constant.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(this);
    }

    protected Object createInstance() {
        UpdateResult to = new UpdateResult();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "UpdateResult{" + super.toString() + "}";
    }

    static {
        // Adding order must follow the ordinals, since valueOf indexes byOrdinal by ordinal.
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("SUCCESS", SUCCESS);
        byOrdinal.addElement(SUCCESS);
        byName.put("FAILURE", FAILURE);
        byOrdinal.addElement(FAILURE);
    }
}
