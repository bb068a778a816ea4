/*
 * Holds an add-comment change request made of a numeric comment id, a symbol and the comment text,
 * and carries it through the transfer-object framework. A read-only defaultInstance with a zero id
 * and empty strings serves as the empty instance and as the baseline for isPersistent. readFrom
 * and writeTo move the three fields in one fixed order and refuse protocol versions below 83.
 * addTo and subtractFrom combine two instances field by field, and createInstance with copyInto
 * builds copies.
 */
package com.fenvetro.dxmarket.comments2;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

public class AddCommentActionRequestTO extends ChangeRequest implements ElementContainer {
    /**
     * Built once and marked read-only in the static block below; emptyInstance returns it and
     * isPersistent compares against it.
     */
    public static final AddCommentActionRequestTO defaultInstance;

    static {
        defaultInstance = new AddCommentActionRequestTO();
        defaultInstance.markReadOnly();
    }

    @Override
    public com.fenvetro.mobtr.api.DiffableObject emptyInstance() {
        return defaultInstance;
    }

    /**
     * Defaults are zero and empty strings, which is exactly the state defaultInstance keeps.
     */
    private long clientCommentId;
    private String symbol = "";
    private String comment = "";

    /**
     * Each setter calls checkWritable before changing a field; the string setters also call
     * requireNonNull, so comment and symbol are never set to null this way.
     */
    public void setClientCommentId(long value) {
        checkWritable();
        clientCommentId = value;
    }

    /**
     * Copies base state through copyStateTo, then the three fields; strings are immutable, so
     * sharing the references lets neither copy change the other's text.
     */
    protected void copyInto(AddCommentActionRequestTO other) {
        super.copyStateTo(other);
        AddCommentActionRequestTO oth = (AddCommentActionRequestTO)other;
        oth.symbol = symbol;
        oth.clientCommentId = clientCommentId;
        oth.comment = comment;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws java.io.IOException {
        // The stream's factory count serves as the protocol version: 82 throws
        // InvalidObjectException before anything is read, while 83 or higher goes on to the base
        // fields.
        int protocolVersion = in.getFactoryCount();
        if (protocolVersion < 83)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.readFrom(in);
        // Wire order is clientCommentId, comment, symbol, and writeTo must match it exactly; it
        // differs from declaration order, so reordering either method alone breaks reading.
        clientCommentId = in.readLong();
        comment = in.readString();
        symbol = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws java.io.IOException {
        // Here the registry size plays the protocol-version role, with the same floor of 83 as
        // readFrom.
        int protocolVersion = out.registrySize();
        if (protocolVersion < 83)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.writeTo(out);
        out.writeLong(clientCommentId);
        out.writeString(comment);
        out.writeString(symbol);
    }

    @Override
    protected void subtractFrom(com.fenvetro.mobtr.api.DiffableObject other) {
        super.subtractFrom(other);
        AddCommentActionRequestTO oth = (AddCommentActionRequestTO)other;
        // The long is combined through TransferObjects.subtract and the strings through
        // difference; addTo pairs the same fields with add and coalesce.
        clientCommentId = TransferObjects.subtract(clientCommentId, oth.clientCommentId);
        comment = (String)TransferObjects.difference(comment, oth.comment);
        symbol = (String)TransferObjects.difference(symbol, oth.symbol);
    }

    public void setComment(String value) {
        checkWritable();
        requireNonNull(value);
        comment = value;
    }

    @Override
    protected void addTo(com.fenvetro.mobtr.api.DiffableObject other) {
        super.addTo(other);
        AddCommentActionRequestTO oth = (AddCommentActionRequestTO)other;
        clientCommentId = TransferObjects.add(clientCommentId, oth.clientCommentId);
        comment = (String)TransferObjects.coalesce(comment, oth.comment);
        symbol = (String)TransferObjects.coalesce(symbol, oth.symbol);
    }

    public void setSymbol(String value) {
        checkWritable();
        requireNonNull(value);
        symbol = value;
    }

    @Override
    public boolean isPersistent() {
        // True only when equals finds this object matching defaultInstance: base state equal,
        // clientCommentId 0, and both strings empty.
        return equals(defaultInstance);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        AddCommentActionRequestTO other = (AddCommentActionRequestTO)obj;
        if (clientCommentId != other.clientCommentId)
            return false;
        if (comment != null ? !comment.equals(other.comment) : other.comment != null)
            return false;
        if (symbol != null ? !symbol.equals(other.symbol) : other.symbol != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The cast keeps only the low 32 bits of the id, so 4294967297 and 1 hash the same; equals
        // still tells them apart.
        result = 31 * result + (int)clientCommentId;
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isMultiPart() {
        return true;
    }

    @Override
    protected Object createInstance() {
        AddCommentActionRequestTO result = new AddCommentActionRequestTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AddCommentActionRequestTO{" + "clientCommentId=" + clientCommentId + ", " + "comment=" + comment + ", " + "symbol=" + symbol + ", " + super.toString() + "}";
    }

}
