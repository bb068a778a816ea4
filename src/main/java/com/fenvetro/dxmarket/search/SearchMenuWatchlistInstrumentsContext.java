/*
 * Concrete search context with no fields, told apart only by its type; a frozen DEFAULT serves as
 * the empty instance. It raises the required factory count to 101, checked before SearchContext
 * applies its own bound of 74. createInstance copies base state into a new object.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

public class SearchMenuWatchlistInstrumentsContext extends SearchContext implements ElementContainer {

	public static final SearchMenuWatchlistInstrumentsContext DEFAULT;

	public SearchMenuWatchlistInstrumentsContext() {};

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT = new SearchMenuWatchlistInstrumentsContext();
		DEFAULT.markReadOnly();
	}

	protected void copyTo(SearchMenuWatchlistInstrumentsContext target) {
		super.copyTo(target);
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        // Example: at factory count 90 this check throws even though SearchContext alone would
        // accept 90; at 101 or more the base check always passes.
        if (factoryCount < 101) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 101)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        super.writeTo(s);
	}

	protected Object createInstance() {
		// Replaces the null result of the base createInstance with a real object that receives
		// this context's state through copyTo.
		SearchMenuWatchlistInstrumentsContext inst = new SearchMenuWatchlistInstrumentsContext();
		copyTo(inst);
		return inst;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SearchMenuWatchlistInstrumentsContextTO{");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
