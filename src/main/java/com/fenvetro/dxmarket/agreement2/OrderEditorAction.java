/*
 * A fixed set of four order editor actions built on BaseEnum, with a lookup by ordinal. The two
 * static tables are declared before the constants, and the static block at the end adds each
 * constant to both tables in ordinal order. As a result, a constant's index in byOrdinal equals
 * its ordinal.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What an OrderEditorRequest asks the server to do with the order being edited.
 */
public class OrderEditorAction extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final OrderEditorAction DEFAULT = new OrderEditorAction("DEFAULT", 0);
    public static final OrderEditorAction VALIDATE = new OrderEditorAction("VALIDATE", 1);
    public static final OrderEditorAction CREATE = new OrderEditorAction("CREATE", 2);
    public static final OrderEditorAction ISSUE = new OrderEditorAction("ISSUE", 3);

    /**
     * Public no-argument constructor, used by createInstance to build a copy that copyTo then
     * fills.
     */
    public OrderEditorAction() {
    }

    private OrderEditorAction(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // Out-of-range ordinals such as -1 or 4 yield null and then IllegalArgumentException
        // rather than an index error from the Vector.
        OrderEditorAction item = ordinal >= 0 && ordinal < byOrdinal.size() ? (OrderEditorAction) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        OrderEditorAction to = new OrderEditorAction();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "OrderEditorAction{" + super.toString() + "}";
    }

    static {
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("VALIDATE", VALIDATE);
        byOrdinal.addElement(VALIDATE);
        byName.put("CREATE", CREATE);
        byOrdinal.addElement(CREATE);
        byName.put("ISSUE", ISSUE);
        byOrdinal.addElement(ISSUE);
    }
}
