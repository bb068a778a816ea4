/*
 * A closed set of two chain order kinds on BaseEnum: NORMAL with ordinal 0 and GKY with ordinal 1.
 * The constants are created once during class setup. They are stored by name and in a Vector whose
 * index is the ordinal, and valueOf uses that Vector to map an ordinal back to its constant. The
 * type can be read or written only from protocol version 74.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class ChainOrderType extends BaseEnum
  implements ElementContainer
{
  /**
   * Both tables are declared before the constants, so they already exist when the static block
   * fills them.
   */
  private static final Hashtable byName = new Hashtable();
  private static final Vector values = new Vector();

  /**
   * normal is built by its field initializer and gky inside the static block. Both enter values in
   * ordinal order, which valueOf relies on.
   */
  public static final ChainOrderType normal = new ChainOrderType("NORMAL", 0);
  public static final ChainOrderType gky;

  static
  {
    byName.put("NORMAL", normal);
    values.addElement(normal);
    gky = new ChainOrderType("GKY", 1);
    byName.put("GKY", gky);
    values.addElement(gky);
  }

  /**
   * Public no-argument constructor; createInstance uses it to get a blank object before copyTo
   * fills it.
   */
  public ChainOrderType()
  {
  }

  private ChainOrderType(String paramString, int paramInt)
  {
    super(paramString, paramInt);
  }

  /**
   * Reads only the static table, so valueOf(1) returns gky whichever instance it is called on.
   */
  @Override
  public BaseEnum valueOf(int paramInt)
  {
    // An ordinal other than 0 or 1 gives null, which the null check refuses.
    ChainOrderType localChainOrderType = paramInt >= 0 && paramInt < values.size() ? (ChainOrderType) values.elementAt(paramInt) : null;
    if (localChainOrderType == null)
      throw new IllegalArgumentException(new StringBuffer().append("No element with ordinal: ").append(paramInt).toString());
    return localChainOrderType;
  }

  protected void copyTo(ChainOrderType paramChainOrderType)
  {
    super.copyInto(paramChainOrderType);
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    // A stream below 74 is refused before the base enum data is read; writeTo applies the same
    // floor before writing.
    int i = paramTransferObjectInputStream.getFactoryCount();
    if (i < 74)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.readFrom(paramTransferObjectInputStream);
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    int i = paramSerializableOutputStream.registrySize();
    if (i < 74)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.writeTo(paramSerializableOutputStream);
  }

  @Override
  protected Object createInstance()
  {
    ChainOrderType localChainOrderType = new ChainOrderType();
    copyTo(localChainOrderType);
    return localChainOrderType;
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("ChainOrderTypeEnum{").append(super.toString()).append("}").toString();
  }
}
