/*
 * Carries one answer of the news feed as a transfer object that can be reduced to a difference
 * against another answer or combined with one. readFrom and writeTo move the fields in the same
 * fixed order after the inherited state, so the two must change together. The shared DEFAULT is
 * frozen at class load and returned as the empty instance. A fresh answer starts every field at a
 * shared empty value rather than null. getUpdatedRequest swaps in a writable copy of the request
 * so it can be edited without touching the object it replaced.
 */
package com.fenvetro.dxmarket.model.news;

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

/**
 * News feed answer: the headlines, the categories, the error if the request failed, the token
 * of the next page, whether the headlines add to the ones sent before (update) or replace them,
 * and the request it answers.
 */
public class NewsResponse extends UpdateResponse implements ElementContainer {
    /**
     * Shared empty answer, frozen by markReadOnly in the static block below and returned by
     * emptyInstance.
     */
    public static final NewsResponse DEFAULT = new NewsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private ElementList categories = ElementList.EMPTY_LIST;
    private ErrorInfo error = ErrorInfo.INSTANCE;
    private ElementList items = ElementList.EMPTY_LIST;
    private String token = "";
    private boolean update;
    private NewsRequest request = NewsRequest.DEFAULT;

    public NewsResponse() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references, not objects, so the copy shares its category list, error, item list and
     * request objects with this answer.
     */
    protected void copyTo(NewsResponse target) {
        super.copyStateTo(target);
        target.categories = categories;
        target.error = error;
        target.items = items;
        target.token = token;
        target.update = update;
        target.request = request;
    }

    /**
     * Reads categories, error, items, request, token, update in the order writeTo writes them;
     * each cast throws ClassCastException if the stream holds another type at that slot.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        categories = (ElementList) in.readCustomObject();
        error = (ErrorInfo) in.readCustomObject();
        items = (ElementList) in.readCustomObject();
        request = (NewsRequest) in.readCustomObject();
        token = in.readString();
        update = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(categories);
        out.writeSerializable(error);
        out.writeSerializable(items);
        out.writeSerializable(request);
        out.writeString(token);
        out.writeBoolean(update);
    }

    /**
     * Replaces each object field with TransferObjects.difference of it and the other answer's
     * value, field by field.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsResponse that = (NewsResponse) other;
        categories = (ElementList) TransferObjects.difference(categories, that.categories);
        error = (ErrorInfo) TransferObjects.difference(error, that.error);
        items = (ElementList) TransferObjects.difference(items, that.items);
        request = (NewsRequest) TransferObjects.difference(request, that.request);
        token = (String) TransferObjects.difference(token, that.token);
    }

    /**
     * Mirrors subtractFrom field by field, combining each object field with the other answer's
     * value through TransferObjects.coalesce.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsResponse that = (NewsResponse) other;
        categories = (ElementList) TransferObjects.coalesce(categories, that.categories);
        error = (ErrorInfo) TransferObjects.coalesce(error, that.error);
        items = (ElementList) TransferObjects.coalesce(items, that.items);
        request = (NewsRequest) TransferObjects.coalesce(request, that.request);
        token = (String) TransferObjects.coalesce(token, that.token);
    }

    public ElementList getCategories() {
        return categories;
    }

    public ErrorInfo getError() {
        return error;
    }

    public ElementList getItems() {
        return items;
    }

    public String getToken() {
        return token;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * Returns the same request object as getKind, typed as the base ChangeRequest.
     */
    public ChangeRequest getChange() {
        return request;
    }

    /**
     * checkWritable runs before the field is replaced; then the request is swapped for its
     * writable copy and that copy is returned, leaving the previous request object, which copies
     * made through copyTo may share, unchanged.
     */
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        request = (NewsRequest) request.writableCopy();
        return request;
    }

    /**
     * The request this answer belongs to; its type and filters tell which news it holds.
     */
    public NewsRequest getKind() {
        return request;
    }

    /**
     * Compares the inherited state first, then each field null-safely with two nulls counting as
     * equal; the same fields are folded into hashCode.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        NewsResponse that = (NewsResponse) o;
        if (categories != null ? !categories.equals(that.categories) : that.categories != null) {
            return false;
        }
        if (error != null ? !error.equals(that.error) : that.error != null) {
            return false;
        }
        if (items != null ? !items.equals(that.items) : that.items != null) {
            return false;
        }
        if (request != null ? !request.equals(that.request) : that.request != null) {
            return false;
        }
        if (token != null ? !token.equals(that.token) : that.token != null) {
            return false;
        }
        if (update != that.update) {
            return false;
        }
        return true;
    }

    /**
     * Folds the inherited hash and each field with the factor 31, using 0 for a null field and 1
     * or 0 for update.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (categories != null ? categories.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (update ? 1 : 0);
        return result;
    }

    /**
     * Freezes the nested objects only when the inherited call returns true, so a repeated call
     * returns false without walking them again; token is an immutable String and needs no
     * freezing.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            categories.markReadOnly();
            error.markReadOnly();
            items.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        NewsResponse copy = new NewsResponse();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "NewsResponse{" + "categories=" + categories + ", " + "error=" + error + ", " + "items=" + items + ", " + "token=" + token + ", " + "update=" + update + ", " + "request=" + request + ", " + super.toString() + "}";
    }
}
