/*
 * Models one comment as a diffable transfer object: server and client ids, a time value, an
 * ownership flag, author name, text, platform type and a list of attachments. Setters call
 * checkWritable before assigning and reject null for object values; identifier, username and
 * attachments have no setter and change only through readFrom, copyTo, addTo and subtractFrom.
 * writeTo and readFrom gate on registry size: they need at least 83 entries and carry the
 * attachment list only from 86 up. markReadOnly freezes the platform type and attachment list
 * along with the comment, and the frozen DEFAULT is the empty instance.
 */
package com.fenvetro.dxmarket.comments;

import com.fenvetro.dxmarket.model.common.PlatformType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class Comment extends DiffableObject implements ElementContainer {
    private long identifier;
    private long clientCommentId;
    private long time;
    private boolean own;
    private String username;
    private String comment;
    private PlatformType platformType;
    private ElementList attachments;

    /**
     * Strings start empty and the object fields start as shared defaults, never null, because
     * markReadOnly calls attachments and platformType without null checks.
     */
    public Comment() {

        username = "";
        comment = "";
        platformType = PlatformType.DEFAULT;
        attachments = ElementList.EMPTY_LIST;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Guarded only by checkWritable; any long, including 0 or a negative value, is accepted.
     */
    public void setTime(long time) {
        checkWritable();
        this.time = time;
    }

    public void setPlatformType(PlatformType platformtype) {
        checkWritable();
        // Null is rejected here, which keeps platformType non-null for markReadOnly and the other
        // methods that call it.
        requireNonNull(platformtype);
        platformType = platformtype;
    }

    protected void copyTo(Comment destination) {
        // copyStateTo carries the base state; the remaining fields are copied by reference, so the
        // destination shares this comment's attachment list and platform type objects.
        super.copyStateTo(destination);
        destination.identifier = identifier;
        destination.clientCommentId = clientCommentId;
        destination.username = username;
        destination.time = time;
        destination.comment = comment;
        destination.own = own;
        destination.platformType = platformType;
        destination.attachments = attachments;
    }

    public void readFrom(TransferObjectInputStream transferobjectinputstream) throws IOException {
        int countOfDifferentObjectsInRegistry = transferobjectinputstream.getFactoryCount();
        // Below 83 entries the class cannot be exchanged and the read fails; a count from 83 to 85
        // reads a comment without attachments, and 86 or more reads the list first.
        if (countOfDifferentObjectsInRegistry < 83)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentObjectsInRegistry).toString());
        super.readFrom(transferobjectinputstream);
        // With a count of 83, 84 or 85 no list is read, and attachments keeps whatever it held,
        // ElementList.EMPTY_LIST on a newly constructed object.
        if (countOfDifferentObjectsInRegistry >= 86)
            attachments = (ElementList)transferobjectinputstream.readCustomObject();
        // The remaining seven fields follow in name order and must stay in step with writeTo.
        clientCommentId = transferobjectinputstream.readLong();
        comment = transferobjectinputstream.readString();
        identifier = transferobjectinputstream.readLong();
        own = transferobjectinputstream.readBoolean();
        platformType = (PlatformType)transferobjectinputstream.readCustomObject();
        time = transferobjectinputstream.readLong();
        username = transferobjectinputstream.readString();
    }

    public void writeTo(SerializableOutputStream serializableoutputstream) throws IOException {
        int countOfDifferentClassesInRegistry = serializableoutputstream.registrySize();
        if (countOfDifferentClassesInRegistry < 83)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentClassesInRegistry).toString());
        super.writeTo(serializableoutputstream);
        // The same 86 cut-off as readFrom; sending the list to a peer below 86 would shift every
        // later field on the reading side.
        if (countOfDifferentClassesInRegistry >= 86)
            serializableoutputstream.writeSerializable(attachments);
        serializableoutputstream.writeLong(clientCommentId);
        serializableoutputstream.writeString(comment);
        serializableoutputstream.writeLong(identifier);
        serializableoutputstream.writeBoolean(own);
        serializableoutputstream.writeSerializable(platformType);
        serializableoutputstream.writeLong(time);
        serializableoutputstream.writeString(username);
    }

    protected void subtractFrom(DiffableObject diffableobject) {
        super.subtractFrom(diffableobject);
        // The cast assumes another Comment; any other type throws ClassCastException.
        Comment comment1 = (Comment)diffableobject;
        // Longs use subtract and references use difference, field for field as addTo does with add
        // and coalesce; the boolean own appears in neither method, so it keeps the value this
        // object already holds.
        attachments = (ElementList)TransferObjects.difference(attachments, comment1.attachments);
        clientCommentId = TransferObjects.subtract(clientCommentId, comment1.clientCommentId);
        comment = (String)TransferObjects.difference(comment, comment1.comment);
        identifier = TransferObjects.subtract(identifier, comment1.identifier);
        platformType = (PlatformType)TransferObjects.difference(platformType, comment1.platformType);
        time = TransferObjects.subtract(time, comment1.time);
        username = (String)TransferObjects.difference(username, comment1.username);
    }

    public void setComment(String comment1) {
        checkWritable();
        // Null is rejected before assignment; an empty string is accepted and is also the starting
        // value.
        requireNonNull(comment1);
        comment = comment1;
    }

    /**
     * Only writability is checked; 0, the starting value, is accepted like any other long.
     */
    public void setClientCommentId(long l) {
        checkWritable();
        clientCommentId = l;
    }

    public long getIdentifier() {
        return identifier;
    }

    public String getUsername() {
        return username;
    }

    public long getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    public long getClientCommentId() {
        return clientCommentId;
    }

    public void setOwn(boolean flag) {
        checkWritable();
        own = flag;
    }

    public boolean isOwn() {
        return own;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    protected void addTo(DiffableObject diffableobject) {
        super.addTo(diffableobject);
        Comment comment1 = (Comment)diffableobject;
        attachments = (ElementList)TransferObjects.coalesce(attachments, comment1.attachments);
        // Each long is combined with add and each reference with coalesce, the same seven fields
        // subtractFrom handles.
        clientCommentId = TransferObjects.add(clientCommentId, comment1.clientCommentId);
        comment = (String)TransferObjects.coalesce(comment, comment1.comment);
        identifier = TransferObjects.add(identifier, comment1.identifier);
        platformType = (PlatformType)TransferObjects.coalesce(platformType, comment1.platformType);
        time = TransferObjects.add(time, comment1.time);
        username = (String)TransferObjects.coalesce(username, comment1.username);
    }

    public ElementList getAttachments() {
        return attachments;
    }

    public boolean equals(Object obj) {
        // All eight fields take part, own included, and hashCode uses the same eight, so equal
        // comments hash alike.
        if (!super.equals(obj))
            return false;
        Comment comment1 = (Comment)obj;
        if (!(attachments != null ? attachments.equals(comment1.attachments) : comment1.attachments == null))
            return false;
        if (clientCommentId != comment1.clientCommentId)
            return false;
        if (!(comment != null ? comment.equals(comment1.comment) : comment1.comment == null))
            return false;
        if (identifier != comment1.identifier)
            return false;
        if (own != comment1.own)
            return false;
        if (!(platformType != null ? platformType.equals(comment1.platformType) : comment1.platformType == null))
            return false;
        if (time != comment1.time)
            return false;
        if (!(username != null ? username.equals(comment1.username) : comment1.username == null))
            return false;
        return true;
    }

    public int hashCode() {
        int i = super.hashCode();
        i = i * 31 + (attachments != null ? attachments.hashCode() : 0);
        // Each long is cut to its low 32 bits: time 4294967296 (2^32) contributes 0, just as time
        // 0 does; own counts as 1 or 0.
        i = i * 31 + (int)clientCommentId;
        i = i * 31 + (comment != null ? comment.hashCode() : 0);
        i = i * 31 + (int)identifier;
        i = i * 31 + (own ? 1 : 0);
        i = i * 31 + (platformType != null ? platformType.hashCode() : 0);
        i = i * 31 + (int)time;
        i = i * 31 + (username != null ? username.hashCode() : 0);
        return i;
    }

    public boolean markReadOnly() {
        // The list and platform type are frozen only when the base call returns true; the strings
        // and primitives need no freezing.
        if (super.markReadOnly()) {
            attachments.markReadOnly();
            platformType.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared empty comment; the static block freezes it together with the EMPTY_LIST and
     * PlatformType.DEFAULT it references.
     */
    public static final Comment DEFAULT = new Comment();

    static {

        DEFAULT.markReadOnly();
    }

    /**
     * Builds a fresh comment and fills it through copyTo, so it shares the attachment list and
     * platform type with this one.
     */
    protected Object createInstance() {
        Comment comment1 = new Comment();
        copyTo(comment1);
        return comment1;
    }

    /**
     * Lists the fields in name order inside CommentTO{...}, with the base class text last.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("CommentTO{");
        stringbuffer.append("attachments=");
        stringbuffer.append(attachments);
        stringbuffer.append(", ");
        stringbuffer.append("clientCommentId=");
        stringbuffer.append(clientCommentId);
        stringbuffer.append(", ");
        stringbuffer.append("comment=");
        stringbuffer.append(comment);
        stringbuffer.append(", ");
        stringbuffer.append("identifier=");
        stringbuffer.append(identifier);
        stringbuffer.append(", ");
        stringbuffer.append("own=");
        stringbuffer.append(own);
        stringbuffer.append(", ");
        stringbuffer.append("platformType=");
        stringbuffer.append(platformType);
        stringbuffer.append(", ");
        stringbuffer.append("time=");
        stringbuffer.append(time);
        stringbuffer.append(", ");
        stringbuffer.append("username=");
        stringbuffer.append(username);
        stringbuffer.append(", ");
        stringbuffer.append(super.toString());
        stringbuffer.append("}");
        return stringbuffer.toString();
    }
}
