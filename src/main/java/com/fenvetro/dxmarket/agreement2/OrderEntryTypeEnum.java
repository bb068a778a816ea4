/*
 * Closed set of order entry types, from UNDEFINED through OCO, built as a hand-made enum on
 * BaseEnum. Each constant is created with its name and ordinal, and the static block after it
 * registers it in NAME_TO_VALUE and VALUES. Static initialisers run in source order, so VALUES
 * ends up indexed by ordinal, and valueOfOrdinal relies on that. Serialisation is left to
 * BaseEnum, with a protocol version floor of 57.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class OrderEntryTypeEnum extends BaseEnum implements ElementContainer {
	/**
	 * Java initialises static fields and blocks in source order, so both registries must stay
	 * above the blocks that fill them.
	 */
	private static final Hashtable NAME_TO_VALUE = new Hashtable();
	private static final Vector VALUES = new Vector();

	/**
	 * Each ordinal must equal the constant's position in VALUES. A new constant goes at the end
	 * with ordinal 11, or valueOfOrdinal would return the wrong element.
	 */
	public static final OrderEntryTypeEnum UNDEFINED = new OrderEntryTypeEnum("UNDEFINED", 0);

	static {
		NAME_TO_VALUE.put("UNDEFINED", UNDEFINED);
		VALUES.addElement(UNDEFINED);
	}

	public static final OrderEntryTypeEnum MARKET = new OrderEntryTypeEnum("MARKET", 1);

	static {
		NAME_TO_VALUE.put("MARKET", MARKET);
		VALUES.addElement(MARKET);
	}

	public static final OrderEntryTypeEnum LIMIT = new OrderEntryTypeEnum("LIMIT", 2);

	static {
		NAME_TO_VALUE.put("LIMIT", LIMIT);
		VALUES.addElement(LIMIT);
	}

	public static final OrderEntryTypeEnum STOP = new OrderEntryTypeEnum("STOP", 3);

	static {
		NAME_TO_VALUE.put("STOP", STOP);
		VALUES.addElement(STOP);
	}

	public static final OrderEntryTypeEnum TRAIL_STOP = new OrderEntryTypeEnum("TRAIL_STOP", 4);

	static {
		NAME_TO_VALUE.put("TRAIL_STOP", TRAIL_STOP);
		VALUES.addElement(TRAIL_STOP);
	}

	public static final OrderEntryTypeEnum POSITION = new OrderEntryTypeEnum("POSITION", 5);

	static {
		NAME_TO_VALUE.put("POSITION", POSITION);
		VALUES.addElement(POSITION);
	}

	public static final OrderEntryTypeEnum POSITION_CLOSE = new OrderEntryTypeEnum("POSITION_CLOSE", 6);

	static {
		NAME_TO_VALUE.put("POSITION_CLOSE", POSITION_CLOSE);
		VALUES.addElement(POSITION_CLOSE);
	}

	public static final OrderEntryTypeEnum TAKE_PROFIT = new OrderEntryTypeEnum("TAKE_PROFIT", 7);

	static {
		NAME_TO_VALUE.put("TAKE_PROFIT", TAKE_PROFIT);
		VALUES.addElement(TAKE_PROFIT);
	}

	public static final OrderEntryTypeEnum STOP_LOSS = new OrderEntryTypeEnum("STOP_LOSS", 8);

	static {
		NAME_TO_VALUE.put("STOP_LOSS", STOP_LOSS);
		VALUES.addElement(STOP_LOSS);
	}

	public static final OrderEntryTypeEnum CHAIN = new OrderEntryTypeEnum("CHAIN", 9);

	static {
		NAME_TO_VALUE.put("CHAIN", CHAIN);
		VALUES.addElement(CHAIN);
	}

	public static final OrderEntryTypeEnum OCO = new OrderEntryTypeEnum("OCO", 10);

	static {
		NAME_TO_VALUE.put("OCO", OCO);
		VALUES.addElement(OCO);
	}

	/**
	 * Only the constants above are built with a name and ordinal; createInstance uses the public
	 * no-arg constructor.
	 */
	private OrderEntryTypeEnum(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * The ordinal is used directly as the VALUES index. An ordinal outside 0..10 gives null, which
	 * the null check refuses.
	 */
	public BaseEnum valueOfOrdinal(int ordinal) {
		// For example, 4 yields TRAIL_STOP, the fifth element added, and -1 throws.
		OrderEntryTypeEnum value = ordinal >= 0 && ordinal < VALUES.size() ? (OrderEntryTypeEnum) VALUES.elementAt(ordinal) : null;
		if (value == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
		return value;
	}

	protected void copyInto(OrderEntryTypeEnum target) {
		super.copyInto(target);
	}

	/**
	 * The version from getFactoryCount must be at least 57, a higher floor than the 39 used by the
	 * request and response types; everything else is read by BaseEnum.readFrom.
	 */
	public void readFrom(TransferObjectInputStream input) throws IOException {
		int version = input.getFactoryCount();
		if (version < 57) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(input);
	}

	/**
	 * The same floor of 57 applies on write, using registrySize.
	 */
	public void writeTo(SerializableOutputStream output) throws IOException {
		int version = output.registrySize();
		if (version < 57) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(output);
	}

	/**
	 * Builds an instance with the no-arg constructor and lets BaseEnum's copyInto fill it.
	 */
	protected Object createInstance() {
		OrderEntryTypeEnum copy = new OrderEntryTypeEnum();
		copyInto(copy);
		return copy;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("OrderEntryTypeEnum{");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}

	public OrderEntryTypeEnum() {
	}
}
