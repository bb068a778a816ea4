/*
 * Defines four notification type constants, PLATFORM, PUSH, SMS and EMAIL, each a BaseEnum with a
 * name and an ordinal from 0 to 3. The two static collections are declared before the constants,
 * so they already exist when the static block registers each constant by name and by position.
 * valueOf(int) relies on each constant's position in byOrdinal being equal to its ordinal.
 * Serialization is left to BaseEnum after a check that rejects versions below 67.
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

public class AlertNotificationType extends BaseEnum implements ElementContainer {
	/**
	 * Maps each constant's name to the constant. It is filled in the static block.
	 */
	private static final Hashtable byName = new Hashtable();
	/**
	 * Holds the constants so that elementAt(i) returns the constant with ordinal i.
	 */
	private static final Vector byOrdinal = new Vector();
	public static final AlertNotificationType PLATFORM = new AlertNotificationType("PLATFORM", 0);
	public static final AlertNotificationType PUSH = new AlertNotificationType("PUSH", 1);
	public static final AlertNotificationType SMS = new AlertNotificationType("SMS", 2);
	public static final AlertNotificationType EMAIL = new AlertNotificationType("EMAIL", 3);
	static {
		// Constants are registered in ordinal order, which keeps each position in byOrdinal equal
		// to its ordinal. A new constant must be appended here with the next ordinal, which would
		// be 4.
		byName.put("PLATFORM", PLATFORM);
		byOrdinal.addElement(PLATFORM);
		byName.put("PUSH", PUSH);
		byOrdinal.addElement(PUSH);
		byName.put("SMS", SMS);
		byOrdinal.addElement(SMS);
		byName.put("EMAIL", EMAIL);
		byOrdinal.addElement(EMAIL);
	}
	/**
	 * Public no-argument constructor, used by createInstance before copyTo fills in the state.
	 */
	public AlertNotificationType() {
	}
	private AlertNotificationType (String name, int ordinal) {
		super(name, ordinal);
	}
	public BaseEnum valueOf(int ordinal) {
		// The range check comes before elementAt, so a bad ordinal gives IllegalArgumentException
		// rather than an index error. For example, valueOf(2) returns SMS, while valueOf(4) or
		// valueOf(-1) throws.
		AlertNotificationType value = ordinal >= 0 && ordinal < byOrdinal.size() ? (AlertNotificationType) byOrdinal.elementAt(ordinal) : null;
		if (value == null) {
			throw new IllegalArgumentException("No element with ordinal: "+ordinal);
		}
		return value;
	}
	protected void copyTo(AlertNotificationType var_copy) {
		super.copyInto(var_copy);
	}
	public void readFrom(TransferObjectInputStream var_input) throws IOException {
		int var_version = var_input.getFactoryCount();
		// Versions below 67 throw InvalidObjectException. Otherwise BaseEnum reads the state.
		if (var_version<67) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.readFrom(var_input);
	}
	public void writeTo(SerializableOutputStream var_output) throws IOException {
		int var_version = var_output.registrySize();
		// Same threshold of 67 as readFrom, taken from registrySize.
		if (var_version<67) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.writeTo(var_output);
	}
	protected Object createInstance() {
		// Builds a new instance through the public constructor and copies the BaseEnum state into
		// it with copyInto.
		AlertNotificationType var_copy = new AlertNotificationType();
		copyTo(var_copy);
		return var_copy;
	}
	public String toString() {
		StringBuffer var_tmpBuf = new StringBuffer();
		// Output is AlertNotificationTypeEnum{ followed by the BaseEnum text and a closing brace.
		var_tmpBuf.append("AlertNotificationTypeEnum{");
		var_tmpBuf.append(super.toString());
		var_tmpBuf.append("}");
		return var_tmpBuf.toString();
	}
}
