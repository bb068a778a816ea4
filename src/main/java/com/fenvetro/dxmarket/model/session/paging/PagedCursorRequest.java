/*
 * Describes a page request over a request base: an int count, a cursor string and a string named
 * token2, streamed in that order after the base state. A shared read-only DEFAULT is the empty
 * value and the starting request of PagedCursorResponse. Each setter calls checkWritable first,
 * and the two string setters also reject null through requireNonNull, so the strings stay non-null
 * on that path. subtractFrom and addTo pair count through subtract and add and the strings through
 * difference and coalesce. isPersistent compares the whole request with DEFAULT.
 */
package com.fenvetro.dxmarket.model.session.paging;

import com.fenvetro.dxmarket.model.common.base.RequestBase;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for count items from the cursor on.
 */
public class PagedCursorRequest extends RequestBase implements ElementContainer {
    /**
     * PagedCursorResponse starts from this read-only instance, so its setters pass through
     * checkWritable on a read-only object unless mutableRequest has swapped in a writable copy.
     */
    public static final PagedCursorRequest DEFAULT = new PagedCursorRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private int count;
    /**
     * Empty strings rather than null, in line with the non-null rule the setters enforce.
     */
    private String cursor = "";
    private String token2 = "";

    public PagedCursorRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(PagedCursorRequest copy) {
        super.copyFrom(copy);
        copy.count = count;
        copy.cursor = cursor;
        copy.token2 = token2;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        count = in.readInt();
        cursor = in.readString();
        token2 = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // count goes first, then the two strings. Moving one of them here without the matching
        // change in readFrom misaligns every later field.
        out.writeInt(count);
        out.writeString(cursor);
        out.writeString(token2);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        PagedCursorRequest other = (PagedCursorRequest) diff;
        // count goes through subtract and the strings through difference, each against the same
        // field of diff, which must be a PagedCursorRequest.
        count = TransferObjects.subtract(count, other.count);
        cursor = (String) TransferObjects.difference(cursor, other.cursor);
        token2 = (String) TransferObjects.difference(token2, other.token2);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        PagedCursorRequest other = (PagedCursorRequest) diff;
        count = TransferObjects.add(count, other.count);
        cursor = (String) TransferObjects.coalesce(cursor, other.cursor);
        token2 = (String) TransferObjects.coalesce(token2, other.token2);
    }

    @Override
    public boolean isPersistent() {
        // Returns true only for a request equal to DEFAULT in base state, count, cursor and token2
        // alike. Setting count to 20, for example, makes it false.
        return equals(DEFAULT);
    }

    public void setCount(int count) {
        checkWritable();
        // There is no range check here: zero or a negative count is stored and streamed as it is.
        this.count = count;
    }

    public void setCursor(String cursor) {
        checkWritable();
        // requireNonNull rejects null after the writability check, keeping cursor non-null through
        // this path.
        requireNonNull(cursor);
        this.cursor = cursor;
    }

    public void setToken2(String token2) {
        checkWritable();
        requireNonNull(token2);
        this.token2 = token2;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PagedCursorRequest that = (PagedCursorRequest) o;
        if (count != that.count) return false;
        if (cursor != null ? !cursor.equals(that.cursor) : that.cursor != null) return false;
        if (token2 != null ? !token2.equals(that.token2) : that.token2 != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + count;
        // count enters directly as an int; the strings hash to 0 when null, matching the null
        // handling in equals.
        result = 31 * result + (cursor != null ? cursor.hashCode() : 0);
        result = 31 * result + (token2 != null ? token2.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        PagedCursorRequest copy = new PagedCursorRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PagedCursorRequest{" + "count=" + count + ", " + "cursor=" + cursor + ", " + "token2=" + token2 + ", " + super.toString() + "}";
    }
}
