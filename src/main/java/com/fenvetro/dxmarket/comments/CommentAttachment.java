/*
 * Holds three strings, a name, an image URL and a preview image URL, in a diffable transfer object
 * that offers getters for the two URLs and no setters. Its values therefore come only from
 * readFrom, copyTo, addTo and subtractFrom. Serialization needs a registry of at least 86 entries,
 * the count from which Comment starts sending its attachment list, and writes the strings after
 * the base state in name order. DEFAULT, with all three strings empty, is the frozen empty
 * instance.
 */
package com.fenvetro.dxmarket.comments;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CommentAttachment extends DiffableObject implements ElementContainer {
    private String name;
    private String imageUrl;
    private String previewImageUrl;

    /**
     * All three start empty rather than null, so equals, hashCode and writeTo meet non-null values
     * on a new object.
     */
    public CommentAttachment() {
        name = "";
        imageUrl = "";
        previewImageUrl = "";
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * copyStateTo carries the base state, then the strings are copied by reference; being
     * immutable, they cannot be altered through either object.
     */
    protected void copyTo(CommentAttachment destination) {
        super.copyStateTo(destination);
        destination.name = name;
        destination.previewImageUrl = previewImageUrl;
        destination.imageUrl = imageUrl;
    }

    public void readFrom(TransferObjectInputStream transferobjectinputstream) throws IOException {
        // This type needs 86 registry entries; a count of 85 throws InvalidObjectException before
        // the base state is read.
        int countOfDifferentObjectsInRegistry = transferobjectinputstream.getFactoryCount();
        if (countOfDifferentObjectsInRegistry < 86)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentObjectsInRegistry).toString());
        super.readFrom(transferobjectinputstream);
        // The order imageUrl, name, previewImageUrl must match writeTo; swapping two reads
        // silently puts one string into the other's field, because all three have the same type.
        imageUrl = transferobjectinputstream.readString();
        name = transferobjectinputstream.readString();
        previewImageUrl = transferobjectinputstream.readString();
    }

    public void writeTo(SerializableOutputStream serializableoutputstream) throws IOException {
        int countOfDifferentClassesInRegistry = serializableoutputstream.registrySize();
        if (countOfDifferentClassesInRegistry < 86)
            throw new InvalidObjectException((new StringBuffer()).append("Unable to serialize/deserialize this class for protocol version ").append(countOfDifferentClassesInRegistry).toString());
        super.writeTo(serializableoutputstream);
        // Mirrors readFrom: the same 86 threshold, base state first, then the strings in name
        // order.
        serializableoutputstream.writeString(imageUrl);
        serializableoutputstream.writeString(name);
        serializableoutputstream.writeString(previewImageUrl);
    }

    protected void subtractFrom(DiffableObject diffableobject) {
        super.subtractFrom(diffableobject);
        // The cast assumes another CommentAttachment; each string then goes through difference,
        // which addTo pairs with coalesce.
        CommentAttachment commentattachment = (CommentAttachment)diffableobject;
        imageUrl = (String)TransferObjects.difference(imageUrl, commentattachment.imageUrl);
        name = (String)TransferObjects.difference(name, commentattachment.name);
        previewImageUrl = (String)TransferObjects.difference(previewImageUrl, commentattachment.previewImageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    protected void addTo(DiffableObject diffableobject) {
        super.addTo(diffableobject);
        // The cast assumes another CommentAttachment; each string is combined with coalesce,
        // mirroring subtractFrom field for field.
        CommentAttachment commentattachment = (CommentAttachment)diffableobject;
        imageUrl = (String)TransferObjects.coalesce(imageUrl, commentattachment.imageUrl);
        name = (String)TransferObjects.coalesce(name, commentattachment.name);
        previewImageUrl = (String)TransferObjects.coalesce(previewImageUrl, commentattachment.previewImageUrl);
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        // All three strings are compared null-safely after the base class check, and hashCode uses
        // the same three.
        CommentAttachment commentattachment = (CommentAttachment)obj;
        if (!(imageUrl != null ? imageUrl.equals(commentattachment.imageUrl) : commentattachment.imageUrl == null))
            return false;
        if (!(name != null ? name.equals(commentattachment.name) : commentattachment.name == null))
            return false;
        if (!(previewImageUrl != null ? previewImageUrl.equals(commentattachment.previewImageUrl) : commentattachment.previewImageUrl == null))
            return false;
        return true;
    }

    public int hashCode() {
        int i = super.hashCode();
        // Standard 31-multiplier fold over the same fields equals compares, with 0 standing in for
        // a null string.
        i = i * 31 + (imageUrl != null ? imageUrl.hashCode() : 0);
        i = i * 31 + (name != null ? name.hashCode() : 0);
        i = i * 31 + (previewImageUrl != null ? previewImageUrl.hashCode() : 0);
        return i;
    }

    /**
     * Shared empty attachment; the static block marks it read-only right after construction.
     */
    public static final CommentAttachment DEFAULT = new CommentAttachment();

    static {

        DEFAULT.markReadOnly();
    }

    /**
     * Builds a fresh attachment and fills it through copyTo.
     */
    protected Object createInstance() {
        CommentAttachment commentattachment = new CommentAttachment();
        copyTo(commentattachment);
        return commentattachment;
    }

    /**
     * Produces CommentAttachmentTO{imageUrl=..., name=..., previewImageUrl=..., <base text>}.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("CommentAttachmentTO{");
        stringbuffer.append("imageUrl=");
        stringbuffer.append(imageUrl);
        stringbuffer.append(", ");
        stringbuffer.append("name=");
        stringbuffer.append(name);
        stringbuffer.append(", ");
        stringbuffer.append("previewImageUrl=");
        stringbuffer.append(previewImageUrl);
        stringbuffer.append(", ");
        stringbuffer.append(super.toString());
        stringbuffer.append("}");
        return stringbuffer.toString();
    }

}
