/*
 * Answers a chatbot send as an UpdateResponse that holds the originating
 * ChatbotSendMessageRequest, a list of messages and an ErrorInfo. Serialization writes the base
 * state, then error, messagesList and request as nested serializable objects, with the same
 * 101-entry registry minimum as the request class. subtractFrom and addTo diff the three
 * references field by field, and markReadOnly freezes the nested objects together with the
 * response. getUpdatedRequest replaces the held request with the result of writableCopy. DEFAULT
 * is the frozen empty instance.
 */
package com.fenvetro.dxmarket.chatbot;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ChatbotSendMessageResponse extends UpdateResponse implements ElementContainer {
    /**
     * Starts as the shared ChatbotSendMessageRequest.DEFAULT; getChange returns it as is, and
     * getUpdatedRequest replaces it.
     */
    private ChatbotSendMessageRequest request;
    private ElementList messagesList;
    private ErrorInfo error;

    /**
     * Each field starts as a shared constant rather than null, which markReadOnly and writeTo rely
     * on because they use the fields without null checks.
     */
    public ChatbotSendMessageResponse() {
        messagesList = ElementList.EMPTY_LIST;
        request = ChatbotSendMessageRequest.DEFAULT;
        error = ErrorInfo.INSTANCE;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shallow copy: destination ends up referencing the same list, request and error objects as
     * this response.
     */
    protected void copyTo(ChatbotSendMessageResponse destination) {
        super.copyFrom(destination);
        destination.messagesList = messagesList;
        destination.request = request;
        destination.error = error;
    }

    public void readFrom(TransferObjectInputStream transferobjectinputstream) throws IOException {
        // The same 101-entry threshold as the request class; a count of 100 throws
        // InvalidObjectException before the base state is read.
        int countOfDifferentObjectsInRegistry = transferobjectinputstream.getFactoryCount();
        if (countOfDifferentObjectsInRegistry < 101)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentObjectsInRegistry).toString());
        super.readFrom(transferobjectinputstream);
        // Each nested object comes back through readCustomObject and is cast to its field type;
        // the order error, messagesList, request must match writeTo, or the casts fail or data
        // lands in the wrong field.
        error = (ErrorInfo)transferobjectinputstream.readCustomObject();
        messagesList = (ElementList)transferobjectinputstream.readCustomObject();
        request = (ChatbotSendMessageRequest)transferobjectinputstream.readCustomObject();
    }

    public void writeTo(SerializableOutputStream serializableoutputstream) throws IOException {
        int countOfDifferentClassesInRegistry = serializableoutputstream.registrySize();
        if (countOfDifferentClassesInRegistry < 101)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentClassesInRegistry).toString());
        super.writeTo(serializableoutputstream);
        // Nested objects are written whole with writeSerializable, in exactly the order readFrom
        // reads them back.
        serializableoutputstream.writeSerializable(error);
        serializableoutputstream.writeSerializable(messagesList);
        serializableoutputstream.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject diffableobject) {
        super.subtractFrom(diffableobject);
        // The cast assumes another ChatbotSendMessageResponse; any other type throws
        // ClassCastException.
        ChatbotSendMessageResponse chatbotsendmessageresponse = (ChatbotSendMessageResponse)diffableobject;
        // Every field here is an object, so all three go through difference, and addTo pairs them
        // with coalesce.
        error = (ErrorInfo)TransferObjects.difference(error, chatbotsendmessageresponse.error);
        messagesList = (ElementList)TransferObjects.difference(messagesList, chatbotsendmessageresponse.messagesList);
        request = (ChatbotSendMessageRequest)TransferObjects.difference(request, chatbotsendmessageresponse.request);
    }

    public ChangeRequest getChange() {
        // Returns the held request itself, which on a new response is the frozen
        // ChatbotSendMessageRequest.DEFAULT.
        return request;
    }

    protected void addTo(DiffableObject diffableobject) {
        super.addTo(diffableobject);
        ChatbotSendMessageResponse chatbotsendmessageresponse = (ChatbotSendMessageResponse)diffableobject;
        error = (ErrorInfo)TransferObjects.coalesce(error, chatbotsendmessageresponse.error);
        messagesList = (ElementList)TransferObjects.coalesce(messagesList, chatbotsendmessageresponse.messagesList);
        request = (ChatbotSendMessageRequest)TransferObjects.coalesce(request, chatbotsendmessageresponse.request);
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        ChatbotSendMessageResponse chatbotsendmessageresponse = (ChatbotSendMessageResponse)obj;
        if (!(error != null ? error.equals(chatbotsendmessageresponse.error) : chatbotsendmessageresponse.error == null))
            return false;
        if (!(messagesList != null ? messagesList.equals(chatbotsendmessageresponse.messagesList) : chatbotsendmessageresponse.messagesList == null))
            return false;
        if (!(request != null ? request.equals(chatbotsendmessageresponse.request) : chatbotsendmessageresponse.request == null))
            return false;
        return true;
    }

    public int hashCode() {
        int i = super.hashCode();
        i = i * 31 + (error != null ? error.hashCode() : 0);
        i = i * 31 + (messagesList != null ? messagesList.hashCode() : 0);
        i = i * 31 + (request != null ? request.hashCode() : 0);
        return i;
    }

    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs before the field changes; the assignment then makes this response
        // keep and return the same writable copy, so later edits to it are what this response
        // serializes and compares.
        checkWritable();
        return request = (ChatbotSendMessageRequest)request.writableCopy();
    }

    public boolean markReadOnly() {
        // Nested objects are frozen only when the base call returns true; when it returns false
        // they are left as they are and false is passed back.
        if (super.markReadOnly()) {
            error.markReadOnly();
            messagesList.markReadOnly();
            request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    protected Object createInstance() {
        // Builds a fresh response and fills it through copyTo, so it shares the nested objects
        // with this one.
        ChatbotSendMessageResponse chatbotsendmessageresponse = new ChatbotSendMessageResponse();
        copyTo(chatbotsendmessageresponse);
        return chatbotsendmessageresponse;
    }

    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        // Produces ChatbotSendMessageResponseTO{error=..., messagesList=..., request=..., <base
        // text>}, with each nested object rendered through its own toString.
        stringbuffer.append("ChatbotSendMessageResponseTO{");
        stringbuffer.append("error=");
        stringbuffer.append(error);
        stringbuffer.append(", ");
        stringbuffer.append("messagesList=");
        stringbuffer.append(messagesList);
        stringbuffer.append(", ");
        stringbuffer.append("request=");
        stringbuffer.append(request);
        stringbuffer.append(", ");
        stringbuffer.append(super.toString());
        stringbuffer.append("}");
        return stringbuffer.toString();
    }

    /**
     * Holds the constructor defaults; when the static block's markReadOnly call gets true from the
     * base class, it also calls markReadOnly on ErrorInfo.INSTANCE, ElementList.EMPTY_LIST and
     * ChatbotSendMessageRequest.DEFAULT, which every new response shares.
     */
    public static final ChatbotSendMessageResponse DEFAULT = new ChatbotSendMessageResponse();

    static {

        DEFAULT.markReadOnly();
    }

}
