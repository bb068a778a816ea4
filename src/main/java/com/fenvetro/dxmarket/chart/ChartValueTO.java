/*
 * Wraps a single long value as a diffable transfer object, with stream read and write and
 * field-wise delta support. Unlike the other chart objects, its DEFAULT is private, so code
 * outside the class reaches it only through emptyInstance.
 */
package com.fenvetro.dxmarket.chart;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ChartValueTO extends DiffableObject implements ElementContainer {
	/**
	 * Private, unlike the other chart objects: emptyInstance is the only way out of this class to
	 * the shared empty value.
	 */
	private static final ChartValueTO DEFAULT = new ChartValueTO();
	static {
		DEFAULT.markReadOnly();
	}


	private long value;


	public ChartValueTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	protected void copyTo(ChartValueTO target) {
		super.copyStateTo(target);
		ChartValueTO t = (ChartValueTO)target;
		t.value = value;
	}


	/**
	 * Reads the long only after the 101 version check and the superclass state, matching the order
	 * writeTo used.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		value = in.readLong();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(value);
	}


	/**
	 * Turns value into its difference from that object's value; addTo applies add with the same
	 * base to get the original back.
	 */
	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		ChartValueTO t = (ChartValueTO)that;
		value = TransferObjects.subtract(value, t.value);
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		ChartValueTO t = (ChartValueTO)that;
		value = TransferObjects.add(value, t.value);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ChartValueTO that = (ChartValueTO)o;
		if (this.value != that.value) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		// The cast keeps only the low 32 bits. For example, 1L and (1L << 32) + 1 both add 1 here
		// and collide in hashing, while equals still tells them apart.
		result = 31 * result + (int)value;
		return result;
	}

	protected Object createInstance() {
		ChartValueTO copy = new ChartValueTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "ChartValueTO{" +
			"value=" + value + ", " +
			super.toString() +
			"}";
	}
}
