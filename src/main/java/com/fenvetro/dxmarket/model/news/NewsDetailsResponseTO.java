/*
 * Bundles three nested transfer objects into an UpdateResponse: the news details, an ErrorInfo,
 * and the TokenChangeRequest it answers. Serialization, diff, merge, equality and hashing all go
 * through these in one order, details, error, request, after the superclass state. markReadOnly
 * freezes the nested objects along with the response. getUpdatedRequest swaps in a writable copy
 * of the request so it can be edited in place.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer of the reference data feed for one news item: its details, or the error, and the
 * request it answers.
 */
public class NewsDetailsResponseTO extends UpdateResponse implements ElementContainer {
    public static final NewsDetailsResponseTO DEFAULT = new NewsDetailsResponseTO();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Each field starts at another type's shared instance, so a new response points at those
     * shared objects until readFrom, addTo or subtractFrom replaces them.
     */
    private NewsDetailsTO detailsTO = NewsDetailsTO.DEFAULT;
    private ErrorInfo errorTO = ErrorInfo.INSTANCE;
    private TokenChangeRequest request = TokenChangeRequest.DEFAULT;

    public NewsDetailsResponseTO() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shallow copy: the new response shares the same nested objects as this one, and
     * createInstance relies on it.
     */
    protected void copyTo(NewsDetailsResponseTO target) {
        super.copyStateTo(target);
        target.detailsTO = detailsTO;
        target.errorTO = errorTO;
        target.request = request;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // readCustomObject returns a plain object, so each value is cast to its field type; the
        // stream must carry details, error and request in the order writeTo writes them.
        detailsTO = (NewsDetailsTO) in.readCustomObject();
        errorTO = (ErrorInfo) in.readCustomObject();
        request = (TokenChangeRequest) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(detailsTO);
        out.writeSerializable(errorTO);
        out.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsDetailsResponseTO that = (NewsDetailsResponseTO) other;
        // Each nested object is replaced by TransferObjects.difference of it and the other
        // response's counterpart, and the result is cast back to the field's type.
        detailsTO = (NewsDetailsTO) TransferObjects.difference(detailsTO, that.detailsTO);
        errorTO = (ErrorInfo) TransferObjects.difference(errorTO, that.errorTO);
        request = (TokenChangeRequest) TransferObjects.difference(request, that.request);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsDetailsResponseTO that = (NewsDetailsResponseTO) other;
        // Merges each nested object with TransferObjects.coalesce, in the same details, error,
        // request order.
        detailsTO = (NewsDetailsTO) TransferObjects.coalesce(detailsTO, that.detailsTO);
        errorTO = (ErrorInfo) TransferObjects.coalesce(errorTO, that.errorTO);
        request = (TokenChangeRequest) TransferObjects.coalesce(request, that.request);
    }

    public NewsDetailsTO getDetailsTO() {
        return detailsTO;
    }

    public ErrorInfo getErrorTO() {
        return errorTO;
    }

    /**
     * Returns the held request as it is, with no copy and no writability check, unlike
     * getUpdatedRequest.
     */
    public ChangeRequest getChange() {
        return request;
    }

    /**
     * checkWritable runs first. Then request is replaced by its writableCopy, and that same copy
     * is returned, so edits made through the returned reference are what this response holds and
     * serializes afterwards.
     */
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        request = (TokenChangeRequest) request.writableCopy();
        return request;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        NewsDetailsResponseTO that = (NewsDetailsResponseTO) o;
        if (detailsTO != null ? !detailsTO.equals(that.detailsTO) : that.detailsTO != null) {
            return false;
        }
        if (errorTO != null ? !errorTO.equals(that.errorTO) : that.errorTO != null) {
            return false;
        }
        if (request != null ? !request.equals(that.request) : that.request != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Mixes details, error and request in the order equals compares them; a null field adds 0.
        result = 31 * result + (detailsTO != null ? detailsTO.hashCode() : 0);
        result = 31 * result + (errorTO != null ? errorTO.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Nested objects are frozen only when super.markReadOnly() returns true; otherwise the
        // method returns false and leaves them untouched.
        if (super.markReadOnly()) {
            detailsTO.markReadOnly();
            errorTO.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        NewsDetailsResponseTO copy = new NewsDetailsResponseTO();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "NewsDetailsResponseTO{" + "detailsTO=" + detailsTO + ", " + "errorTO=" + errorTO + ", " + "request=" + request + ", " + super.toString() + "}";
    }
}
