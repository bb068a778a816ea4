/*
 * Pairs an echoed InstrumentTreeRequestTO with one InstrumentTreeNodeTO and an ElementList of
 * sub-nodes, as a response that can be versioned and diffed. All three fields start at shared
 * defaults, and the frozen DEFAULT instance is the empty instance. Serialization is refused below
 * protocol version 8. Otherwise it writes node, request and subNodes as custom objects in that
 * order after the base state. getChange exposes the request, and getUpdatedRequest replaces it
 * with a writable copy. markReadOnly freezes the three children along with the response itself.
 */
package com.fenvetro.dxmarket.model;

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

public class InstrumentTreeResponseTO extends UpdateResponse implements ElementContainer {
    public static final InstrumentTreeResponseTO DEFAULT;

    static {
        DEFAULT = new InstrumentTreeResponseTO();

        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the request class's shared read-only DEFAULT. getUpdatedRequest swaps in a
     * writable copy before the caller edits it.
     */
    private InstrumentTreeRequestTO request = InstrumentTreeRequestTO.DEFAULT;
    private InstrumentTreeNodeTO node = InstrumentTreeNodeTO.DEFAULT;
    /**
     * Starts as the shared ElementList.EMPTY_LIST, so a default response holds no sub-nodes rather
     * than a null list.
     */
    private ElementList subNodes = ElementList.EMPTY_LIST;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references only. The new instance shares the same node, request and sub-node list
     * objects with this one.
     */
    protected void copyInto(InstrumentTreeResponseTO diffableObject) {
        super.copyFrom(diffableObject);
        InstrumentTreeResponseTO copy = (InstrumentTreeResponseTO) diffableObject;
        copy.request = request;
        copy.node = node;
        copy.subNodes = subNodes;
    }

    @Override
    public void readFrom(TransferObjectInputStream transferObjectInputStream) throws IOException {
        // Protocol versions below 8 are rejected before the base state is read, the same as in
        // writeTo.
        int version = transferObjectInputStream.getFactoryCount();
        if (version < 8)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(transferObjectInputStream);
        // Read order must mirror writeTo: node, request, subNodes. Each cast fails with
        // ClassCastException if the stream holds another type at that position.
        this.node = (InstrumentTreeNodeTO) transferObjectInputStream.readCustomObject();
        this.request = (InstrumentTreeRequestTO) transferObjectInputStream.readCustomObject();
        this.subNodes = (ElementList) transferObjectInputStream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream serializableOutputStream) throws IOException {
        int version = serializableOutputStream.registrySize();
        if (version < 8)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(serializableOutputStream);
        // Written as custom objects after the base state, in the order readFrom expects them.
        serializableOutputStream.writeSerializable(this.node);
        serializableOutputStream.writeSerializable(this.request);
        serializableOutputStream.writeSerializable(this.subNodes);
    }

    @Override
    protected void subtractFrom(DiffableObject diffableObject) {
        super.subtractFrom(diffableObject);
        InstrumentTreeResponseTO other = (InstrumentTreeResponseTO) diffableObject;
        // The base class subtracts its state first, then each of the three fields becomes
        // TransferObjects.difference of this value and the other object's value.
        this.node = (InstrumentTreeNodeTO) TransferObjects.difference(this.node, other.node);
        this.request = (InstrumentTreeRequestTO) TransferObjects.difference(this.request, other.request);
        this.subNodes = (ElementList) TransferObjects.difference(this.subNodes, other.subNodes);
    }

    @Override
    public ChangeRequest getChange() {
        // The request this response echoes is what the base class receives as its change.
        return this.request;
    }

    @Override
    protected void addTo(DiffableObject diffableObject) {
        super.addTo(diffableObject);
        InstrumentTreeResponseTO other = (InstrumentTreeResponseTO) diffableObject;
        // Mirrors subtractFrom: after the base merge, each field becomes TransferObjects.coalesce
        // of this value and the other object's value.
        this.node = (InstrumentTreeNodeTO) TransferObjects.coalesce(this.node, other.node);
        this.request = (InstrumentTreeRequestTO) TransferObjects.coalesce(this.request, other.request);
        this.subNodes = (ElementList) TransferObjects.coalesce(this.subNodes, other.subNodes);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast runs only after super.equals has accepted obj. Each of the three fields is then
        // compared with null allowed on both sides.
        InstrumentTreeResponseTO that = (InstrumentTreeResponseTO) obj;
        if (this.node != null ? !this.node.equals(that.node) : that.node != null) {
            return false;
        }
        if (this.request != null ? !this.request.equals(that.request) : that.request != null) {
            return false;
        }
        if (this.subNodes != null ? !this.subNodes.equals(that.subNodes) : that.subNodes != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Hashes node, request and subNodes in the same order as equals compares them. A null
        // field adds 0.
        hashCode = hashCode * 31 + (node != null ? node.hashCode() : 0);
        hashCode = hashCode * 31 + (request != null ? request.hashCode() : 0);
        hashCode = hashCode * 31 + (subNodes != null ? subNodes.hashCode() : 0);
        return hashCode;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs before anything changes. The current request, possibly the shared
        // read-only DEFAULT, is then replaced by its writableCopy(), and that same object is
        // returned, so the caller's later edits show up in this response.
        checkWritable();
        this.request = (InstrumentTreeRequestTO) this.request.writableCopy();
        return this.request;
    }

    @Override
    public boolean markReadOnly() {
        boolean readOnly = super.markReadOnly();
        // The children are frozen only when the base call returns true. Otherwise false is
        // returned and the children are left untouched.
        if (readOnly) {
            this.node.markReadOnly();
            this.request.markReadOnly();
            this.subNodes.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh default instance and overwrites it through copyInto, so the result
        // shares this object's children.
        InstrumentTreeResponseTO instance = new InstrumentTreeResponseTO();
        copyInto(instance);
        return instance;
    }

    @Override
    public String toString() {
        return "InstrumentTreeResponseTO{" + "node=" + node + ", " + "request=" + request + ", " + "subNodes=" + subNodes + ", " + super.toString() + "}";
    }


}
