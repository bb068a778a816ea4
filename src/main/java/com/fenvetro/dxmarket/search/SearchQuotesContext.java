/*
 * Search context for quotes that adds no fields of its own. Every method defers to SearchContext,
 * except that emptyInstance shares a read-only DEFAULT and stream versions below 74 are refused in
 * both directions.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

public class SearchQuotesContext extends SearchContext implements ElementContainer {

    /**
     * Marked read-only in the static block below, which class initialisation runs before any
     * caller can obtain it.
     */
    public static final SearchQuotesContext DEFAULT = new SearchQuotesContext();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(SearchQuotesContext copy) {
        super.copyTo(copy);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // getFactoryCount supplies the version; 73 or lower throws InvalidObjectException before
        // the superclass reads anything.
        if (version < 74) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 74) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // Only superclass state is carried over, since copyTo does nothing beyond super.copyTo.
        SearchQuotesContext copy = new SearchQuotesContext();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("SearchQuotesContextTO{")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
