/*
 * Base preference state for a single order: an operation, an encoded price with its error text,
 * and separate buy and sell price rules. readFrom and writeTo move these after the base
 * IssuePreferences data in one shared order, and the two rules are present only from protocol
 * version 36. subtractFrom and addTo combine the price arithmetically and the other fields through
 * difference and coalesce. equals, hashCode and toString cover all five fields. The class is
 * abstract, and createInstance builds nothing.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public abstract class SimpleOrderIssuePreferences extends IssuePreferences
  implements ElementContainer
{
  private String priceError = "";
  /**
   * The price is held as the long that CompressedDecimal.encode produces, not as a double, and
   * equals and hashCode work on that raw long.
   */
  private long price = CompressedDecimal.encode(0.0);
  private OrderOperation operation = OrderOperation.defaultInstance;
  private ParameterRuleTO buyPriceRule = ParameterRuleTO.DEFAULT;
  private ParameterRuleTO sellPriceRule = ParameterRuleTO.DEFAULT;

  protected void copyTo(SimpleOrderIssuePreferences paramSimpleOrderIssuePreferences)
  {
    // Copies the references and the raw price onto the target after the base state.
    super.copyTo(paramSimpleOrderIssuePreferences);
    paramSimpleOrderIssuePreferences.priceError = this.priceError;
    paramSimpleOrderIssuePreferences.price = this.price;
    paramSimpleOrderIssuePreferences.operation = this.operation;
    paramSimpleOrderIssuePreferences.buyPriceRule = this.buyPriceRule;
    paramSimpleOrderIssuePreferences.sellPriceRule = this.sellPriceRule;
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    int i = paramTransferObjectInputStream.getFactoryCount();
    super.readFrom(paramTransferObjectInputStream);
    // The buy and sell price rules are on the wire only from protocol 36. On an older stream they
    // keep ParameterRuleTO.DEFAULT.
    if (i >= 36)
      this.buyPriceRule = ((ParameterRuleTO)paramTransferObjectInputStream.readCustomObject());
    // operation, price and priceError are read at every version, between the two gated rules, and
    // writeTo keeps the same positions.
    this.operation = ((OrderOperation)paramTransferObjectInputStream.readCustomObject());
    this.price = paramTransferObjectInputStream.readLong();
    this.priceError = paramTransferObjectInputStream.readString();
    if (i >= 36)
      this.sellPriceRule = ((ParameterRuleTO)paramTransferObjectInputStream.readCustomObject());
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    // Mirrors readFrom: buyPriceRule first and sellPriceRule last, both only from version 36. A
    // version-35 stream therefore carries only operation, price and priceError after the base
    // data.
    int i = paramSerializableOutputStream.registrySize();
    super.writeTo(paramSerializableOutputStream);
    if (i >= 36)
      paramSerializableOutputStream.writeSerializable(this.buyPriceRule);
    paramSerializableOutputStream.writeSerializable(this.operation);
    paramSerializableOutputStream.writeSerializable(this.price);
    paramSerializableOutputStream.writeSerializable(this.priceError);
    if (i >= 36)
      paramSerializableOutputStream.writeSerializable(this.sellPriceRule);
  }

  @Override
  protected void subtractFrom(DiffableObject paramDiffableObject)
  {
    super.subtractFrom(paramDiffableObject);
    SimpleOrderIssuePreferences localSimpleOrderIssuePreferences = (SimpleOrderIssuePreferences)paramDiffableObject;
    this.buyPriceRule = ((ParameterRuleTO)TransferObjects.difference(this.buyPriceRule, localSimpleOrderIssuePreferences.buyPriceRule));
    this.operation = ((OrderOperation)TransferObjects.difference(this.operation, localSimpleOrderIssuePreferences.operation));
    // The price is a primitive long, so it goes through TransferObjects.subtract rather than
    // difference; addTo uses the matching add.
    this.price = TransferObjects.subtract(this.price, localSimpleOrderIssuePreferences.price);
    this.priceError = ((String)TransferObjects.difference(this.priceError, localSimpleOrderIssuePreferences.priceError));
    this.sellPriceRule = ((ParameterRuleTO)TransferObjects.difference(this.sellPriceRule, localSimpleOrderIssuePreferences.sellPriceRule));
  }

  @Override
  protected void addTo(DiffableObject paramDiffableObject)
  {
    super.addTo(paramDiffableObject);
    SimpleOrderIssuePreferences localSimpleOrderIssuePreferences = (SimpleOrderIssuePreferences)paramDiffableObject;

    this.buyPriceRule = ((ParameterRuleTO)TransferObjects.coalesce(this.buyPriceRule, localSimpleOrderIssuePreferences.buyPriceRule));
    this.operation = ((OrderOperation)TransferObjects.coalesce(this.operation, localSimpleOrderIssuePreferences.operation));
    this.price = TransferObjects.add(this.price, localSimpleOrderIssuePreferences.price);
    this.priceError = ((String)TransferObjects.coalesce(this.priceError, localSimpleOrderIssuePreferences.priceError));
    this.sellPriceRule = ((ParameterRuleTO)TransferObjects.coalesce(this.sellPriceRule, localSimpleOrderIssuePreferences.sellPriceRule));
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (!super.equals(paramObject))
      return false;
    SimpleOrderIssuePreferences localSimpleOrderIssuePreferences = (SimpleOrderIssuePreferences)paramObject;
    if (this.buyPriceRule != null ? !this.buyPriceRule.equals(localSimpleOrderIssuePreferences.buyPriceRule) : localSimpleOrderIssuePreferences.buyPriceRule != null)
      return false;
    if (this.operation != null ? !this.operation.equals(localSimpleOrderIssuePreferences.operation) : localSimpleOrderIssuePreferences.operation != null)
      return false;
    // Compares the encoded longs directly.
    if (this.price != localSimpleOrderIssuePreferences.price)
      return false;
    if (this.priceError != null ? !this.priceError.equals(localSimpleOrderIssuePreferences.priceError) : localSimpleOrderIssuePreferences.priceError != null)
      return false;
    if (this.sellPriceRule != null ? !this.sellPriceRule.equals(localSimpleOrderIssuePreferences.sellPriceRule) : localSimpleOrderIssuePreferences.sellPriceRule != null)
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    int i = super.hashCode();
    i = 31 * i + (this.buyPriceRule != null ? this.buyPriceRule.hashCode() : 0);
    i = 31 * i + (this.operation != null ? this.operation.hashCode() : 0);
    // The cast keeps the low 32 bits of the encoded price. Encodings that differ only above bit 31
    // therefore add the same term; for example, 0x100000005L casts to 5.
    i = 31 * i + (int)this.price;
    i = 31 * i + (this.priceError != null ? this.priceError.hashCode() : 0);
    i = 31 * i + (this.sellPriceRule != null ? this.sellPriceRule.hashCode() : 0);
    return i;
  }

  @Override
  public boolean markReadOnly()
  {
    // Freezes the two rules and the operation after the base call returns true. price is a
    // primitive and priceError an immutable String, so neither needs freezing.
    if (super.markReadOnly())
    {
      this.buyPriceRule.markReadOnly();
      this.operation.markReadOnly();
      this.sellPriceRule.markReadOnly();
      return true;
    }
    return false;
  }

  @Override
  protected Object createInstance()
  {
    // Returns null, because this abstract class builds no copy of itself.
    return null;
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("SimpleOrderIssuePreferencesTO{").append("buyPriceRule=").append(this.buyPriceRule).append(", ").append("operation=").append(this.operation).append(", ").append("price=").append(this.price).append(", ").append("priceError=").append(this.priceError).append(", ").append("sellPriceRule=").append(this.sellPriceRule).append(", ").append(super.toString()).append("}").toString();
  }
}
