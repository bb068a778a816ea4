/*
 * Groups several charts under one localized title, as a diffable transfer object. charts is an
 * ElementList that is written and read as a single object, with the title string after it. A copy
 * shares the list reference. markReadOnly therefore also freezes that list, so a read-only
 * MultiChartInfoTO does not hold a list that can still change. Deltas treat the list and the title
 * each as one value.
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

public class MultiChartInfoTO extends DiffableObject implements ElementContainer {
	public static final MultiChartInfoTO DEFAULT = new MultiChartInfoTO();
	static {
		DEFAULT.markReadOnly();
	}


	/**
	 * Kept as an untyped ElementList; this class never checks what the elements are.
	 */
	private ElementList charts = ElementList.EMPTY_LIST;
	private String localizedTitle = "";


	public MultiChartInfoTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Copies the list reference, not its elements, so edits to one list would show in both
	 * objects.
	 */
	protected void copyTo(MultiChartInfoTO target) {
		super.copyStateTo(target);
		MultiChartInfoTO t = (MultiChartInfoTO)target;
		t.charts = charts;
		t.localizedTitle = localizedTitle;
	}


	/**
	 * After the 101 check on getFactoryCount, it reads charts first and then the title, the same
	 * order writeTo uses.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		charts = (ElementList)in.readCustomObject();
		localizedTitle = in.readString();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(charts);
		out.writeSerializable(localizedTitle);
	}


	/**
	 * Diffs the list as a whole, not element by element; addTo applies coalesce with the same base
	 * to rebuild it.
	 */
	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		MultiChartInfoTO t = (MultiChartInfoTO)that;
		charts = (ElementList)TransferObjects.difference(charts, t.charts);
		localizedTitle = (String)TransferObjects.difference(localizedTitle, t.localizedTitle);
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		MultiChartInfoTO t = (MultiChartInfoTO)that;
		charts = (ElementList)TransferObjects.coalesce(charts, t.charts);
		localizedTitle = (String)TransferObjects.coalesce(localizedTitle, t.localizedTitle);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		MultiChartInfoTO that = (MultiChartInfoTO)o;
		// Compares the lists with ElementList.equals, after super.equals has passed.
		if (this.charts != null ? !this.charts.equals(that.charts) : that.charts != null) return false;
		if (this.localizedTitle != null ? !this.localizedTitle.equals(that.localizedTitle) : that.localizedTitle != null) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (charts != null ? charts.hashCode() : 0);
		result = 31 * result + (localizedTitle != null ? localizedTitle.hashCode() : 0);
		return result;
	}

	/**
	 * Freezes charts only after the superclass call succeeds; the title is a String and needs no
	 * freezing.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		charts.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		MultiChartInfoTO copy = new MultiChartInfoTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "MultiChartInfoTO{" +
			"charts=" + charts + ", " + 
			"localizedTitle=" + localizedTitle + ", " +
			super.toString() +
			"}";
	}
}
