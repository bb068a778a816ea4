/*
 * Records what an order editor works on as an id with an update flag, plus a separate buy flag.
 * The three init methods set id and update together through init: an empty id with update false
 * for a new order, a given id with update false for a copy, and a given id with update true for an
 * update. The fields are streamed in the order id, update, buy, and subtractFrom and addTo combine
 * only the id.
 */
package com.fenvetro.dxmarket.model.agreement2;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * What an order editor works on: a new order, a new order copied from an existing one, or an
 * update of an existing order, named by its id.
 */
public class OrderEditorContext extends DiffableObject implements ElementContainer {
    public static final OrderEditorContext DEFAULT = new OrderEditorContext();

    /**
     * The empty string is the starting value and the value initEmpty sets for a new order with no
     * source.
     */
    private String id = "";
    private boolean update = false;
    private boolean buy = false;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(OrderEditorContext target) {
        super.copyFrom(target);
        target.id = id;
        target.update = update;
        target.buy = buy;
    }

    /**
     * Must match writeTo exactly: string, update flag, buy flag. The two booleans are positional,
     * so swapping them in only one method exchanges their values.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        id = in.readString();
        update = in.readBoolean();
        buy = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(id);
        out.writeBoolean(update);
        out.writeBoolean(buy);
    }

    /**
     * Only the id is combined here, after the superclass step; update and buy keep their values,
     * and addTo follows the same pattern with coalesce.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrderEditorContext that = (OrderEditorContext) other;
        id = (String) TransferObjects.difference(id, that.id);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrderEditorContext that = (OrderEditorContext) other;
        id = (String) TransferObjects.coalesce(id, that.id);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderEditorContext that = (OrderEditorContext) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (update != that.update) return false;
        if (buy != that.buy) return false;
        return true;
    }

    /**
     * Example: with update true and buy false, the last two steps turn the value h left after the
     * id into (h*31+1)*31.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (id != null ? id.hashCode() : 0);
        result = result * 31 + (update ? 1 : 0);
        result = result * 31 + (buy ? 1 : 0);
        return result;
    }

    protected Object createInstance() {
        OrderEditorContext copy = new OrderEditorContext();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "OrderEditorContext{" + "id=" + id + ", " + "update=" + update + ", " + super.toString() + "}";
    }

    public String getId() {
        return id;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * A new order from scratch.
     */
    public void initEmpty() {
        init("", false);
    }

    /**
     * A new order that starts from the existing order with this id.
     */
    public void initForRecord(String orderId) {
        init(orderId, false);
    }

    /**
     * An update of the existing order with this id.
     */
    public void initForUpdate(String orderId) {
        init(orderId, true);
    }

    /**
     * Shared by the three init methods so that id and update change together. checkWritable runs
     * before requireNonNull, and both fields are assigned only after both calls return.
     */
    private void init(String orderId, boolean update) {
        checkWritable();
        requireNonNull(orderId);
        this.id = orderId;
        this.update = update;
    }

    public boolean isBuy() {
        return buy;
    }

    /**
     * Independent of init: buy is never touched by the init methods, so it keeps its value across
     * initEmpty, initForRecord and initForUpdate.
     */
    public void setBuy(boolean buy) {
        checkWritable();
        this.buy = buy;
    }
}
