/*
 * Carries a single identifier as a change request for the product list. It follows the pattern of
 * the other types here: a frozen INSTANCE as empty prototype, version-gated serialization from
 * protocol 68, paired difference and merge of the one field, and createInstance copying through
 * copyFrom. isPersistent reports whether the request equals that empty prototype.
 */
package com.fenvetro.dxmarket.purchase.product;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ProductsRequest extends ChangeRequest implements ElementContainer {

  public static final ProductsRequest INSTANCE = new ProductsRequest();
  static {
    INSTANCE.markReadOnly();
  }

  private String identifier = "";

  public ProductsRequest() {
  }

  public DiffableObject emptyInstance() {
    return INSTANCE;
  }

  /**
   * Copies this object's base state and identifier into target; createInstance relies on that
   * direction.
   */
  protected void copyFrom(ProductsRequest target) {
    super.copyFrom(target);
    target.identifier = identifier;
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    int version = s.getFactoryCount();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
    // Read right after the base fields, the same place writeTo puts it.
    identifier = s.readString();
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
    s.writeSerializable(identifier);
  }

  protected void subtractFrom(DiffableObject o) {
    super.subtractFrom(o);
    ProductsRequest other = (ProductsRequest) o;
    identifier = (String) TransferObjects.difference(identifier, other.identifier);
  }

  protected void addTo(DiffableObject o) {
    super.addTo(o);
    ProductsRequest other = (ProductsRequest) o;
    identifier = (String) TransferObjects.merge(identifier, other.identifier);
  }

  public boolean isPersistent() {
    // True only when the base state and identifier equal those of INSTANCE, for example a fresh
    // request whose identifier is still the empty default.
    return equals(INSTANCE);
  }

  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    ProductsRequest o = (ProductsRequest) obj;
    if (identifier != null ? !identifier.equals(o.identifier) : o.identifier != null)
      return false;

    return true;
  }

  public int hashCode() {
    int r = super.hashCode();
    // Hashes the same field equals compares, with null counted as 0.
    r = r * 31 + (identifier != null ? identifier.hashCode() : 0);

    return r;
  }

  protected Object createInstance() {
    ProductsRequest instance = new ProductsRequest();
    copyFrom(instance);
    return instance;
  }

  public String toString() {
    return "GedikProductsRequestTO";
  }
}
