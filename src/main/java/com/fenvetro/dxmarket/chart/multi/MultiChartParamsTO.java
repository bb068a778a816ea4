/*
 * Bundles a list of chart identifiers with identifier and token strings as a diffable transfer
 * object. The stream order is chartIdentifiers, identifier, token in both readFrom and writeTo.
 * copyTo and subtractFrom list the fields in other orders, which is harmless because each field is
 * handled on its own. markReadOnly freezes the list, the only mutable member.
 */
package com.fenvetro.dxmarket.chart.multi;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MultiChartParamsTO extends DiffableObject implements ElementContainer {
	public static final MultiChartParamsTO DEFAULT = new MultiChartParamsTO();
	static {
		DEFAULT.markReadOnly();
	}


	/**
	 * An untyped ElementList that starts as the shared EMPTY_LIST; nothing in this class checks
	 * that its elements are chart identifiers.
	 */
	private ElementList chartIdentifiers = ElementList.EMPTY_LIST;
	private String identifier = "";
	private String token = "";


	public MultiChartParamsTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Copies all three references, so the copy shares the identifier list with this object.
	 */
	protected void copyTo(MultiChartParamsTO target) {
		super.copyStateTo(target);
		MultiChartParamsTO t = (MultiChartParamsTO)target;
		t.identifier = identifier;
		t.token = token;
		t.chartIdentifiers = chartIdentifiers;
	}


	/**
	 * Rejects a getFactoryCount below 101. It then reads the list through readCustomObject and the
	 * two strings after it, matching writeTo.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		chartIdentifiers = (ElementList)in.readCustomObject();
		identifier = in.readString();
		token = in.readString();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(chartIdentifiers);
		out.writeSerializable(identifier);
		out.writeSerializable(token);
	}


	/**
	 * Each field is diffed on its own, so the order of these three lines may differ from addTo's
	 * without changing the result.
	 */
	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		MultiChartParamsTO t = (MultiChartParamsTO)that;
		identifier = (String)TransferObjects.difference(identifier, t.identifier);
		token = (String)TransferObjects.difference(token, t.token);
		chartIdentifiers = (ElementList)TransferObjects.difference(chartIdentifiers, t.chartIdentifiers);
	}

	/**
	 * Rebuilds full values from a delta made by subtractFrom against the same base, using coalesce
	 * for every field.
	 */
	protected void addTo(DiffableObject that) {
		super.addTo(that);
		MultiChartParamsTO t = (MultiChartParamsTO)that;
		chartIdentifiers = (ElementList)TransferObjects.coalesce(chartIdentifiers, t.chartIdentifiers);
		identifier = (String)TransferObjects.coalesce(identifier, t.identifier);
		token = (String)TransferObjects.coalesce(token, t.token);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		MultiChartParamsTO that = (MultiChartParamsTO)o;
		// Compares the list first and then the two strings, each null-safe, with null equal only
		// to null.
		if (this.chartIdentifiers != null ? !this.chartIdentifiers.equals(that.chartIdentifiers) : that.chartIdentifiers != null) return false;
		if (this.identifier != null ? !this.identifier.equals(that.identifier) : that.identifier != null) return false;
		if (this.token != null ? !this.token.equals(that.token) : that.token != null) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (chartIdentifiers != null ? chartIdentifiers.hashCode() : 0);
		result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
		result = 31 * result + (token != null ? token.hashCode() : 0);
		return result;
	}

	/**
	 * The strings need no freezing, so only chartIdentifiers is marked, once the superclass call
	 * has returned true.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		chartIdentifiers.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		MultiChartParamsTO copy = new MultiChartParamsTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "MultiChartParamsTO{" +
			"chartIdentifiers=" + chartIdentifiers + ", " + 
			"identifier=" + identifier + ", " + 
			"token=" + token + ", " +
			super.toString() +
			"}";
	}
}
