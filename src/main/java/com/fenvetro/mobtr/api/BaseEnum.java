package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.collections.OrderedElement;
import java.io.IOException;

/**
 * TransferObject class that represents enums type.
 * Each instance of this TransferObject has two values: 
 * <code>name</code> as string for printing to user,
 * and <code>ordinal</code> as <code>int</code> value for sorting. 
 * Values for these variables are passed to constructor
 * and can not be changed after constructor was called and read-only state set. 
 *
 */
public abstract class BaseEnum extends ComparableTransferObject implements ElementContainer, OrderedElement {

    private String name; // enum name
    private int ordinal;

    protected BaseEnum() {
        super();
        this.ordinal = 0;
        this.name = "NONAME";
        markReadOnly();
    }

    protected BaseEnum(String name, int ordinal) {
        super();
        this.ordinal = ordinal;
        this.name = name;
        markReadOnly();   
    }   

    public int getOrdinal() {
        return ordinal;
    }

    public int compareTo(Object o) {
        if (!(o instanceof BaseEnum))
            throw new ClassCastException("Objects are not Enums");
        return getOrdinal()  - ((BaseEnum)o).getOrdinal();
    }

    /** Returns the enum constant identified by supplied ordinal.
     * This implementation always throws <code>IllegalStateException</code>;
     * should be overriden by concrete baseEnum class
     * @param ordinal as <code>int</code> that
     * allows to identified appropriate object.
     *
     * @return Object identified by supplied ordinal.
	 */ 
	 public BaseEnum valueOf(int ordinal) 
	 {
	     throw new IllegalStateException("BaseEnum class doesn't support valueOf()");
    }

    protected void copyInto(BaseEnum target) 
    {
        super.copyFrom(target);
        BaseEnum baseEnum = (BaseEnum) target;
        baseEnum.ordinal = this.ordinal;
        baseEnum.name = this.name;          
    }

    /**
     * The name subclasses' copy methods call copyInto by.
     */
    protected void copyTo(BaseEnum target) {
        copyInto(target);
    }

    // ----- Serialization handling -----

    public void readFrom(
    TransferObjectInputStream in_)
        throws IOException
    {
        super.readFrom(in_);
        name = in_.readString();
        ordinal = in_.readInt();
    }

    public void writeTo(
    SerializableOutputStream out_)
        throws IOException
    {
        super.writeTo(out_);
        out_.writeString(name);
        out_.writeInt(ordinal);
    }

    public String getName() {
        return name;
    }

    /**
     * Enums are immutable, so the same instance is returned.
     */
    public Object clone() {
      return this;
    }
    
    public boolean equals(
    Object target)
    {
        if (this == target) {
            return true;
        }
        if (target == null || getClass() != target.getClass()) {
            return false;
        }
        
        BaseEnum that = (BaseEnum) target;

        if (ordinal != that.ordinal) {
            return false;
        }
        if (!name.equals(that.name)) {
            return false;
        }
        return true;

    }
    
    public int hashCode() {
        return ordinal; 
    }
 
    // ----- Instantiation code -----

    protected Object createInstance() {
        return null;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[ ");
        result.append(name);
        result.append(" ]");

        return result.toString();   
    }
}
