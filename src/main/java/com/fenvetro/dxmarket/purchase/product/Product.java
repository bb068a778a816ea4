/*
 * Describes one purchasable product by identifier, availability status and an expiry value stored
 * as a long, as a diffable transfer object. From protocol version 68, expireAt, productIdentifier
 * and status are written in that order and read back in the same order. subtractFrom and addTo
 * pair up per field: the long goes through TransferObjects.subtract and add, the others through
 * difference and merge. markReadOnly freezes the nested status along with the product.
 */
package com.fenvetro.dxmarket.purchase.product;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class Product extends DiffableObject implements ElementContainer {

  /**
   * Read-only empty prototype; its status is UNAVAILABLE and expireAt is 0.
   */
  public static final Product INSTANCE = new Product();
  static {
    INSTANCE.markReadOnly();
  }

  private long expireAt;
  private String productIdentifier = "";
  /**
   * Defaults to UNAVAILABLE rather than null, so markReadOnly on a fresh product can call
   * status.markReadOnly directly.
   */
  private ProductStatus status = ProductStatus.UNAVAILABLE;

  public Product() {
  }

  public DiffableObject emptyInstance() {
    return INSTANCE;
  }

  protected void copyTo(Product target) {
    super.copyStateTo(target);
    target.productIdentifier = productIdentifier;
    target.status = status;
    target.expireAt = expireAt;
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    int version = s.getFactoryCount();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
    // Order here must match writeTo: the long, then the string, then the status object.
    expireAt = s.readLong();
    productIdentifier = s.readString();
    status = (ProductStatus) s.readCustomObject();
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
    s.writeSerializable(expireAt);
    s.writeSerializable(productIdentifier);
    s.writeSerializable(status);
  }

  protected void subtractFrom(DiffableObject o) {
    super.subtractFrom(o);
    Product other = (Product) o;
    // expireAt is numeric, so it uses subtract here and add in addTo rather than difference and
    // merge; the two calls must stay paired.
    expireAt = TransferObjects.subtract(expireAt, other.expireAt);
    productIdentifier = (String) TransferObjects.difference(productIdentifier, other.productIdentifier);
    status = (ProductStatus) TransferObjects.difference(status, other.status);
  }

  protected void addTo(DiffableObject o) {
    super.addTo(o);
    Product other = (Product) o;
    expireAt = TransferObjects.add(expireAt, other.expireAt);
    productIdentifier = (String) TransferObjects.merge(productIdentifier, other.productIdentifier);
    status = (ProductStatus) TransferObjects.merge(status, other.status);
  }

  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    Product o = (Product) obj;
    if (expireAt != o.expireAt)
      return false;
    if (productIdentifier != null ? !productIdentifier.equals(o.productIdentifier) : o.productIdentifier != null)
      return false;
    if (status != null ? !status.equals(o.status) : o.status != null)
      return false;

    return true;
  }

  public int hashCode() {
    int r = super.hashCode();
    // The cast keeps only the low 32 bits of expireAt; for example, 4294967297 (2^32 + 1)
    // contributes 1.
    r = r * 31 + (int) expireAt;
    r = r * 31 + (productIdentifier != null ? productIdentifier.hashCode() : 0);
    r = r * 31 + (status != null ? status.hashCode() : 0);

    return r;
  }

  public boolean markReadOnly() {
    // status is frozen only when super.markReadOnly returns true; otherwise the method returns
    // false without touching status.
    if (super.markReadOnly()) {
      status.markReadOnly();
      return true;
    } else
      return false;
  }

  protected Object createInstance() {
    Product instance = new Product();
    copyTo(instance);
    return instance;
  }

  public String toString() {
    return "GedikProductTO{" + "expireAt=" + expireAt + ", " + "productIdentifier=" + productIdentifier + ", " + "status=" + status + ", " + super.toString() + "}";
  }
}
