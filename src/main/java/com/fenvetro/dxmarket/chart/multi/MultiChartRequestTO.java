/*
 * A ChangeRequest whose only field is a list of params, carried as a diffable transfer object.
 * MultiChartResponseTO stores one of these and returns it from getChange. isPersistent compares
 * the whole request against the shared read-only DEFAULT. markReadOnly freezes the params list
 * together with the request.
 */
package com.fenvetro.dxmarket.chart.multi;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MultiChartRequestTO extends ChangeRequest implements ElementContainer {
	public static final MultiChartRequestTO DEFAULT = new MultiChartRequestTO();
	static {
		DEFAULT.markReadOnly();
	}


	/**
	 * Starts as the shared EMPTY_LIST, which is also what DEFAULT holds, so a fresh request equals
	 * DEFAULT only while the superclass state matches as well.
	 */
	private ElementList params = ElementList.EMPTY_LIST;


	public MultiChartRequestTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Calls super.copyFrom with target, then sets target's params to this object's list.
	 * createInstance relies on this to fill a new instance.
	 */
	protected void copyFrom(MultiChartRequestTO target) {
		super.copyFrom(target);
		MultiChartRequestTO t = (MultiChartRequestTO)target;
		t.params = params;
	}


	/**
	 * Checks getFactoryCount against 101, then reads the superclass state before params, the order
	 * writeTo wrote them in.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		params = (ElementList)in.readCustomObject();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(params);
	}


	/**
	 * Diffs the params list as a whole; addTo applies coalesce with the same base to restore it.
	 */
	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		MultiChartRequestTO t = (MultiChartRequestTO)that;
		params = (ElementList)TransferObjects.difference(params, t.params);
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		MultiChartRequestTO t = (MultiChartRequestTO)that;
		params = (ElementList)TransferObjects.coalesce(params, t.params);
	}

	/**
	 * Returns true only when equals finds this request identical to DEFAULT, that is, the
	 * superclass check passes and params equals DEFAULT's empty list.
	 */
	public boolean isPersistent() {
		return this.equals(DEFAULT);
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		MultiChartRequestTO that = (MultiChartRequestTO)o;
		if (this.params != null ? !this.params.equals(that.params) : that.params != null) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (params != null ? params.hashCode() : 0);
		return result;
	}

	/**
	 * Freezes params after the superclass call succeeds, so a read-only request does not hold a
	 * writable list.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		params.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		MultiChartRequestTO copy = new MultiChartRequestTO();
		copyFrom(copy);
		return copy;
	}

	public String toString() {
		return "MultiChartRequestTO{" +
			"params=" + params + ", " +
			super.toString() +
			"}";
	}
}
