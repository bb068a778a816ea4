/*
 * Carries the symbol whose comments are requested, on top of the common RequestBase state. The
 * symbol is set through a setter that checks writability and rejects null. It travels after the
 * base state once the registry has at least 83 entries, and it takes part in the field-by-field
 * diff, equality and hash. isDefault compares against the frozen DEFAULT, whose symbol is empty.
 */
package com.fenvetro.dxmarket.comments;

import com.fenvetro.dxmarket.model.common.base.RequestBase;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Запрос на получение комментариев к инструменту.
 */
public class CommentsRequest extends RequestBase implements ElementContainer {
    private String symbol;

    public CommentsRequest() {
        // Starts empty rather than null, the same value DEFAULT holds.
        symbol = "";
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public void setSymbol(String symbol) {
        // Writability is checked before null, and the field changes only after both checks pass.
        checkWritable();
        requireNonNull(symbol);
        this.symbol = symbol;
    }

    protected void copyTo(CommentsRequest destination) {
        // Base state goes through the super call; the symbol is copied by reference, which is
        // harmless because strings are immutable.
        super.copyFrom(destination);
        destination.symbol = symbol;
    }

    public void readFrom(TransferObjectInputStream transferobjectinputstream) throws IOException {
        // This type needs 83 registry entries; a count of 82 throws InvalidObjectException before
        // the base state is read.
        int countOfDifferentObjectsInRegistry = transferobjectinputstream.getFactoryCount();
        if (countOfDifferentObjectsInRegistry < 83)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentObjectsInRegistry).toString());
        super.readFrom(transferobjectinputstream);
        // The symbol is the only field and follows the base state, matching writeTo.
        symbol = transferobjectinputstream.readString();
    }

    public void writeTo(SerializableOutputStream serializableoutputstream) throws IOException {
        int countOfDifferentClassesInRegistry = serializableoutputstream.registrySize();
        if (countOfDifferentClassesInRegistry < 83)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentClassesInRegistry).toString());
        // Mirrors readFrom: base state first, then the symbol.
        super.writeTo(serializableoutputstream);
        serializableoutputstream.writeString(symbol);
    }

    protected void subtractFrom(DiffableObject diffableobject) {
        super.subtractFrom(diffableobject);
        CommentsRequest commentsrequest = (CommentsRequest)diffableobject;
        // The string goes through difference here and through coalesce in addTo.
        symbol = (String)TransferObjects.difference(symbol, commentsrequest.symbol);
    }

    protected void addTo(DiffableObject diffableobject) {
        super.addTo(diffableobject);
        // The cast assumes another CommentsRequest; any other type throws ClassCastException.
        CommentsRequest comments = (CommentsRequest)diffableobject;
        symbol = (String)TransferObjects.coalesce(symbol, comments.symbol);
    }

    public boolean isDefault() {
        // True only when equals finds the base state and the symbol matching the frozen DEFAULT's.
        return equals(DEFAULT);
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        CommentsRequest commentsrequest = (CommentsRequest)obj;
        if (!(symbol != null ? symbol.equals(commentsrequest.symbol) : commentsrequest.symbol == null))
            return false;
        return true;
    }

    public int hashCode() {
        int i = super.hashCode();
        // Extends the base hash with the symbol, 0 standing in for null, in step with equals.
        i = i * 31 + (symbol != null ? symbol.hashCode() : 0);
        return i;
    }

    /**
     * Shared empty request that CommentsResponse starts from; the static block marks it read-only.
     */
    public static final CommentsRequest DEFAULT = new CommentsRequest();

    static {

        DEFAULT.markReadOnly();
    }

    /**
     * Builds a fresh request and fills it through copyTo.
     */
    protected Object createInstance() {
        CommentsRequest commentsrequest = new CommentsRequest();
        copyTo(commentsrequest);
        return commentsrequest;
    }

    /**
     * Produces CommentsRequestTO{symbol=..., <base text>}.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("CommentsRequestTO{");
        stringbuffer.append("symbol=");
        stringbuffer.append(symbol);
        stringbuffer.append(", ");
        stringbuffer.append(super.toString());
        stringbuffer.append("}");
        return stringbuffer.toString();
    }
}
