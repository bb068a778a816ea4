/*
 * Holds one watchlist's attributes as a diffable transfer object: name, description, condition, an
 * editable flag, a nested WatchlistIdTO and an int internal identifier. Setters call checkWritable
 * and then requireNonNull before storing a value. markReadOnly also freezes the nested identifier.
 * readFrom and writeTo move the fields in one fixed order and include the internal identifier only
 * from protocol version 77. addTo and subtractFrom combine the reference fields through coalesce
 * or difference and the int through add or subtract; neither method combines the editable flag.
 */
package com.fenvetro.dxmarket.watchlist;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class WatchlistTO extends DiffableObject implements ElementContainer {

    public static final WatchlistTO DEFAULT = new WatchlistTO();

    static {
        WatchlistTO.DEFAULT.markReadOnly();
    }

    /**
     * Starts as the shared frozen WatchlistIdTO.DEFAULT, so a new watchlist holds a non-null
     * identifier; replace it through setIdentifier rather than editing it in place.
     */
    private WatchlistIdTO identifier = WatchlistIdTO.DEFAULT;
    /**
     * The string fields start empty rather than null.
     */
    private String name = "";
    private String descriptionString = "";
    private String condition = "";
    private boolean editable;
    private int internalIdentifier;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * @see #getIdentifier()
     */
    public void setIdentifier(WatchlistIdTO idv) {
        // checkWritable runs before requireNonNull, so on a frozen object the writability check is
        // the one that fires.
        checkWritable();
        requireNonNull(idv);
        identifier = idv;
    }

    protected void copyInto(WatchlistTO copy) {
        super.copyStateTo(copy);
        // Only references are copied, so the copy shares the same WatchlistIdTO instance as this
        // object.
        copy.identifier = identifier;
        copy.name = name;
        copy.descriptionString = descriptionString;
        copy.condition = condition;
        copy.editable = editable;
        copy.internalIdentifier = internalIdentifier;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.readFrom(in);
        // The read order must match writeTo exactly: condition, description, editable, identifier,
        // internal identifier, name. Moving one field on only one side shifts every later field in
        // the stream.
        condition = in.readString();
        descriptionString = in.readString();
        editable = in.readBoolean();
        // The stream must hold a WatchlistIdTO here, or the cast throws ClassCastException.
        identifier = (WatchlistIdTO)in.readCustomObject();
        // A version-76 stream has no int here, so name follows the identifier directly and
        // internalIdentifier keeps its initial 0; writeTo skips the int under the same test.
        if (version >= 77) {
            internalIdentifier = in.readInt();
        }
        name = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.writeTo(out);
        out.writeString(condition);
        out.writeString(descriptionString);
        out.writeBoolean(editable);
        // Written with writeSerializable and read back by readFrom through readCustomObject.
        out.writeSerializable(identifier);
        if (version >= 77) {
            out.writeInt(internalIdentifier);
        }
        out.writeString(name);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        WatchlistTO selfDelta = (WatchlistTO)delta;
        condition = (String)TransferObjects.difference(condition, selfDelta.condition);
        descriptionString = (String)TransferObjects.difference(descriptionString, selfDelta.descriptionString);
        identifier = (WatchlistIdTO)TransferObjects.difference(identifier, selfDelta.identifier);
        // The int field uses subtract, while the reference fields use difference.
        internalIdentifier = TransferObjects.subtract(internalIdentifier, selfDelta.internalIdentifier);
        name = (String)TransferObjects.difference(name, selfDelta.name);
    }

    /**
     * Watchlist name.
     */
    public void setName(String name) {
        checkWritable();
        requireNonNull(name);
        this.name = name;
    }

    /**
     * Editable flag.
     */
    public void setEditable(boolean editable) {
        checkWritable();
        this.editable = editable;
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        WatchlistTO selfDelta = (WatchlistTO)delta;
        condition = (String)TransferObjects.coalesce(condition, selfDelta.condition);
        descriptionString =
            (String)TransferObjects.coalesce(descriptionString, selfDelta.descriptionString);
        identifier = (WatchlistIdTO)TransferObjects.coalesce(identifier, selfDelta.identifier);
        // The int field uses add, while the reference fields use coalesce.
        internalIdentifier = TransferObjects.add(internalIdentifier, selfDelta.internalIdentifier);
        name = (String)TransferObjects.coalesce(name, selfDelta.name);
    }

    /**
     * Watchlist descriptionString.
     */
    public void setDescriptionString(String descriptionString) {
        checkWritable();
        requireNonNull(descriptionString);
        this.descriptionString = descriptionString;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Watchlist identifier.
     */
    public WatchlistIdTO getIdentifier() {
        return identifier;
    }

    /**
     * Watchlist condition.
     */
    public void setCondition(String cond) {
        checkWritable();
        requireNonNull(cond);
        this.condition = cond;
    }

    public String getName() {
        return name;
    }

    /**
     * @return descriptionString
     */
    public String getDescriptionString() {
        return descriptionString;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) { return false; }
        WatchlistTO tO = (WatchlistTO)o;
        // The comparisons tolerate null, so equals does not throw even if a reference field is
        // null.
        if (condition != null ? !condition.equals(tO.condition) : tO.condition != null) { return false; }
        if (descriptionString != null ? !descriptionString.equals(tO.descriptionString) : tO.descriptionString != null) {
            return false;
        }
        if (editable != tO.editable) { return false; }
        if (identifier != null ? !identifier.equals(tO.identifier) : tO.identifier != null) { return false; }
        if (internalIdentifier != tO.internalIdentifier) { return false; }
        if (name != null ? !name.equals(tO.name) : tO.name != null) { return false; }
        return true;
    }

    /**
     * @return condition
     */
    public String getCondition() {
        return condition;
    }

    /**
     * internal identifier
     */
    public int getInternalIdentifier() {
        return internalIdentifier;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (condition != null ? condition.hashCode() : 0);
        result = 31 * result + (descriptionString != null ? descriptionString.hashCode() : 0);
        // The editable flag adds 1 or 0. The six fields mixed here are the same six that equals
        // compares, so objects that equals treats as equal also get equal hashes.
        result = 31 * result + (editable ? 1 : 0);
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + internalIdentifier;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Only when super.markReadOnly returns true is the nested identifier frozen as well and
        // true returned; otherwise nothing more is done and false is returned.
        if (super.markReadOnly()) {
            identifier.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        // New instances are filled through copyInto, so they share the identifier reference with
        // this object.
        WatchlistTO copy = new WatchlistTO();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchlistTO{" +
            "condition=" + condition + ", " +
            "descriptionString=" + descriptionString + ", " +
            "editable=" + editable + ", " +
            "identifier=" + identifier + ", " +
            "internalIdentifier=" + internalIdentifier + ", " +
            "name=" + name + ", " +
            super.toString() +
            "}";
    }
}
