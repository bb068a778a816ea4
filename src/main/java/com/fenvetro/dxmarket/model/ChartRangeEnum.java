/*
 * Defines a fixed set of chart ranges as static instances, each made of a name, a count and a unit
 * code. Each constructor call adds the new instance to a name lookup table and to the shared
 * values list, so fromName resolves a name and values lists the constants in declaration order.
 * readFrom and writeTo use the same order: count, name, unit. Equality and hashing go by name
 * alone.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Chart time range: a name with a count and a unit code.
 */
public class ChartRangeEnum implements ElementContainer, Serializable {
    /**
     * Static fields are initialized in textual order, so byName and values must stay above the
     * constants; placed below them, the constructor would see null tables and throw
     * NullPointerException.
     */
    private static final Hashtable byName=new Hashtable();
    public static final Vector values=new Vector();

    public static final ChartRangeEnum MIN5 =  new ChartRangeEnum("MIN5", 5, 1);
    public static final ChartRangeEnum MIN30 = new ChartRangeEnum("MIN30", 30, 1);
    public static final ChartRangeEnum MIN60 = new ChartRangeEnum("MIN60", 60, 1);
    public static final ChartRangeEnum TODAY = new ChartRangeEnum("TODAY", 0, 0);
    public static final ChartRangeEnum DAY1 =  new ChartRangeEnum("DAY1", 1, 2);
    public static final ChartRangeEnum DAY5 =  new ChartRangeEnum("DAY5", 5, 2);
    public static final ChartRangeEnum DAY15 = new ChartRangeEnum("DAY15", 15, 2);
    public static final ChartRangeEnum WEEK1 = new ChartRangeEnum("WEEK1", 7, 2);
    public static final ChartRangeEnum MONTH1 = new ChartRangeEnum("MONTH1", 1, 3);
    public static final ChartRangeEnum MONTH3 = new ChartRangeEnum("MONTH3", 3, 3);
    public static final ChartRangeEnum MONTH6 = new ChartRangeEnum("MONTH6", 6, 3);
    public static final ChartRangeEnum YTD =   new ChartRangeEnum("YTD", 1, 0);
    public static final ChartRangeEnum YEAR1 = new ChartRangeEnum("YEAR1", 1, 5);
    public static final ChartRangeEnum YEAR5 = new ChartRangeEnum("YEAR5", 5, 5);

    private String name;
    private int count;
    private int unit;

    /**
     * An instance built here is not added to byName or values; its fields stay null or 0 until
     * readFrom fills them.
     */
    public ChartRangeEnum() {
    }

    /**
     * Public, so any caller's instance also enters the shared tables; a repeated name replaces the
     * earlier byName entry, but both instances stay in values.
     */
    public ChartRangeEnum(String name, int count, int unit) {
        this.name = name;
        this.count = count;
        this.unit=unit;
        byName.put(name, this);
        values.addElement(this);
    }

    /**
     * Hashtable.get throws NullPointerException on a null key, so a null name fails before the
     * IllegalArgumentException check is reached.
     */
    public static ChartRangeEnum fromName(String chartRangeName) {
        ChartRangeEnum chart=(ChartRangeEnum)byName.get(chartRangeName);
        if (chart==null) {
            throw new IllegalArgumentException(chartRangeName);
        }
        return chart;
    }

    public String getName() {
        return name;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        count=in.readInt();
        name=in.readString();
        unit=in.readInt();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        out.writeInt(count);
        out.writeString(name);
        out.writeInt(unit);
    }

    public int getCount() {
        return count;
    }

    public int getUnit() {
      return unit;
    }

    /**
     * Only names are compared, so a deserialized copy equals the constant with the same name; an
     * instance whose name is null equals nothing, itself included.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ChartRangeEnum)) return false;
        String objName = ((ChartRangeEnum) obj).getName();
        if (objName != null)
            return objName.equals(name);
        else
            return false;
    }

    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public String toString() {
        // No separator is placed before "unit=", so MIN5 prints as "ChartRangeEnum(MIN5,
        // count=5unit=1)".
        return "ChartRangeEnum(" + name + ", " + "count="+count + "unit="+unit + ")";
    }
}
