/*
 * Response transfer object that pairs an error, a mood and the request behind them, on top of the
 * update-response base. New instances start from the shared defaults of all three, and a frozen
 * DEFAULT acts as the empty instance. Serialization needs factory count 92 or more and writes
 * error, mood, then request after the base fields, which readFrom must consume in that exact
 * order. getUpdatedRequest replaces the held request with request.writableCopy() and returns it.
 * markReadOnly freezes the three nested objects along with the response.
 */
package com.fenvetro.dxmarket.mood;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.mood.data.Mood;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

public class MoodOfTheDayResponse extends UpdateResponse implements ElementContainer {

	public static final MoodOfTheDayResponse DEFAULT;

	/**
	 * Points at the shared request DEFAULT until readFrom, addTo, subtractFrom or
	 * getUpdatedRequest replaces it.
	 */
	private MoodOfTheDayRequest request = MoodOfTheDayRequest.DEFAULT;
	private ErrorInfo error = ErrorInfo.INSTANCE;
	private Mood mood = Mood.DEFAULT;

	public MoodOfTheDayResponse() {};

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT = new MoodOfTheDayResponse();
		DEFAULT.markReadOnly();
	}

	protected void copyTo(MoodOfTheDayResponse target) {
		super.copyFrom(target);
		target.request = this.request;
		target.error = this.error;
		target.mood = this.mood;
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        if (factoryCount < 92) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
        // The order is error, mood, request, matching writeTo; reordering only one side would hand
        // each cast the wrong object.
        this.error = (ErrorInfo)s.readCustomObject();
        this.mood = (Mood)s.readCustomObject();
        this.request = (MoodOfTheDayRequest)s.readCustomObject();
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 92)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );

        super.writeTo(s);
        s.writeSerializable(this.error);
        s.writeSerializable(this.mood);
        s.writeSerializable(this.request);
	}

	protected void subtractFrom(DiffableObject object) {
		super.subtractFrom(object);
		MoodOfTheDayResponse gen = (MoodOfTheDayResponse)object;
		this.error = (ErrorInfo)TransferObjects.difference(this.error, gen.error);
		this.mood = (Mood)TransferObjects.difference(this.mood, gen.mood);
		this.request = (MoodOfTheDayRequest)TransferObjects.difference(this.request, gen.request);
	}

	public ChangeRequest getChange() {
		// Returns the held object itself, with no copy; after getUpdatedRequest this is the
		// writable copy stored there.
		return request;
	}

	protected void addTo(DiffableObject object) {
		super.addTo(object);
		MoodOfTheDayResponse gen = (MoodOfTheDayResponse)object;
		this.error = (ErrorInfo)TransferObjects.coalesce(this.error, gen.error);
		this.mood = (Mood)TransferObjects.coalesce(this.mood, gen.mood);
		this.request = (MoodOfTheDayRequest)TransferObjects.coalesce(this.request, gen.request);
	}

	public boolean equals(Object object) {
		if (!super.equals(object)) {
			return false;
		}
		MoodOfTheDayResponse gen = (MoodOfTheDayResponse)object;
		if (this.error != null) {
			if (!this.error.equals(gen.error))
				return false;
		} else if (gen.error != null) {
			return false;
		}
		if (this.mood != null) {
			if (!this.mood.equals(gen.mood))
				return false;
		} else if (gen.mood != null) {
			return false;
		}
		if (this.request != null) {
			if (!this.request.equals(gen.request))
				return false;
		} else if (gen.request != null) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.error != null ? error.hashCode() : 0);
		result = 31 * result + (this.mood != null ? mood.hashCode() : 0);
		result = 31 * result + (this.request != null ? request.hashCode() : 0);
		return result;
	}

	public ChangeRequest getUpdatedRequest() {
		// The guard runs before the field is replaced. The returned object is the same one this
		// response then holds, so edits made through it show up in getChange, equals and hashCode.
		checkWritable();
		return request = (MoodOfTheDayRequest)request.writableCopy();
	}

	protected Object createInstance() {
		MoodOfTheDayResponse inst = new MoodOfTheDayResponse();
		copyTo(inst);
		return inst;
	}

	public boolean markReadOnly() {
		// Nested objects are frozen only when the base call returns true. Each field is
		// dereferenced, so all three must be non-null at this point.
		if (super.markReadOnly()) {
			this.error.markReadOnly();
			this.mood.markReadOnly();
			this.request.markReadOnly();
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MoodOfTheDayResponseTO{");
		sb.append("error=").append(String.valueOf(this.error));
		sb.append(", ").append("mood=").append(String.valueOf(this.mood));
		sb.append(", ").append("request=").append(String.valueOf(this.request));
		sb.append(", ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
