/*
 * Carries a currency code and its format pattern as a diffable transfer object that exists only in
 * stream versions 66 and later. Reading, writing, diffing, equality and hashing each run the
 * superclass step first and then handle the two strings, and INSTANCE is the read-only empty
 * value.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CurrencyTO extends DiffableObject implements ElementContainer {
    /**
     * Made read-only in the static block at the end of the class, and returned by emptyInstance.
     */
    public static final CurrencyTO INSTANCE = new CurrencyTO();
    private String currencyCode = "";
    private String currencyFormatPattern = "";

    public DiffableObject emptyInstance() {return INSTANCE;}

    public CurrencyTO() {
    }

    protected void copyTo(CurrencyTO to)
    {
        super.copyStateTo(to);
        CurrencyTO _to = (CurrencyTO) to;
        _to.currencyCode = currencyCode;
        _to.currencyFormatPattern = currencyFormatPattern;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException
    {
        // The version test comes before super.readFrom, so a stream below 66 is refused before
        // anything is consumed; at v = 65 this throws InvalidObjectException.
        int v = in.getFactoryCount();
        if(v < 66)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + v);
        super.readFrom(in);
        currencyCode = in.readString();
        currencyFormatPattern = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException
    {
        // Writes the same two strings that readFrom reads, code first and pattern second, under
        // the same version floor.
        int v = out.registrySize();
        if(v < 66)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + v);
        super.writeTo(out);
        out.writeString(currencyCode);
        out.writeString(currencyFormatPattern);
    }

    protected void subtractFrom(DiffableObject _base)
    {
        super.subtractFrom(_base);
        CurrencyTO base = (CurrencyTO) _base;
        currencyCode = (String) TransferObjects.difference(currencyCode, base.currencyCode);
        currencyFormatPattern = (String) TransferObjects.difference(currencyFormatPattern, base.currencyFormatPattern);
    }

    protected void addTo(DiffableObject _base)
    {
        super.addTo(_base);
        CurrencyTO base = (CurrencyTO) _base;
        currencyCode = (String) TransferObjects.coalesce(currencyCode, base.currencyCode);
        currencyFormatPattern = (String) TransferObjects.coalesce(currencyFormatPattern, base.currencyFormatPattern);
    }

    public boolean equals(Object _obj)
    {
        // Returns false as soon as the superclass comparison fails, then compares both strings,
        // with two nulls counting as equal.
        if(!super.equals(_obj)) return false;
        CurrencyTO other = (CurrencyTO) _obj;
        if(currencyCode != null ? !currencyCode.equals(other.currencyCode) : other.currencyCode != null) return false;
		if(currencyFormatPattern != null ? !currencyFormatPattern.equals(other.currencyFormatPattern) : other.currencyFormatPattern != null) return false;
		return true;
	}

    public int hashCode()
    {
        // Starts from the superclass hash and folds in the two strings with multiplier 31,
        // counting a null string as 0.
        int result = super.hashCode();
        result = result * 31 + (currencyCode != null ? currencyCode.hashCode() : 0);
		result = result * 31 + (currencyFormatPattern != null ? currencyFormatPattern.hashCode() : 0);
		return result;
	}

    protected Object createInstance()
    {
        CurrencyTO to = new CurrencyTO();
        copyTo(to);
        return to;
    }

    public String toString()
    {
        return "CurrencyTO{" +
                "currencyCode=" + String.valueOf(currencyCode) + ", " +
                "currencyFormatPattern=" + String.valueOf(currencyFormatPattern) + ", " +super.toString()+
                '}';
    }

    static {
        INSTANCE.markReadOnly();
    }
}
