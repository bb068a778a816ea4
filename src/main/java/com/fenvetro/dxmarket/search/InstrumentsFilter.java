/*
 * Closed set of twelve instrument category constants with ordinals 0 to 11, built on BaseEnum. The
 * static block creates each constant once, registers it in BY_NAME under its name and appends it
 * to VALUES. As a result, a constant's position in VALUES equals its ordinal, which is what
 * valueOf relies on. Serialization delegates to the base enum and is refused below factory count
 * 74.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

public class InstrumentsFilter extends BaseEnum implements ElementContainer {

	/**
	 * Maps each constant's name string to the constant; it is filled in the static block alongside
	 * VALUES.
	 */
	private static final Hashtable BY_NAME;

	/**
	 * Indexed by ordinal; entries must be appended in ordinal order for valueOf to return the
	 * right constant.
	 */
	private static final Vector VALUES;

	public static final InstrumentsFilter UNDEFINED;

	public static final InstrumentsFilter FOREX;

	public static final InstrumentsFilter STOCK;

	public static final InstrumentsFilter FUTURES;

	public static final InstrumentsFilter WARRANT;

	public static final InstrumentsFilter OPTION;

	public static final InstrumentsFilter INDEX;

	public static final InstrumentsFilter CRYPTO;

	public static final InstrumentsFilter ETF;

	public static final InstrumentsFilter CURRENCY;

	public static final InstrumentsFilter PRODUCT;

	public static final InstrumentsFilter CFD;

public InstrumentsFilter() {};

private InstrumentsFilter(String name, int ordinal) {
	super(name, ordinal);
}

	public BaseEnum valueOf(int ordinal) {
		// The range check comes first: ordinal 5 returns OPTION, while 12 or -1 yields null and
		// then IllegalArgumentException.
		InstrumentsFilter entry = ordinal >= 0 && ordinal < VALUES.size() ? (InstrumentsFilter) VALUES.elementAt(ordinal) : null;
		if (entry == null) {
			throw new IllegalArgumentException("No element with ordinal: " + String.valueOf(ordinal) );
		}
		return entry;
	}

static {
        BY_NAME = new Hashtable();
        VALUES = new Vector();

	// A new constant must take the next ordinal, 12, and be added to both tables here, or valueOf
	// cannot reach it.
	UNDEFINED = new InstrumentsFilter("UNDEFINED", 0);
	BY_NAME.put("UNDEFINED", UNDEFINED);
	VALUES.addElement(UNDEFINED);

	FOREX = new InstrumentsFilter("FOREX", 1);
	BY_NAME.put("FOREX", FOREX);
	VALUES.addElement(FOREX);

	STOCK = new InstrumentsFilter("STOCK", 2);
	BY_NAME.put("STOCK", STOCK);
	VALUES.addElement(STOCK);

	FUTURES = new InstrumentsFilter("FUTURES", 3);
	BY_NAME.put("FUTURES", FUTURES);
	VALUES.addElement(FUTURES);

	WARRANT = new InstrumentsFilter("WARRANT", 4);
	BY_NAME.put("WARRANT", WARRANT);
	VALUES.addElement(WARRANT);

	OPTION = new InstrumentsFilter("OPTION", 5);
	BY_NAME.put("OPTION", OPTION);
	VALUES.addElement(OPTION);

	INDEX = new InstrumentsFilter("INDEX", 6);
	BY_NAME.put("INDEX", INDEX);
	VALUES.addElement(INDEX);

	CRYPTO = new InstrumentsFilter("CRYPTO", 7);
	BY_NAME.put("CRYPTO", CRYPTO);
	VALUES.addElement(CRYPTO);

	ETF = new InstrumentsFilter("ETF", 8);
	BY_NAME.put("ETF", ETF);
	VALUES.addElement(ETF);

	CURRENCY = new InstrumentsFilter("CURRENCY", 9);
	BY_NAME.put("CURRENCY", CURRENCY);
	VALUES.addElement(CURRENCY);

	PRODUCT = new InstrumentsFilter("PRODUCT", 10);
	BY_NAME.put("PRODUCT", PRODUCT);
	VALUES.addElement(PRODUCT);

	CFD = new InstrumentsFilter("CFD", 11);
	BY_NAME.put("CFD", CFD);
	VALUES.addElement(CFD);

}

	protected void copyTo(InstrumentsFilter target) {
		super.copyInto(target);
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        if (factoryCount < 74) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 74)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );

        super.writeTo(s);
	}

	protected Object createInstance() {
		// Builds a new object, separate from every static constant, and fills it with this
		// constant's base state through copyInto.
		InstrumentsFilter inst = new InstrumentsFilter();
		copyTo(inst);
		return inst;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("InstrumentsFilterEnum{");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
