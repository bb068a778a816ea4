/*
 * Request transfer object that carries one string field on top of the change-request base. A
 * shared read-only DEFAULT is the empty instance and the reference for isPersistent.
 * createInstance copies state into a fresh object through copyTo. Serialization is refused below
 * factory count 92, and readFrom and writeTo handle the base fields first and then the string, in
 * the same order.
 */
package com.fenvetro.dxmarket.mood;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

public class MoodOfTheDayRequest extends ChangeRequest implements ElementContainer {

	public static final MoodOfTheDayRequest DEFAULT;

	/**
	 * Starts as the empty string rather than null, so it matches the value DEFAULT holds.
	 */
	private String dummy = "";

	public MoodOfTheDayRequest() {};

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		// Built once at class load and frozen at once; the same object is returned by every
		// emptyInstance call and compared against in isPersistent.
		DEFAULT = new MoodOfTheDayRequest();
		DEFAULT.markReadOnly();
	}

	protected void copyTo(MoodOfTheDayRequest target) {
		super.copyFrom(target);
		target.dummy = this.dummy;
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        // Example: a stream reporting 91 throws InvalidObjectException before super.readFrom runs,
        // while 92 and above read the base fields and then the string.
        if (factoryCount < 92) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
        this.dummy = s.readString();
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 92)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );

        super.writeTo(s);
        s.writeSerializable(this.dummy);
	}

	protected void subtractFrom(DiffableObject object) {
		super.subtractFrom(object);
		MoodOfTheDayRequest gen = (MoodOfTheDayRequest)object;
		this.dummy = (String)TransferObjects.difference(this.dummy, gen.dummy);
	}

	protected void addTo(DiffableObject object) {
		super.addTo(object);
		MoodOfTheDayRequest gen = (MoodOfTheDayRequest)object;
		this.dummy = (String)TransferObjects.coalesce(this.dummy, gen.dummy);
	}

	public boolean isPersistent() {
		// Returns true only when equals, covering both the base state and the string, matches the
		// shared DEFAULT.
		return equals(DEFAULT);
	}

	public boolean equals(Object object) {
		if (!super.equals(object)) {
			return false;
		}
		MoodOfTheDayRequest gen = (MoodOfTheDayRequest)object;
		// Null-safe comparison: two nulls count as equal, and a null against a non-null does not.
		if (this.dummy != null) {
			if (!this.dummy.equals(gen.dummy))
				return false;
		} else if (gen.dummy != null) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.dummy != null ? dummy.hashCode() : 0);
		return result;
	}

	protected Object createInstance() {
		MoodOfTheDayRequest inst = new MoodOfTheDayRequest();
		copyTo(inst);
		return inst;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MoodOfTheDayRequestTO{");
		sb.append("dummy=").append(String.valueOf(this.dummy));
		sb.append(", ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
