/*
 * Transfer object holding two lists, the valid filters and the valid underlying filters. A frozen
 * DEFAULT with both lists empty is the empty instance, and markReadOnly freezes the lists together
 * with the object. The whole class needs factory count 116 or more; below that readFrom and
 * writeTo throw rather than skipping fields. The two lists are written and read in the same order.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

public class SearchInstrumentInfo extends DiffableObject implements ElementContainer {

	public static final SearchInstrumentInfo DEFAULT;

	/**
	 * Both start as the shared EMPTY_LIST, which DEFAULT's markReadOnly call also marks when the
	 * base call returns true.
	 */
	private ElementList validFilters = ElementList.EMPTY_LIST;
	private ElementList validUnderlyingFilters = ElementList.EMPTY_LIST;

	public SearchInstrumentInfo() {};

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT = new SearchInstrumentInfo();
		DEFAULT.markReadOnly();
	}

	protected void copyTo(SearchInstrumentInfo target) {
		super.copyStateTo(target);
		target.validFilters = this.validFilters;
		target.validUnderlyingFilters = this.validUnderlyingFilters;
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        // Example: at factory count 115 this throws before reading anything, while 116 reads the
        // base fields and then both lists.
        if (factoryCount < 116) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
        this.validFilters = (ElementList)s.readCustomObject();
        this.validUnderlyingFilters = (ElementList)s.readCustomObject();
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 116)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        super.writeTo(s);
        // The order must match readFrom: validFilters first, then validUnderlyingFilters.
        s.writeSerializable(this.validFilters);
        s.writeSerializable(this.validUnderlyingFilters);
	}

	protected void subtractFrom(DiffableObject object) {
		super.subtractFrom(object);
		SearchInstrumentInfo gen = (SearchInstrumentInfo)object;
		// Each list is folded only against the other object's list of the same name.
		this.validFilters = (ElementList)TransferObjects.difference(this.validFilters, gen.validFilters);
		this.validUnderlyingFilters = (ElementList)TransferObjects.difference(this.validUnderlyingFilters, gen.validUnderlyingFilters);
	}

	protected void addTo(DiffableObject object) {
		super.addTo(object);
		SearchInstrumentInfo gen = (SearchInstrumentInfo)object;
		this.validFilters = (ElementList)TransferObjects.coalesce(this.validFilters, gen.validFilters);
		this.validUnderlyingFilters = (ElementList)TransferObjects.coalesce(this.validUnderlyingFilters, gen.validUnderlyingFilters);
	}

	public boolean equals(Object object) {
		if (!super.equals(object)) {
			return false;
		}
		SearchInstrumentInfo gen = (SearchInstrumentInfo)object;
		if (this.validFilters != null) {
			if (!this.validFilters.equals(gen.validFilters))
				return false;
		} else if (gen.validFilters != null) {
			return false;
		}
		if (this.validUnderlyingFilters != null) {
			if (!this.validUnderlyingFilters.equals(gen.validUnderlyingFilters))
				return false;
		} else if (gen.validUnderlyingFilters != null) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// A null list contributes 0, consistent with equals treating two nulls as equal.
		int result = super.hashCode();
		result = 31 * result + (this.validFilters != null ? validFilters.hashCode() : 0);
		result = 31 * result + (this.validUnderlyingFilters != null ? validUnderlyingFilters.hashCode() : 0);
		return result;
	}

	public boolean markReadOnly() {
		// Lists are frozen only when the base call returns true. Each is dereferenced, so neither
		// may be null at this point.
		if (super.markReadOnly()) {
			this.validFilters.markReadOnly();
			this.validUnderlyingFilters.markReadOnly();
			return true;
		}
		return false;
	}

	protected Object createInstance() {
		SearchInstrumentInfo inst = new SearchInstrumentInfo();
		copyTo(inst);
		return inst;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SearchInstrumentInfoTO{");
		sb.append("validFilters=").append(String.valueOf(this.validFilters));
		sb.append(", ").append("validUnderlyingFilters=").append(String.valueOf(this.validUnderlyingFilters));
		sb.append(", ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
