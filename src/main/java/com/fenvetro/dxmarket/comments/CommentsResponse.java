/*
 * Delivers comments data as a LiveObjectData holding the CommentsRequest it answers and a
 * CommentsUserInfo. Serialization needs at least 83 registry entries and adds the info object,
 * ahead of the request, only from 84; with a count of 83 the info field keeps its current value on
 * read. subtractFrom and addTo diff both references, and markReadOnly freezes them with the
 * response. mutableRequest swaps the held request for the result of writableCopy and returns it.
 * DEFAULT references CommentsRequest.DEFAULT and CommentsUserInfo.DEFAULT.
 */
package com.fenvetro.dxmarket.comments;

import com.fenvetro.dxmarket.comments3.CommentsUserInfo;
import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Ответ на запрос комментариев.
 */
public class CommentsResponse extends LiveObjectData implements ElementContainer {
    private CommentsRequest request;
    private CommentsUserInfo info;

    /**
     * Both fields start as shared DEFAULT instances, not null, because markReadOnly and writeTo
     * use them without null checks.
     */
    public CommentsResponse() {
        request = CommentsRequest.DEFAULT;

        info = CommentsUserInfo.DEFAULT;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(CommentsResponse destination) {
        // Shallow copy: destination references the same request and info objects as this response.
        super.copyFrom(destination);
        destination.request = request;
        destination.info = info;
    }

    public void readFrom(TransferObjectInputStream transferobjectinputstream) throws IOException {
        int countOfDifferentObjectsInRegistry = transferobjectinputstream.getFactoryCount();
        // A count of 83 reads only the request after the base state, and 84 or more reads info
        // first; below 83 the read fails.
        if (countOfDifferentObjectsInRegistry < 83)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentObjectsInRegistry).toString());
        super.readFrom(transferobjectinputstream);
        // With exactly 83 entries info is skipped and keeps its prior value, which is
        // CommentsUserInfo.DEFAULT on a new response.
        if (countOfDifferentObjectsInRegistry >= 84)
            info = (CommentsUserInfo)transferobjectinputstream.readCustomObject();
        request = (CommentsRequest)transferobjectinputstream.readCustomObject();
    }

    public void writeTo(SerializableOutputStream serializableoutputstream) throws IOException {
        int countOfDifferentClassesInRegistry = serializableoutputstream.registrySize();
        if (countOfDifferentClassesInRegistry < 83)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentClassesInRegistry).toString());
        super.writeTo(serializableoutputstream);
        // The same 84 cut-off as readFrom keeps the two sides aligned; info goes before request in
        // both methods.
        if (countOfDifferentClassesInRegistry >= 84)
            serializableoutputstream.writeSerializable(info);
        serializableoutputstream.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject diffableobject) {
        super.subtractFrom(diffableobject);
        // The cast assumes another CommentsResponse; both references go through difference, which
        // addTo pairs with coalesce.
        CommentsResponse commentsresponse = (CommentsResponse)diffableobject;
        info = (CommentsUserInfo)TransferObjects.difference(info, commentsresponse.info);
        request = (CommentsRequest)TransferObjects.difference(request, commentsresponse.request);
    }

    public ChangeRequest getRequest() {
        // Returns the held request itself, which on a new response is the frozen
        // CommentsRequest.DEFAULT.
        return request;
    }

    protected void addTo(DiffableObject diffableobject) {
        super.addTo(diffableobject);
        CommentsResponse commentsresponse = (CommentsResponse)diffableobject;
        info = (CommentsUserInfo)TransferObjects.coalesce(info, commentsresponse.info);
        request = (CommentsRequest)TransferObjects.coalesce(request, commentsresponse.request);
    }

    public CommentsUserInfo getInfo() {
        return info;
    }

    public ChangeRequest mutableRequest() {
        // Replaces the held request with the result of writableCopy and returns that same object,
        // so edits made to it are what this response later serializes and compares.
        return request = (CommentsRequest)request.writableCopy();
    }

    public boolean markReadOnly() {
        // Info and request are frozen only when the base call returns true; otherwise they are
        // left as they are and false is returned.
        if (super.markReadOnly()) {
            info.markReadOnly();
            request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        CommentsResponse commentsresponse = (CommentsResponse)obj;
        // Both references are compared null-safely after the base check, and hashCode folds the
        // same two.
        if (!(info != null ? info.equals(commentsresponse.info) : commentsresponse.info == null))
            return false;
        if (!(request != null ? request.equals(commentsresponse.request) : commentsresponse.request == null))
            return false;
        return true;
    }

    public int hashCode() {
        int i = super.hashCode();
        i = i * 31 + (info != null ? info.hashCode() : 0);
        i = i * 31 + (request != null ? request.hashCode() : 0);
        return i;
    }

    /**
     * Shared empty response; the static block freezes it and, through markReadOnly, the two
     * DEFAULT objects it references.
     */
    public static final CommentsResponse DEFAULT = new CommentsResponse();

    static {

        DEFAULT.markReadOnly();
    }

    /**
     * Builds a fresh response and fills it through copyTo, so it shares request and info with this
     * one.
     */
    protected Object createInstance() {
        CommentsResponse commentsresponse = new CommentsResponse();
        copyTo(commentsresponse);
        return commentsresponse;
    }

    /**
     * Labels appear as infoTO= and requestTO=, so log text uses those keys rather than the field
     * names.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("CommentsResponseTO{");
        stringbuffer.append("infoTO=");
        stringbuffer.append(info);
        stringbuffer.append(", ");
        stringbuffer.append("requestTO=");
        stringbuffer.append(request);
        stringbuffer.append(", ");
        stringbuffer.append(super.toString());
        stringbuffer.append("}");
        return stringbuffer.toString();
    }
}
