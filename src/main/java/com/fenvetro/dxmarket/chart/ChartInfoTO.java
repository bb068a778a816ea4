/*
 * Describes one chart as a diffable transfer object: its ChartIdentifierTO, a group number, a
 * localized title and a type code. The identifier is nested, so writeTo writes it as an object,
 * readFrom reads it back through readCustomObject, and markReadOnly passes the read-only flag down
 * to it. The stream read and write orders must match field for field. subtractFrom and addTo build
 * a field-wise delta and apply it back.
 */
package com.fenvetro.dxmarket.chart;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ChartInfoTO extends DiffableObject implements ElementContainer {
	/**
	 * Made read-only in the static block, so the shared empty instance that emptyInstance returns
	 * cannot be edited through this reference.
	 */
	public static final ChartInfoTO DEFAULT = new ChartInfoTO();
	static {
		DEFAULT.markReadOnly();
	}


	/**
	 * Starts as the shared read-only ChartIdentifierTO.DEFAULT, so a fresh ChartInfoTO has a
	 * non-null identifier, and markReadOnly can call it without a null check.
	 */
	private ChartIdentifierTO chartIdentifier = ChartIdentifierTO.DEFAULT;
	private int group;
	private String localizedTitle = "";
	private int type = 0;


	public ChartInfoTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Copies references only, so the copy and the original hold the same ChartIdentifierTO object
	 * and the same title string.
	 */
	protected void copyTo(ChartInfoTO target) {
		super.copyStateTo(target);
		ChartInfoTO t = (ChartInfoTO)target;
		t.localizedTitle = localizedTitle;
		t.chartIdentifier = chartIdentifier;
		t.type = type;
		t.group = group;
	}


	/**
	 * Rejects a getFactoryCount below 101 before reading. The identifier comes back through
	 * readCustomObject and is cast, so any other object type in that slot fails with
	 * ClassCastException.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		chartIdentifier = (ChartIdentifierTO)in.readCustomObject();
		group = in.readInt();
		localizedTitle = in.readString();
		type = in.readInt();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		// Written as a whole object, which is what readCustomObject expects when the fields are
		// read back.
		out.writeSerializable(chartIdentifier);
		out.writeSerializable(group);
		out.writeSerializable(localizedTitle);
		out.writeSerializable(type);
	}


	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		ChartInfoTO t = (ChartInfoTO)that;
		// The identifier is diffed as one value through difference rather than field by field, and
		// addTo restores it with coalesce.
		chartIdentifier = (ChartIdentifierTO)TransferObjects.difference(chartIdentifier, t.chartIdentifier);
		group = TransferObjects.subtract(group, t.group);
		localizedTitle = (String)TransferObjects.difference(localizedTitle, t.localizedTitle);
		type = TransferObjects.subtract(type, t.type);
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		ChartInfoTO t = (ChartInfoTO)that;
		chartIdentifier = (ChartIdentifierTO)TransferObjects.coalesce(chartIdentifier, t.chartIdentifier);
		group = TransferObjects.add(group, t.group);
		localizedTitle = (String)TransferObjects.coalesce(localizedTitle, t.localizedTitle);
		type = TransferObjects.add(type, t.type);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		ChartInfoTO that = (ChartInfoTO)o;
		// Delegates to ChartIdentifierTO.equals, so two infos match only if their code, source and
		// symbol all match.
		if (this.chartIdentifier != null ? !this.chartIdentifier.equals(that.chartIdentifier) : that.chartIdentifier != null) return false;
		if (this.group != that.group) return false;
		if (this.localizedTitle != null ? !this.localizedTitle.equals(that.localizedTitle) : that.localizedTitle != null) return false;
		if (this.type != that.type) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (chartIdentifier != null ? chartIdentifier.hashCode() : 0);
		result = 31 * result + group;
		result = 31 * result + (localizedTitle != null ? localizedTitle.hashCode() : 0);
		result = 31 * result + type;
		return result;
	}

	/**
	 * Returns false at once when the superclass call returns false. Otherwise it also marks the
	 * nested identifier read-only, so the identifier inside a read-only ChartInfoTO is frozen as
	 * well.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		chartIdentifier.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		ChartInfoTO copy = new ChartInfoTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "ChartInfoTO{" +
			"chartIdentifier=" + chartIdentifier + ", " + 
			"group=" + group + ", " + 
			"localizedTitle=" + localizedTitle + ", " + 
			"type=" + type + ", " +
			super.toString() +
			"}";
	}
}
