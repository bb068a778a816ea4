/*
 * Builds a news query as a ChangeRequest from two element lists (categories and instruments), a
 * NewsRequestType, and three strings: locale, toggle and token. Every lifecycle method walks the
 * six fields in the same order: categories, instruments, locale, requestType, toggle, token. That
 * covers copyInto, the stream methods, diff, merge, equality and hashing. Setters check
 * writability, reject null, then store the value by reference. isPersistent reports whether the
 * request still equals the read-only DEFAULT, which emptyInstance also returns.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for news: the request type, the categories and instruments to filter by, the locale, the
 * paging token, and a toggle that makes an otherwise equal request new.
 */
public class NewsRequest extends ChangeRequest implements ElementContainer {
    /**
     * Frozen in the static block; isPersistent compares against it, and emptyInstance returns it.
     */
    public static final NewsRequest DEFAULT = new NewsRequest();

    /**
     * Lists start as the shared ElementList.EMPTY_LIST and strings as empty, so an untouched
     * request equals DEFAULT field by field.
     */
    private ElementList categories = ElementList.EMPTY_LIST;
    private ElementList instruments = ElementList.EMPTY_LIST;
    private String locale = "";
    private NewsRequestType requestType = NewsRequestType.DEFAULT;
    private String toggle = "";
    private String token = "";

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shallow copy: both lists and the request type are shared between this request and the copy
     * that createInstance builds.
     */
    protected void copyInto(NewsRequest target) {
        super.copyFrom(target);
        target.categories = categories;
        target.instruments = instruments;
        target.locale = locale;
        target.requestType = requestType;
        target.toggle = toggle;
        target.token = token;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Lists and the request type are read as custom objects and cast, and the strings with
        // readString; the order must match writeTo exactly.
        categories = (ElementList) in.readCustomObject();
        instruments = (ElementList) in.readCustomObject();
        locale = in.readString();
        requestType = (NewsRequestType) in.readCustomObject();
        toggle = in.readString();
        token = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(categories);
        out.writeSerializable(instruments);
        out.writeString(locale);
        out.writeSerializable(requestType);
        out.writeString(toggle);
        out.writeString(token);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsRequest that = (NewsRequest) other;
        // Each of the six fields becomes TransferObjects.difference of its value and the other
        // request's, after the superclass step.
        categories = (ElementList) TransferObjects.difference(categories, that.categories);
        instruments = (ElementList) TransferObjects.difference(instruments, that.instruments);
        locale = (String) TransferObjects.difference(locale, that.locale);
        requestType = (NewsRequestType) TransferObjects.difference(requestType, that.requestType);
        toggle = (String) TransferObjects.difference(toggle, that.toggle);
        token = (String) TransferObjects.difference(token, that.token);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsRequest that = (NewsRequest) other;
        // Merges back with TransferObjects.coalesce in the same field order as subtractFrom.
        categories = (ElementList) TransferObjects.coalesce(categories, that.categories);
        instruments = (ElementList) TransferObjects.coalesce(instruments, that.instruments);
        locale = (String) TransferObjects.coalesce(locale, that.locale);
        requestType = (NewsRequestType) TransferObjects.coalesce(requestType, that.requestType);
        toggle = (String) TransferObjects.coalesce(toggle, that.toggle);
        token = (String) TransferObjects.coalesce(token, that.token);
    }

    /**
     * True only when equals(DEFAULT) holds, covering the superclass part and all six fields. For
     * example, setting toggle to any non-empty string makes it return false.
     */
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NewsRequest that = (NewsRequest) o;
        // toggle and token take part in equality and in hashCode, so two requests that differ only
        // in toggle are unequal.
        if (categories != null ? !categories.equals(that.categories) : that.categories != null) return false;
        if (instruments != null ? !instruments.equals(that.instruments) : that.instruments != null) return false;
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;
        if (requestType != null ? !requestType.equals(that.requestType) : that.requestType != null) return false;
        if (toggle != null ? !toggle.equals(that.toggle) : that.toggle != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31 and adds the next field's hash in equals order; a null field
        // adds 0.
        result = result * 31 + (categories != null ? categories.hashCode() : 0);
        result = result * 31 + (instruments != null ? instruments.hashCode() : 0);
        result = result * 31 + (locale != null ? locale.hashCode() : 0);
        result = result * 31 + (requestType != null ? requestType.hashCode() : 0);
        result = result * 31 + (toggle != null ? toggle.hashCode() : 0);
        result = result * 31 + (token != null ? token.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // The two lists and the request type are frozen only if the superclass call returns true;
        // the string fields need no freezing.
        if (super.markReadOnly()) {
            categories.markReadOnly();
            instruments.markReadOnly();
            requestType.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        NewsRequest copy = new NewsRequest();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "NewsRequest{" + "categories=" + categories + ", " + "instruments=" + instruments + ", " + "locale=" + locale + ", " + "requestType=" + requestType + ", " + "toggle=" + toggle + ", " + "token=" + token + ", " + super.toString() + "}";
    }

    public ElementList getCategories() {
        return categories;
    }

    public ElementList getInstruments() {
        return instruments;
    }

    public NewsRequestType getType() {
        return requestType;
    }

    public String getToggle() {
        return toggle;
    }

    /**
     * checkWritable comes first, then requireNonNull. The list is stored by reference, so later
     * changes made to it through the caller's reference show through this request.
     */
    public void setCategories(ElementList categories) {
        checkWritable();
        requireNonNull(categories);
        this.categories = categories;
    }

    public void setInstruments(ElementList instruments) {
        checkWritable();
        requireNonNull(instruments);
        this.instruments = instruments;
    }

    public void setLocale(String locale) {
        checkWritable();
        requireNonNull(locale);
        this.locale = locale;
    }

    /**
     * The type is stored as given; markReadOnly later freezes this same object.
     */
    public void setRequestType(NewsRequestType requestType) {
        checkWritable();
        requireNonNull(requestType);
        this.requestType = requestType;
    }

    public void setToggle(String toggle) {
        checkWritable();
        requireNonNull(toggle);
        this.toggle = toggle;
    }

    /**
     * Same order as the other setters: writability check, null check, then assignment.
     */
    public void setToken(String token) {
        checkWritable();
        requireNonNull(token);
        this.token = token;
    }
}
