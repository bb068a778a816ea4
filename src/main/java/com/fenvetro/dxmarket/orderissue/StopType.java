/*
 * A closed set of three stop kinds on BaseEnum: DEFAULT, BID and ASK with ordinals 0, 1 and 2. The
 * constants are built once during class setup. They are stored by name and in a Vector indexed by
 * ordinal, and valueOf uses that Vector to map an ordinal back. The type can be read or written
 * only from protocol version 35.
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

public class StopType extends BaseEnum
  implements ElementContainer
{
  /**
   * Both tables are declared before the constants, so they already exist when the static block
   * fills them.
   */
  private static final Hashtable byName = new Hashtable();
  private static final Vector values = new Vector();

  /**
   * defaultType comes from its initializer, while bidType and askType are created in the static
   * block. All three enter values in ordinal order, which valueOf relies on.
   */
  public static final StopType defaultType = new StopType("DEFAULT", 0);
  public static final StopType bidType;
  public static final StopType askType;

  static
  {
    byName.put("DEFAULT", defaultType);
    values.addElement(defaultType);
    bidType = new StopType("BID", 1);
    byName.put("BID", bidType);
    values.addElement(bidType);
    askType = new StopType("ASK", 2);
    byName.put("ASK", askType);
    values.addElement(askType);
  }

  /**
   * Blank object for createInstance, which fills it through copyTo.
   */
  public StopType()
  {
  }

  private StopType(String paramString, int paramInt)
  {
    super(paramString, paramInt);
  }

  @Override
  public BaseEnum valueOf(int paramInt)
  {
    // An ordinal outside 0 to 2 gives null, which the null check refuses.
    StopType localStopType = paramInt >= 0 && paramInt < values.size() ? (StopType) values.elementAt(paramInt) : null;
    if (localStopType == null)
      throw new IllegalArgumentException(new StringBuffer().append("No element with ordinal: ").append(paramInt).toString());
    return localStopType;
  }

  protected void copyTo(StopType paramStopType)
  {
    super.copyInto(paramStopType);
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    // A stream below 35 is refused before any enum data is read, and writeTo applies the same
    // floor. StopOrderIssuePreferences gates its stopType field at the same version.
    int i = paramTransferObjectInputStream.getFactoryCount();
    if (i < 35)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.readFrom(paramTransferObjectInputStream);
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    int i = paramSerializableOutputStream.registrySize();
    if (i < 35)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.writeTo(paramSerializableOutputStream);
  }

  @Override
  protected Object createInstance()
  {
    StopType localStopType = new StopType();
    copyTo(localStopType);
    return localStopType;
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("StopTypeEnum{").append(super.toString()).append("}").toString();
  }
}
