/*
 * Carries a timestamp and a list of values as a diffable transfer object. The list is an
 * ElementList that starts as the shared EMPTY_LIST, is written and read as one object, and is
 * diffed as a whole through difference and coalesce. markReadOnly freezes the list together with
 * this object. readFrom and writeTo must keep timestamp-then-values order.
 */
package com.fenvetro.dxmarket.chart;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ChartValuesTO extends DiffableObject implements ElementContainer {
	public static final ChartValuesTO DEFAULT = new ChartValuesTO();
	static {
		DEFAULT.markReadOnly();
	}


	private long timestamp;
	/**
	 * Starts as ElementList.EMPTY_LIST rather than null, so markReadOnly on DEFAULT calls
	 * markReadOnly on that shared empty list.
	 */
	private ElementList values = ElementList.EMPTY_LIST;


	public ChartValuesTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Hands over the list reference itself, so the copy and the original share one ElementList.
	 */
	protected void copyTo(ChartValuesTO target) {
		super.copyStateTo(target);
		ChartValuesTO t = (ChartValuesTO)target;
		t.timestamp = timestamp;
		t.values = values;
	}


	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		timestamp = in.readLong();
		// readCustomObject returns a plain object; the cast fails with ClassCastException if the
		// stream holds anything but an ElementList here.
		values = (ElementList)in.readCustomObject();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(timestamp);
		out.writeSerializable(values);
	}


	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		ChartValuesTO t = (ChartValuesTO)that;
		// The timestamp is diffed numerically and the list as a single value; addTo reverses both
		// with add and coalesce.
		timestamp = TransferObjects.subtract(timestamp, t.timestamp);
		values = (ElementList)TransferObjects.difference(values, t.values);
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		ChartValuesTO t = (ChartValuesTO)that;
		timestamp = TransferObjects.add(timestamp, t.timestamp);
		values = (ElementList)TransferObjects.coalesce(values, t.values);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ChartValuesTO that = (ChartValuesTO)o;
		if (this.timestamp != that.timestamp) return false;
		if (this.values != null ? !this.values.equals(that.values) : that.values != null) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		// (int) keeps only the low 32 bits of the timestamp, so timestamps that differ only above
		// bit 31 contribute the same amount.
		result = 31 * result + (int)timestamp;
		result = 31 * result + (values != null ? values.hashCode() : 0);
		return result;
	}

	/**
	 * Stops when the superclass call returns false; otherwise it freezes the values list as well.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		values.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		ChartValuesTO copy = new ChartValuesTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "ChartValuesTO{" +
			"timestamp=" + timestamp + ", " + 
			"values=" + values + ", " +
			super.toString() +
			"}";
	}
}
