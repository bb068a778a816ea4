/*
 * Defines a closed set of three product states, UNAVAILABLE, AVAILABLE and PURCHASED, on top of
 * BaseEnum. The static block registers each constant by name and by position, and fromOrdinal
 * resolves a wire ordinal through that position list, so position and ordinal must agree.
 * Serialization itself is left to BaseEnum once the protocol version is at least 68.
 */
package com.fenvetro.dxmarket.purchase.product;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class ProductStatus extends BaseEnum implements ElementContainer {

  /**
   * byName and values are declared before the constants, so both are initialized by the time the
   * static block fills them.
   */
  private static final Hashtable byName = new Hashtable();

  private static final Vector values = new Vector();

  public static final ProductStatus UNAVAILABLE = new ProductStatus("UNAVAILABLE", 0);

  public static final ProductStatus AVAILABLE = new ProductStatus("AVAILABLE", 1);

  public static final ProductStatus PURCHASED = new ProductStatus("PURCHASED", 2);

  static {
    byName.put("UNAVAILABLE", UNAVAILABLE);
    // Insertion order sets the index fromOrdinal uses: UNAVAILABLE at 0, AVAILABLE at 1, PURCHASED
    // at 2, matching the ordinals passed to the constructor.
    values.addElement(UNAVAILABLE);
    byName.put("AVAILABLE", AVAILABLE);
    values.addElement(AVAILABLE);
    byName.put("PURCHASED", PURCHASED);
    values.addElement(PURCHASED);
  }

  /**
   * The public no-argument constructor lets createInstance build a blank instance, which copyInto
   * then fills through BaseEnum.copyInto.
   */
  public ProductStatus() {
  }

  private ProductStatus(String name, int ordinal) {
    super(name, ordinal);
  }

  public BaseEnum fromOrdinal(int ordinal) {
    // fromOrdinal(1) returns AVAILABLE; an ordinal outside 0..2 makes Vector.elementAt throw
    // ArrayIndexOutOfBoundsException.
    ProductStatus result = (ProductStatus) values.elementAt(ordinal);
    if (result == null)
      throw new IllegalArgumentException("No element with ordinal: " + ordinal);
    return result;
  }

  protected void copyInto(ProductStatus target) {
    super.copyInto(target);
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    int version = s.getFactoryCount();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
  }

  protected Object createInstance() {
    ProductStatus instance = new ProductStatus();
    copyInto(instance);
    return instance;
  }

  public String toString() {
    return "GedikProductStatusEnum{" + super.toString() + "}";
  }
}
