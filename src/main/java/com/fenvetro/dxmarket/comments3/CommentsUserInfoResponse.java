/*
 * Pairs a user-info request with the user info returned for it, as an update response that can be
 * diffed, merged, streamed and made read-only. The constructor starts both parts at their classes'
 * read-only DEFAULT instances. This class's own DEFAULT is private and is reached only through
 * emptyInstance. getChange exposes the held request, getUpdatedRequest swaps in a writable copy of
 * it, and markReadOnly passes read-only marking down to both nested objects. From protocol version
 * 84 on, the stream carries info and then request, after the base fields.
 */
package com.fenvetro.dxmarket.comments3;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CommentsUserInfoResponse extends UpdateResponse implements ElementContainer {
    private static final CommentsUserInfoResponse DEFAULT = new CommentsUserInfoResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private CommentsUserInfoRequest request;
    private CommentsUserInfo info;

    /**
     * Both fields start at shared read-only defaults rather than null. This matters because
     * markReadOnly calls both without a null check.
     */
    public CommentsUserInfoResponse() {
        request = CommentsUserInfoRequest.DEFAULT;
        info = CommentsUserInfo.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The nested info and request are shared by reference with target, not cloned, so the copy and
     * the original point at the same objects.
     */
    protected void copyTo(CommentsUserInfoResponse target) {
        super.copyFrom(target);
        target.request = request;
        target.info = info;
    }

    @Override
    public void readFrom(TransferObjectInputStream in__) throws IOException {
        int version = in__.getFactoryCount();
        if (version < 84) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in__);
        // Read order is info first, then request, the reverse of the field declarations. writeTo
        // must use the same order.
        info = (CommentsUserInfo)in__.readCustomObject();
        request = (CommentsUserInfoRequest)in__.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out__) throws IOException {
        int version = out__.registrySize();
        if (version < 84) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out__);
        // Mirrors readFrom: info before request, both written as nested serializable objects after
        // the base fields.
        out__.writeSerializable(info);
        out__.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject except__) {
        super.subtractFrom(except__);
        CommentsUserInfoResponse exceptType__ = (CommentsUserInfoResponse)except__;
        // Each nested object is replaced by the TransferObjects.difference result against the
        // matching part of except__, info before request.
        info = (CommentsUserInfo)TransferObjects.difference(info, exceptType__.info);
        request = (CommentsUserInfoRequest)TransferObjects.difference(request, exceptType__.request);
    }

    @Override
    protected void addTo(DiffableObject target__) {
        super.addTo(target__);
        CommentsUserInfoResponse targetType__ = (CommentsUserInfoResponse)target__;
        // Merging uses TransferObjects.coalesce on each nested object, in the same
        // info-then-request order as subtractFrom.
        info = (CommentsUserInfo)TransferObjects.coalesce(info, targetType__.info);
        request = (CommentsUserInfoRequest)TransferObjects.coalesce(request, targetType__.request);
    }


    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs before request is replaced, so a response that fails the check keeps
        // its request. Afterwards the field and the returned object are the same instance, so
        // edits made through the return value show in this response instead of in the shared
        // default.
        checkWritable();
        request = (CommentsUserInfoRequest)request.writableCopy();
        return request;
    }

    @Override
    public boolean markReadOnly() {
        // info and request are marked only when super.markReadOnly() returns true. On false the
        // method returns false and leaves both nested objects as they are.
        if (super.markReadOnly()) {
            info.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o_) {
        if (!super.equals(o_)) return false;
        CommentsUserInfoResponse other_ = (CommentsUserInfoResponse)o_;
        if (info != null ? !info.equals(other_.info) : other_.info != null) return false;
        if (request != null ? !request.equals(other_.request) : other_.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash follows the same order as equals: info, then request, each counting 0 when
        // null, with a multiply by 31 before each.
        int hash_ = super.hashCode();
        hash_ *= 31;
        hash_ += info != null ? info.hashCode() : 0;
        hash_ *= 31;
        hash_ += request != null ? request.hashCode() : 0;
        return hash_;
    }



    @Override
    protected Object createInstance() {
        CommentsUserInfoResponse instance__ = new CommentsUserInfoResponse();
        copyTo(instance__);
        return instance__;
    }

    @Override
    public String toString() {
        return "CommentsUserInfoResponseTO{" + "info=" + info + ", " + "request=" + request + ", " + super.toString() + "}";
    }
}
