/*
 * An UpdateResponse that pairs a MultiChartRequestTO with a list of updates, as a diffable
 * transfer object. getChange returns the stored request as it is. getUpdatedRequest first calls
 * checkWritable, then replaces the field with the result of request.writableCopy() and returns
 * that, so edits go to the new object and not to a shared one such as MultiChartRequestTO.DEFAULT.
 * The request and update list are read and written in the same order, and both are frozen by
 * markReadOnly.
 */
package com.fenvetro.dxmarket.chart.multi;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MultiChartResponseTO extends UpdateResponse implements ElementContainer {
	public static final MultiChartResponseTO DEFAULT = new MultiChartResponseTO();
	static {
		DEFAULT.markReadOnly();
	}


	/**
	 * Starts as the shared read-only MultiChartRequestTO.DEFAULT, so getUpdatedRequest has to swap
	 * in a copy before anyone can edit it.
	 */
	private MultiChartRequestTO request = MultiChartRequestTO.DEFAULT;
	private ElementList updates = ElementList.EMPTY_LIST;


	public MultiChartResponseTO() {
	}


	/* ===============================================================
	                        Standard helper methods
	   =============================================================== */

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Calls super.copyFrom with target, then shares the request and updates references with
	 * target; createInstance uses this to fill a fresh instance.
	 */
	protected void copyTo(MultiChartResponseTO target) {
		super.copyFrom(target);
		MultiChartResponseTO t = (MultiChartResponseTO)target;
		t.request = request;
		t.updates = updates;
	}


	/**
	 * After the 101 check, it reads the request before the updates, both through readCustomObject
	 * and a cast, in the order writeTo wrote them.
	 */
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int version = in.getFactoryCount();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(in);
		request = (MultiChartRequestTO)in.readCustomObject();
		updates = (ElementList)in.readCustomObject();
	}

	public void writeTo(SerializableOutputStream out) throws IOException {
		int version = out.registrySize();
		if (version < 101) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(out);
		out.writeSerializable(request);
		out.writeSerializable(updates);
	}


	/**
	 * Diffs the request and the updates each as one value; addTo applies coalesce with the same
	 * base to rebuild them.
	 */
	protected void subtractFrom(DiffableObject that) {
		super.subtractFrom(that);
		MultiChartResponseTO t = (MultiChartResponseTO)that;
		request = (MultiChartRequestTO)TransferObjects.difference(request, t.request);
		updates = (ElementList)TransferObjects.difference(updates, t.updates);
	}

	public ChangeRequest getChange() {
		return request;
	}

	protected void addTo(DiffableObject that) {
		super.addTo(that);
		MultiChartResponseTO t = (MultiChartResponseTO)that;
		request = (MultiChartRequestTO)TransferObjects.coalesce(request, t.request);
		updates = (ElementList)TransferObjects.coalesce(updates, t.updates);
	}



	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		MultiChartResponseTO that = (MultiChartResponseTO)o;
		if (this.request != null ? !this.request.equals(that.request) : that.request != null) return false;
		if (this.updates != null ? !this.updates.equals(that.updates) : that.updates != null) return false;
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (request != null ? request.hashCode() : 0);
		result = 31 * result + (updates != null ? updates.hashCode() : 0);
		return result;
	}

	/**
	 * checkWritable runs first, so a read-only response is checked before its request field is
	 * replaced. Each call stores and returns a new writableCopy, so callers should keep the
	 * returned object instead of calling again.
	 */
	public ChangeRequest getUpdatedRequest() {
		checkWritable();
		request = (MultiChartRequestTO)request.writableCopy();
		return request;
	}

	/**
	 * Runs only when the superclass call returns true, then freezes both the nested request and
	 * the updates list.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		request.markReadOnly();
		updates.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		MultiChartResponseTO copy = new MultiChartResponseTO();
		copyTo(copy);
		return copy;
	}

	public String toString() {
		return "MultiChartResponseTO{" +
			"request=" + request + ", " + 
			"updates=" + updates + ", " +
			super.toString() +
			"}";
	}
}
