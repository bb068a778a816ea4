/*
 * Carries the answer to a positions request: the PositionsRequest it responds to, an ErrorInfo,
 * and two element lists named key and map. After the superclass state they are serialized in the
 * order key, request, error, map, and readFrom must keep that order. subtractFrom and addTo diff
 * and patch each field with TransferObjects.difference and coalesce, and markReadOnly freezes the
 * nested objects along with the response.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

public class PositionResponse extends UpdateResponse implements ElementContainer {
	public static final PositionResponse DEFAULT = new PositionResponse();
	static {
		DEFAULT.markReadOnly();
	}

	/**
	 * Fields start at non-null shared defaults, so markReadOnly can dereference them on a fresh
	 * instance.
	 */
	private PositionsRequest request = PositionsRequest.DEFAULT;
	private ErrorInfo error = ErrorInfo.INSTANCE;
	private ElementList key = ElementList.EMPTY_LIST;
	private ElementList map = ElementList.EMPTY_LIST;

	@Override
	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * All four fields are copied by reference after the base-class step, so the copy shares its
	 * request, error and lists with this response.
	 */
	protected void copyTo(PositionResponse theCopy) {
		super.copyFrom(theCopy);
		PositionResponse the = (PositionResponse) theCopy;
		the.request = request;
		the.key = key;
		the.map = map;
		the.error = error;
	}

	@Override
	public void readFrom(TransferObjectInputStream in) throws IOException {
		super.readFrom(in);
		key = (ElementList) in.readCustomObject();
		request = (PositionsRequest) in.readCustomObject();
		error = (ErrorInfo) in.readCustomObject();
		map = (ElementList) in.readCustomObject();
	}

	@Override
	public void writeTo(SerializableOutputStream out) throws IOException {
		super.writeTo(out);
		out.writeSerializable(key);
		out.writeSerializable(request);
		out.writeSerializable(error);
		out.writeSerializable(map);
	}

	@Override
	protected void subtractFrom(DiffableObject baseObject) {
		super.subtractFrom(baseObject);
		PositionResponse base = (PositionResponse) baseObject;
		key = (ElementList) TransferObjects.difference(key, base.key);
		request = (PositionsRequest) TransferObjects.difference(request, base.request);
		error = (ErrorInfo) TransferObjects.difference(error, base.error);
		map = (ElementList) TransferObjects.difference(map, base.map);
	}

	@Override
	protected void addTo(DiffableObject delta) {
		super.addTo(delta);
		PositionResponse deltaPositionResponse = (PositionResponse) delta;
		key = (ElementList) TransferObjects.coalesce(key, deltaPositionResponse.key);
		request = (PositionsRequest) TransferObjects.coalesce(request, deltaPositionResponse.request);
		error = (ErrorInfo) TransferObjects.coalesce(error, deltaPositionResponse.error);
		map = (ElementList) TransferObjects.coalesce(map, deltaPositionResponse.map);
	}

	/**
	 * Returns the stored request itself, which may be the frozen PositionsRequest.DEFAULT or an
	 * object shared with copies; getUpdatedRequest is the way to get one that can be changed.
	 */
	@Override
	public ChangeRequest getChange() {
		return request;
	}

	@Override
	public ChangeRequest getUpdatedRequest() {
		// checkWritable is called before the field is replaced. The stored request is then swapped
		// for a writable copy, and that copy is returned, so edits land in this response rather
		// than in the previously stored object, which may be shared.
		checkWritable();
		return request = (PositionsRequest) request.writableCopy();
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) return false;

		PositionResponse that = (PositionResponse) o;

		if (key != null ? !key.equals(that.key) : that.key != null) return false;
		if (request != null ? !request.equals(that.request) : that.request != null) return false;
		if (error != null ? !error.equals(that.error) : that.error != null) return false;
		if (map != null ? !map.equals(that.map) : that.map != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (key != null ? key.hashCode() : 0);
		result = 31 * result + (request != null ? request.hashCode() : 0);
		result = 31 * result + (error != null ? error.hashCode() : 0);
		result = 31 * result + (map != null ? map.hashCode() : 0);
		return result;
	}

	@Override
	public boolean markReadOnly() {
		// Like Position, nested objects are frozen only on the call where the base class reports a
		// change.
		if (!super.markReadOnly())
			return false;
		key.markReadOnly();
		request.markReadOnly();
		error.markReadOnly();
		map.markReadOnly();
		return true;
	}

	@Override
	protected Object createInstance() {
		PositionResponse theCopy = new PositionResponse();
		copyTo(theCopy);
		return theCopy;
	}

	@Override
	public String toString() {
		// Prints request, map and error; key is left out.
		return "PositionResponse{" +
				"request=" + request +
				",map=" + map +
				",error=" + error +
				"}";
	}
}
