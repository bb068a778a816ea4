/*
 * Defines six alert status constants with ordinals 0 to 5. UNDEFINED is the last of them and is
 * the status a new Alert starts with. The name and ordinal collections are declared before the
 * constants so they exist when the static block registers each constant in ordinal order.
 * valueOf(int) looks constants up by position in that list. Reading and writing are left to
 * BaseEnum once the version is at least 67.
 */
package com.fenvetro.dxmarket.alert;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class AlertStatus extends BaseEnum implements ElementContainer {
	private static final Hashtable byName = new Hashtable();
	/**
	 * Position i holds the constant with ordinal i, which valueOf depends on.
	 */
	private static final Vector byOrdinal = new Vector();
	public static final AlertStatus ACTIVE = new AlertStatus("ACTIVE", 0);
	public static final AlertStatus TRIGGERED = new AlertStatus("TRIGGERED", 1);
	public static final AlertStatus CANCELLED = new AlertStatus("CANCELLED", 2);
	public static final AlertStatus EXPIRED = new AlertStatus("EXPIRED", 3);
	public static final AlertStatus ERROR = new AlertStatus("ERROR", 4);
	/**
	 * Alert uses this constant as the initial value of its alertStatus field.
	 */
	public static final AlertStatus UNDEFINED = new AlertStatus("UNDEFINED", 5);

	static {
		// Registration order must follow the ordinals 0 to 5. A constant added with ordinal 6 must
		// be appended at the end.
		byName.put("ACTIVE", ACTIVE);
		byOrdinal.addElement(ACTIVE);
		byName.put("TRIGGERED", TRIGGERED);
		byOrdinal.addElement(TRIGGERED);
		byName.put("CANCELLED", CANCELLED);
		byOrdinal.addElement(CANCELLED);
		byName.put("EXPIRED", EXPIRED);
		byOrdinal.addElement(EXPIRED);
		byName.put("ERROR", ERROR);
		byOrdinal.addElement(ERROR);
		byName.put("UNDEFINED", UNDEFINED);
		byOrdinal.addElement(UNDEFINED);
	}
	/**
	 * Public no-argument constructor, used by createInstance.
	 */
	public AlertStatus() {
	}
	private AlertStatus (String name, int ordinal) {
		super(name, ordinal);
	}
	public BaseEnum valueOf(int ordinal) {
		// valueOf(5) returns UNDEFINED. valueOf(6) or any negative ordinal throws
		// IllegalArgumentException because the range check fails.
		AlertStatus var_tmpObj = ordinal >= 0 && ordinal < byOrdinal.size() ? (AlertStatus) byOrdinal.elementAt(ordinal) : null;
		if (var_tmpObj == null) {
			throw new IllegalArgumentException("No element with ordinal: "+ordinal);
		}
		return var_tmpObj;
	}
	protected void copyTo(AlertStatus var_copy) {
		super.copyInto(var_copy);
	}
	public void readFrom(TransferObjectInputStream var_input) throws IOException {
		int var_version = var_input.getFactoryCount();
		// Versions below 67 throw InvalidObjectException before BaseEnum reads anything.
		if (var_version<67) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.readFrom(var_input);
	}
	public void writeTo(SerializableOutputStream var_output) throws IOException {
		int var_version = var_output.registrySize();
		// Same lower bound of 67 as readFrom, taken from registrySize.
		if (var_version<67) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.writeTo(var_output);
	}
	protected Object createInstance() {
		// New instance through the public constructor, then the BaseEnum state is copied in with
		// copyInto.
		AlertStatus var_copy = new AlertStatus();
		copyTo(var_copy);
		return var_copy;
	}
	public String toString() {
		StringBuffer var_tmpBuf = new StringBuffer();
		// Output is AlertStatusEnum{ followed by the BaseEnum text and a closing brace.
		var_tmpBuf.append("AlertStatusEnum{");
		var_tmpBuf.append(super.toString());
		var_tmpBuf.append("}");
		return var_tmpBuf.toString();
	}
}
