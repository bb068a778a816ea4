/*
 * Describes an order group by a numeric id and a name, as a DiffableObject that can be written to
 * and read from the transfer streams and combined with another group field by field. Three shared
 * instances are marked read-only while the class loads: the empty group and the groups with ids 1
 * and 2. Copies go through createInstance, which starts from the public constructor and takes both
 * fields through copyTo.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A group of an account's orders (for example the working or the done orders) under which the
 * server lists them; the key of the per-account order maps of OrdersResponse.
 */
public class OrdersGroup extends DiffableObject implements ElementContainer {
    /**
     * The group with the field defaults, id 0 and an empty name, which emptyInstance returns.
     */
    public static final OrdersGroup DEFAULT = new OrdersGroup();

    /**
     * The two groups the orders screens read: the stock orders and the derivatives orders.
     */
    public static final OrdersGroup FIRST_LIST = new OrdersGroup(1, "FIRST_LIST");
    public static final OrdersGroup SECOND_LIST = new OrdersGroup(2, "SECOND_LIST");

    static {
        // Runs after the three constants are built because it follows them in the source; from
        // here on the shared groups are read-only.
        DEFAULT.markReadOnly();
        FIRST_LIST.markReadOnly();
        SECOND_LIST.markReadOnly();
    }

    private int id;
    private String name = "";

    public OrdersGroup() {
    }

    /**
     * Private, so in this class only the constants get an id and name this way; other groups get
     * theirs through readFrom or copyTo.
     */
    private OrdersGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(OrdersGroup target) {
        super.copyStateTo(target);
        target.id = id;
        target.name = name;
    }

    /**
     * Reads id and then name after the base state, the order writeTo uses; swapping either pair
     * breaks the stream format.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        id = in.readInt();
        name = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(id);
        out.writeString(name);
    }

    /**
     * Combines field by field through TransferObjects, the id as a number with subtract and the
     * name with difference; addTo mirrors this with add and coalesce.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrdersGroup that = (OrdersGroup) other;
        id = TransferObjects.subtract(id, that.id);
        name = (String) TransferObjects.difference(name, that.name);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrdersGroup that = (OrdersGroup) other;
        id = TransferObjects.add(id, that.id);
        name = (String) TransferObjects.coalesce(name, that.name);
    }

    /**
     * Compares the base state first, then id and name, with a null-tolerant check on the name.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        OrdersGroup that = (OrdersGroup) o;
        if (id != that.id) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Folds the same fields equals compares, so equal groups hash alike; with base hash h, id
        // 2 and name n the result is 31 * (31 * h + 2) + n.hashCode().
        result = 31 * result + id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        OrdersGroup copy = new OrdersGroup();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "OrdersGroup{" + "id=" + id + ", " + "name=" + name + ", " + super.toString() + "}";
    }
}
