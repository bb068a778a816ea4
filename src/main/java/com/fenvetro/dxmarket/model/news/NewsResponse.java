package com.fenvetro.dxmarket.model.news;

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
 * News feed answer: the headlines, the categories, the token of the next page and the request it
 * answers.
 */
public class NewsResponse extends UpdateResponse implements ElementContainer {
    public static final NewsResponse DEFAULT = new NewsResponse();

    private ElementList categories = ElementList.EMPTY_LIST;
    private ElementList items = ElementList.EMPTY_LIST;
    private String nextToken = "";
    private NewsRequest request = NewsRequest.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(NewsResponse target) {
        super.copyFrom(target);
        target.categories = categories;
        target.items = items;
        target.nextToken = nextToken;
        target.request = request;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        categories = (ElementList) in.readCustomObject();
        items = (ElementList) in.readCustomObject();
        nextToken = in.readString();
        request = (NewsRequest) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(categories);
        out.writeSerializable(items);
        out.writeString(nextToken);
        out.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsResponse that = (NewsResponse) other;
        categories = (ElementList) TransferObjects.difference(categories, that.categories);
        items = (ElementList) TransferObjects.difference(items, that.items);
        nextToken = (String) TransferObjects.difference(nextToken, that.nextToken);
        request = (NewsRequest) TransferObjects.difference(request, that.request);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsResponse that = (NewsResponse) other;
        categories = (ElementList) TransferObjects.coalesce(categories, that.categories);
        items = (ElementList) TransferObjects.coalesce(items, that.items);
        nextToken = (String) TransferObjects.coalesce(nextToken, that.nextToken);
        request = (NewsRequest) TransferObjects.coalesce(request, that.request);
    }

    public ChangeRequest getChange() {
        return request;
    }

    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        request = (NewsRequest) request.writableCopy();
        return request;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NewsResponse that = (NewsResponse) o;
        if (categories != null ? !categories.equals(that.categories) : that.categories != null) return false;
        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        if (nextToken != null ? !nextToken.equals(that.nextToken) : that.nextToken != null) return false;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (categories != null ? categories.hashCode() : 0);
        result = result * 31 + (items != null ? items.hashCode() : 0);
        result = result * 31 + (nextToken != null ? nextToken.hashCode() : 0);
        result = result * 31 + (request != null ? request.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            categories.markReadOnly();
            items.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        NewsResponse copy = new NewsResponse();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "NewsResponse{" + "categories=" + categories + ", " + "items=" + items + ", " + "nextToken=" + nextToken + ", " + "request=" + request + ", " + super.toString() + "}";
    }

    public ElementList getCategories() {
        return categories;
    }

    public ElementList getItems() {
        return items;
    }

    public String getNextToken() {
        return nextToken;
    }
}
