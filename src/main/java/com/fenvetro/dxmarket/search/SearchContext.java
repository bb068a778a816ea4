/*
 * Abstract base for search context transfer objects that adds no fields of its own. It requires
 * factory count 74 or more in both directions and otherwise delegates to the base stream methods.
 * Subclasses run their own stricter check before calling it.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

public abstract class SearchContext extends DiffableObject implements ElementContainer {

	public SearchContext() {};

	protected void copyTo(SearchContext target) {
		super.copyStateTo(target);
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        if (factoryCount < 74) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 74)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );

        super.writeTo(s);
	}


	protected Object createInstance() {
		// Yields no object; concrete contexts supply their own createInstance.
		return null;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SearchContextTO{");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
