/*
 * Holds a chart's code, source and symbol as a transfer object that can be written to and read
 * from the mobtr streams, and turned into a delta against another instance and back. A shared
 * read-only DEFAULT is the empty instance, and ChartInfoTO uses it as the start value of its
 * identifier field. readFrom and writeTo must keep the same field order. subtractFrom and addTo
 * pair each field with matching TransferObjects operations, so that a delta made against a base
 * can be applied back onto it.
 */
package com.fenvetro.dxmarket.chart;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ChartIdentifierTO extends DiffableObject implements ElementContainer {
	/**
	 * The static block marks it read-only before anyone else can reach it, so every holder of
	 * DEFAULT shares this one instance.
	 */
	public static final ChartIdentifierTO DEFAULT = new ChartIdentifierTO();
	static {
		DEFAULT.markReadOnly();
	}


	private int code;
	private int source;
	/**
	 * Starts as an empty string rather than null, so a fresh object prints and compares with a
	 * real value.
	 */
	private String symbol = "";


	public ChartIdentifierTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Copies the superclass state first and then the three fields; createInstance calls this on a
	 * fresh object to build the copy.
	 */
	protected void copyTo(ChartIdentifierTO target) {
		super.copyStateTo(target);
		ChartIdentifierTO t = (ChartIdentifierTO)target;
		t.code = code;
		t.source = source;
		t.symbol = symbol;
	}


	/**
	 * Throws InvalidObjectException before reading anything when getFactoryCount is below 101.
	 * Otherwise it reads the superclass state, then code, source and symbol in exactly the order
	 * writeTo wrote them.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		code = in.readInt();
		source = in.readInt();
		symbol = in.readString();
	}

	/**
	 * Mirrors readFrom, with the same check of registrySize against 101. Reordering these writes
	 * without reordering the reads would shift every later field on the other side.
	 */
	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(code);
		out.writeSerializable(source);
		out.writeSerializable(symbol);
	}


	/**
	 * Rewrites each field as its difference from that object. addTo with the same base uses add
	 * for the ints and coalesce for the string to rebuild the full values.
	 */
	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		ChartIdentifierTO t = (ChartIdentifierTO)that;
		code = TransferObjects.subtract(code, t.code);
		source = TransferObjects.subtract(source, t.source);
		symbol = (String)TransferObjects.difference(symbol, t.symbol);
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		ChartIdentifierTO t = (ChartIdentifierTO)that;
		code = TransferObjects.add(code, t.code);
		source = TransferObjects.add(source, t.source);
		symbol = (String)TransferObjects.coalesce(symbol, t.symbol);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ChartIdentifierTO that = (ChartIdentifierTO)o;
		if (this.code != that.code) return false;
		if (this.source != that.source) return false;
		// Null-safe string comparison: a null symbol equals only another null symbol.
		if (this.symbol != null ? !this.symbol.equals(that.symbol) : that.symbol != null) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		// Mixes in the same fields that equals compares, each step multiplying by 31, so equal
		// objects always hash alike.
		result = 31 * result + code;
		result = 31 * result + source;
		result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
		return result;
	}

	protected Object createInstance() {
		ChartIdentifierTO copy = new ChartIdentifierTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "ChartIdentifierTO{" +
			"code=" + code + ", " + 
			"source=" + source + ", " + 
			"symbol=" + symbol + ", " +
			super.toString() +
			"}";
	}
}
