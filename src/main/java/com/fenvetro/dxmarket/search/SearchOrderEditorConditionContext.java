/*
 * Concrete search context with no fields of its own, told apart by its type; a frozen DEFAULT is
 * its empty instance. Streams need factory count 86 or more, checked here before SearchContext
 * applies its bound of 74.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

public class SearchOrderEditorConditionContext extends SearchContext implements ElementContainer {

	public static final SearchOrderEditorConditionContext DEFAULT;

	public SearchOrderEditorConditionContext() {};

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT = new SearchOrderEditorConditionContext();
		DEFAULT.markReadOnly();
	}

	protected void copyTo(SearchOrderEditorConditionContext target) {
		super.copyTo(target);
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        // Example: factory count 80 passes the SearchContext bound but is refused here; 86 and
        // above pass both checks.
        if (factoryCount < 86) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 86)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        super.writeTo(s);
	}

	protected Object createInstance() {
		// Replaces the null result of the base createInstance with a new object that receives this
		// context's base state through copyTo.
		SearchOrderEditorConditionContext inst = new SearchOrderEditorConditionContext();
		copyTo(inst);
		return inst;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SearchOrderEditorConditionContextTO{");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
