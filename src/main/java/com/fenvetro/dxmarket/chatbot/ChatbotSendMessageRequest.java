/*
 * Carries a chatbot message from a client: a numeric client id, the message text and a
 * subscription id, held in a ChangeRequest that the mobtr transfer layer can serialize, diff and
 * freeze. writeTo and readFrom move the three fields after the base class state in one fixed
 * order, and both refuse a stream whose registry has fewer than 101 entries. subtractFrom and
 * addTo work field by field against another instance of this class. DEFAULT, frozen at class load,
 * is what emptyInstance returns and what isPersistent compares against.
 */
package com.fenvetro.dxmarket.chatbot;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ChatbotSendMessageRequest extends ChangeRequest implements ElementContainer {
    /**
     * None of the three fields has a setter in this class, so they change only through readFrom,
     * copyTo, addTo and subtractFrom; clientId starts at 0.
     */
    private long clientId;
    private String message;
    private String subscriptionId;

    /**
     * Both strings start empty rather than null, so equals, hashCode and writeTo meet non-null
     * values on a new object.
     */
    public ChatbotSendMessageRequest() {
        message = "";
        subscriptionId = "";
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Base state is handled by the super call, then each field is copied by reference into
     * destination; strings are immutable, so the shared values cannot be altered through either
     * object.
     */
    protected void copyTo(ChatbotSendMessageRequest destination) {
        super.copyFrom(destination);
        destination.subscriptionId = subscriptionId;
        destination.clientId = clientId;
        destination.message = message;
    }

    public void readFrom(TransferObjectInputStream transferobjectinputstream) throws IOException {
        // The registry size is treated as the protocol version: with fewer than 101 entries, for
        // example 100, the read fails with InvalidObjectException before the base state is
        // consumed.
        int countOfDifferentObjectsInRegistry = transferobjectinputstream.getFactoryCount();
        if (countOfDifferentObjectsInRegistry < 101)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentObjectsInRegistry).toString());
        // Base state comes first, then the fields in the order writeTo emits them (clientId,
        // message, subscriptionId); changing one order without the other misreads every field
        // after the change.
        super.readFrom(transferobjectinputstream);
        clientId = transferobjectinputstream.readLong();
        message = transferobjectinputstream.readString();
        subscriptionId = transferobjectinputstream.readString();
    }

    public void writeTo(SerializableOutputStream serializableoutputstream) throws IOException {
        int countOfDifferentClassesInRegistry = serializableoutputstream.registrySize();
        if (countOfDifferentClassesInRegistry < 101)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentClassesInRegistry).toString());
        // Mirrors readFrom: the same 101 threshold, base state first, then the three fields in
        // name order.
        super.writeTo(serializableoutputstream);
        serializableoutputstream.writeLong(clientId);
        serializableoutputstream.writeString(message);
        serializableoutputstream.writeString(subscriptionId);
    }

    protected void subtractFrom(DiffableObject diffableobject) {
        super.subtractFrom(diffableobject);
        // The cast assumes the argument is another ChatbotSendMessageRequest; any other type
        // throws ClassCastException.
        ChatbotSendMessageRequest chatbotsendmessagerequest = (ChatbotSendMessageRequest)diffableobject;
        // The long goes through subtract and the strings through difference, while addTo handles
        // the same fields with add and coalesce, so a new field needs a matching line in both
        // methods.
        clientId = TransferObjects.subtract(clientId, chatbotsendmessagerequest.clientId);
        message = (String)TransferObjects.difference(message, chatbotsendmessagerequest.message);
        subscriptionId = (String)TransferObjects.difference(subscriptionId, chatbotsendmessagerequest.subscriptionId);
    }

    protected void addTo(DiffableObject diffableobject) {
        super.addTo(diffableobject);
        ChatbotSendMessageRequest chatbotsendmessagerequest = (ChatbotSendMessageRequest)diffableobject;
        clientId = TransferObjects.add(clientId, chatbotsendmessagerequest.clientId);
        message = (String)TransferObjects.coalesce(message, chatbotsendmessagerequest.message);
        subscriptionId = (String)TransferObjects.coalesce(subscriptionId, chatbotsendmessagerequest.subscriptionId);
    }

    public boolean isPersistent() {
        // True only when equals finds the base state and all three fields matching those of the
        // frozen DEFAULT.
        return equals(DEFAULT);
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        ChatbotSendMessageRequest chatbotsendmessagerequest = (ChatbotSendMessageRequest)obj;
        if (clientId != chatbotsendmessagerequest.clientId)
            return false;
        // Null-safe comparison: two null messages count as equal, and null against a non-null
        // value never does.
        if (!(message != null ? message.equals(chatbotsendmessagerequest.message) : chatbotsendmessagerequest.message == null))
            return false;
        if (!(subscriptionId != null ? subscriptionId.equals(chatbotsendmessagerequest.subscriptionId) : chatbotsendmessagerequest.subscriptionId == null))
            return false;
        return true;
    }

    public int hashCode() {
        int i = super.hashCode();
        // The cast keeps only the low 32 bits of clientId: 4294967301 (2^32 + 5) contributes 5,
        // exactly as clientId 5 does, so such ids hash alike while equals still tells them apart.
        i = i * 31 + (int)clientId;
        i = i * 31 + (message != null ? message.hashCode() : 0);
        i = i * 31 + (subscriptionId != null ? subscriptionId.hashCode() : 0);
        return i;
    }

    /**
     * Shared instance built by the no-arg constructor; the static block below marks it read-only
     * before any other code can reach it.
     */
    public static final ChatbotSendMessageRequest DEFAULT = new ChatbotSendMessageRequest();

    static {

        DEFAULT.markReadOnly();
    }

    public boolean isMultiPart() {
        // Returns true for every instance, whatever its field values.
        return true;
    }

    protected Object createInstance() {
        // Builds a fresh instance and fills it through copyTo, so the result carries this object's
        // base state and all three fields.
        ChatbotSendMessageRequest chatbotsendmessagerequest = new ChatbotSendMessageRequest();
        copyTo(chatbotsendmessagerequest);
        return chatbotsendmessagerequest;
    }

    /**
     * Produces ChatbotSendMessageRequestTO{clientId=..., message=..., subscriptionId=..., <base
     * text>}, with the base class text placed last inside the braces.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("ChatbotSendMessageRequestTO{");
        stringbuffer.append("clientId=");
        stringbuffer.append(clientId);
        stringbuffer.append(", ");
        stringbuffer.append("message=");
        stringbuffer.append(message);
        stringbuffer.append(", ");
        stringbuffer.append("subscriptionId=");
        stringbuffer.append(subscriptionId);
        stringbuffer.append(", ");
        stringbuffer.append(super.toString());
        stringbuffer.append("}");
        return stringbuffer.toString();
    }

}
