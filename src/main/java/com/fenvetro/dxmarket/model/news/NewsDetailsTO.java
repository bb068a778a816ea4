/*
 * Carries the body text of a news item together with its NewsItem and a NewsSideEnum value.
 * Writing, reading, diffing and merging handle body, then itemTO, then side, after the superclass
 * state. markReadOnly cascades to the two nested objects but not to the immutable body string.
 * copyInto makes a shallow copy used by createInstance, and emptyInstance returns the read-only
 * DEFAULT.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Full text of a news item with the headline it belongs to and its trading signal.
 */
public class NewsDetailsTO extends DiffableObject implements ElementContainer {
    public static final NewsDetailsTO DEFAULT = new NewsDetailsTO();

    /**
     * Defaults are an empty body, the shared NewsItem.EMPTY and NewsSideEnum.NONE, so a new
     * instance refers to those shared objects.
     */
    private String body = "";
    private NewsItem itemTO = NewsItem.EMPTY;
    private NewsSideEnum side = NewsSideEnum.NONE;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Assigns the nested item and side by reference, so the copy from createInstance shares them
     * with this object.
     */
    protected void copyInto(NewsDetailsTO target) {
        super.copyFrom(target);
        target.body = body;
        target.itemTO = itemTO;
        target.side = side;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        body = in.readString();
        // Body comes as a string, while item and side are custom objects cast to their types; the
        // order must match writeTo.
        itemTO = (NewsItem) in.readCustomObject();
        side = (NewsSideEnum) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(body);
        // Nested objects go through writeSerializable and the body through writeString, the
        // pairing readFrom expects.
        out.writeSerializable(itemTO);
        out.writeSerializable(side);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsDetailsTO that = (NewsDetailsTO) other;
        body = (String) TransferObjects.difference(body, that.body);
        // Uses TransferObjects.difference for all three fields, including the nested item and the
        // side value, and casts each result back.
        itemTO = (NewsItem) TransferObjects.difference(itemTO, that.itemTO);
        side = (NewsSideEnum) TransferObjects.difference(side, that.side);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsDetailsTO that = (NewsDetailsTO) other;
        body = (String) TransferObjects.coalesce(body, that.body);
        // TransferObjects.coalesce per field, in the same body, item, side order as subtractFrom.
        itemTO = (NewsItem) TransferObjects.coalesce(itemTO, that.itemTO);
        side = (NewsSideEnum) TransferObjects.coalesce(side, that.side);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NewsDetailsTO that = (NewsDetailsTO) o;
        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        if (itemTO != null ? !itemTO.equals(that.itemTO) : that.itemTO != null) return false;
        if (side != null ? !side.equals(that.side) : that.side != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // result * 31 plus each field's hash in equals order; a null field adds 0.
        result = result * 31 + (body != null ? body.hashCode() : 0);
        result = result * 31 + (itemTO != null ? itemTO.hashCode() : 0);
        result = result * 31 + (side != null ? side.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // itemTO and side are frozen only when the superclass call returns true, so calling again
        // on a frozen object returns false and does nothing more.
        if (super.markReadOnly()) {
            itemTO.markReadOnly();
            side.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        NewsDetailsTO copy = new NewsDetailsTO();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "NewsDetailsTO{" + "body=" + body + ", " + "itemTO=" + itemTO + ", " + "side=" + side + ", " + super.toString() + "}";
    }

    public String getBody() {
        return body;
    }

    public NewsItem getItemTO() {
        return itemTO;
    }

    public NewsSideEnum getSide() {
        return side;
    }
}
