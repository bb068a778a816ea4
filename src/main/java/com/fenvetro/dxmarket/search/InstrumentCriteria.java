/*
 * Search criteria transfer object: lists of instrument and underlying instrument types, two
 * symbols, option side, maturity date and strike price. A frozen DEFAULT with empty lists, empty
 * strings and zero strike is the empty instance. The wire format depends on the stream's factory
 * count. Below 74 nothing is accepted; from 74 only the base fields and instrumentTypes travel;
 * from 116 six more fields follow in a fixed order. addTo and subtractFrom fold each field through
 * TransferObjects, and equals and hashCode cover every field.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.dxmarket.model.option.data.OptionSide;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

public class InstrumentCriteria extends DiffableObject implements ElementContainer {
	/**
	 * Shared read-only instance returned by emptyInstance; the static block's markReadOnly call
	 * also freezes its lists and option side.
	 */
	public static final InstrumentCriteria DEFAULT;
	public InstrumentCriteria() {};

	/**
	 * Both type lists start as the shared EMPTY_LIST, so a fresh criteria and DEFAULT hold the
	 * same list object.
	 */
	private ElementList instrumentTypes = ElementList.EMPTY_LIST;

	private ElementList underlyingInstrumentTypes = ElementList.EMPTY_LIST;
	private String symbol = "";
	private String underlyingSymbol = "";
	private OptionSide optionSide = OptionSide.DEFAULT;
	private String maturityDate = "";
	/**
	 * Defaults to 0 as a primitive; unlike the object fields it cannot be null, and equals
	 * compares it with !=.
	 */
	private long strikePrice;

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT = new InstrumentCriteria();
		DEFAULT.markReadOnly();
	}

	protected void copyTo(InstrumentCriteria target) {
		super.copyStateTo(target);
		target.instrumentTypes = this.instrumentTypes;
		target.underlyingInstrumentTypes = this.underlyingInstrumentTypes;
		target.symbol = this.symbol;
		target.underlyingSymbol = this.underlyingSymbol;
		target.optionSide = this.optionSide;
		target.maturityDate = this.maturityDate;
		target.strikePrice = this.strikePrice;
	}

	public void readFrom(TransferObjectInputStream s) throws java.io.IOException {
        int factoryCount = s.getFactoryCount();
        if (factoryCount < 74) {
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        }
        super.readFrom(s);
        this.instrumentTypes = (ElementList)s.readCustomObject();
        // Fields added at factory count 116 are read only from streams that new. For counts 74 to
        // 115 they keep their initial values; for example, strikePrice stays 0 and symbol stays
        // empty.
        if (factoryCount >= 116)
	        this.maturityDate = s.readString();
        if (factoryCount >= 116)
	        this.optionSide = (OptionSide)s.readCustomObject();
        if (factoryCount >= 116)
        	this.strikePrice = s.readLong();
        if (factoryCount >= 116)
	        this.symbol = s.readString();
        if (factoryCount >= 116)
	        this.underlyingInstrumentTypes = (ElementList)s.readCustomObject();
        if (factoryCount >= 116)
	        this.underlyingSymbol = s.readString();
	}

	public void writeTo(SerializableOutputStream s) throws java.io.IOException {
        int factoryCount = s.registrySize();
        if (factoryCount < 74)
			throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + String.valueOf(factoryCount) );
        super.writeTo(s);
        s.writeSerializable(this.instrumentTypes);
        // Must mirror readFrom field for field. At factory count 100 only the base fields and
        // instrumentTypes are written; at 116 and above all seven are written, in the order
        // readFrom consumes them.
        if (factoryCount >= 116)
	        s.writeSerializable(this.maturityDate);
        if (factoryCount >= 116)
	        s.writeSerializable(this.optionSide);
        if (factoryCount >= 116)
	        s.writeLong(this.strikePrice);
        if (factoryCount >= 116)
	        s.writeSerializable(this.symbol);
        if (factoryCount >= 116)
	        s.writeSerializable(this.underlyingInstrumentTypes);
        if (factoryCount >= 116)
	        s.writeSerializable(this.underlyingSymbol);
	}

	protected void subtractFrom(DiffableObject object) {
		super.subtractFrom(object);
		InstrumentCriteria gen = (InstrumentCriteria)object;
		this.instrumentTypes = (ElementList)TransferObjects.difference(this.instrumentTypes, gen.instrumentTypes);
		this.maturityDate = (String)TransferObjects.difference(this.maturityDate, gen.maturityDate);
		this.optionSide = (OptionSide)TransferObjects.difference(this.optionSide, gen.optionSide);
		// The primitive strike uses the numeric subtract and add helpers, while every object field
		// goes through difference and coalesce.
		this.strikePrice = TransferObjects.subtract(this.strikePrice, gen.strikePrice);
		this.symbol = (String)TransferObjects.difference(this.symbol, gen.symbol);
		this.underlyingInstrumentTypes = (ElementList)TransferObjects.difference(this.underlyingInstrumentTypes, gen.underlyingInstrumentTypes);
		this.underlyingSymbol = (String)TransferObjects.difference(this.underlyingSymbol, gen.underlyingSymbol);
	}

	public void setInstrumentTypes(ElementList instrumentTypes) {
		// Checks writability first, then non-null, then stores the given list object itself
		// without copying it.
		this.checkWritable();
		this.requireNonNull(instrumentTypes);
		this.instrumentTypes = instrumentTypes;
	}

	protected void addTo(DiffableObject object) {
		super.addTo(object);
		InstrumentCriteria gen = (InstrumentCriteria)object;
		this.instrumentTypes = (ElementList)TransferObjects.coalesce(this.instrumentTypes, gen.instrumentTypes);
		this.maturityDate = (String)TransferObjects.coalesce(this.maturityDate, gen.maturityDate);
		this.optionSide = (OptionSide)TransferObjects.coalesce(this.optionSide, gen.optionSide);
		this.strikePrice = TransferObjects.add(this.strikePrice, gen.strikePrice);
		this.symbol = (String)TransferObjects.coalesce(this.symbol, gen.symbol);
		this.underlyingInstrumentTypes = (ElementList)TransferObjects.coalesce(this.underlyingInstrumentTypes, gen.underlyingInstrumentTypes);
		this.underlyingSymbol = (String)TransferObjects.coalesce(this.underlyingSymbol, gen.underlyingSymbol);
	}

	public boolean equals(Object object) {
		// Field checks run only after base equality passes. Object fields are compared
		// null-safely, with two nulls counted as equal.
		if (!super.equals(object)) {
			return false;
		}
		InstrumentCriteria gen = (InstrumentCriteria)object;
		if (this.instrumentTypes != null) {
			if (!this.instrumentTypes.equals(gen.instrumentTypes))
				return false;
		} else if (gen.instrumentTypes != null) {
			return false;
		}
		if (this.maturityDate != null) {
			if (!this.maturityDate.equals(gen.maturityDate))
				return false;
		} else if (gen.maturityDate != null) {
			return false;
		}
		if (this.optionSide != null) {
			if (!this.optionSide.equals(gen.optionSide))
				return false;
		} else if (gen.optionSide != null) {
			return false;
		}
		if (this.strikePrice != gen.strikePrice)
			return false;
		if (this.symbol != null) {
			if (!this.symbol.equals(gen.symbol))
				return false;
		} else if (gen.symbol != null) {
			return false;
		}
		if (this.underlyingInstrumentTypes != null) {
			if (!this.underlyingInstrumentTypes.equals(gen.underlyingInstrumentTypes))
				return false;
		} else if (gen.underlyingInstrumentTypes != null) {
			return false;
		}
		if (this.underlyingSymbol != null) {
			if (!this.underlyingSymbol.equals(gen.underlyingSymbol))
				return false;
		} else if (gen.underlyingSymbol != null) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.instrumentTypes != null ? instrumentTypes.hashCode() : 0);
		result = 31 * result + (this.maturityDate != null ? maturityDate.hashCode() : 0);
		result = 31 * result + (this.optionSide != null ? optionSide.hashCode() : 0);
		// The cast keeps only the low 32 bits: a strike of 4294967297 contributes 1, the same as a
		// strike of 1, while equals still tells them apart.
		result = 31 * result + (int)(this.strikePrice);
		result = 31 * result + (this.symbol != null ? symbol.hashCode() : 0);
		result = 31 * result + (this.underlyingInstrumentTypes != null ? underlyingInstrumentTypes.hashCode() : 0);
		result = 31 * result + (this.underlyingSymbol != null ? underlyingSymbol.hashCode() : 0);
		return result;
	}

	protected Object createInstance() {
		InstrumentCriteria inst = new InstrumentCriteria();
		copyTo(inst);
		return inst;
	}

	public boolean markReadOnly() {
		// Strings are immutable in Java and need no freezing, so only the two lists and the option
		// side are marked, and only when the base call returns true.
		if (super.markReadOnly()) {
			this.instrumentTypes.markReadOnly();
			this.optionSide.markReadOnly();
			this.underlyingInstrumentTypes.markReadOnly();
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("InstrumentCriteriaTO{");
		sb.append("instrumentTypes=").append(String.valueOf(this.instrumentTypes));
		sb.append(", ").append("maturityDate=").append(String.valueOf(this.maturityDate));
		sb.append(", ").append("optionSide=").append(String.valueOf(this.optionSide));
		sb.append(", ").append("strikePrice=").append(strikePrice);
		sb.append(", ").append("symbol=").append(String.valueOf(this.symbol));
		sb.append(", ").append("underlyingInstrumentTypes=").append(String.valueOf(this.underlyingInstrumentTypes));
		sb.append(", ").append("underlyingSymbol=").append(String.valueOf(this.underlyingSymbol));
		sb.append(", ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
