/*
 * Preferences for a compound order: a parent SimpleOrderIssuePreferences, a stop-loss rule and a
 * take-profit rule, each rule with a boolean beside it. The type exists on the wire only from
 * protocol version 36. readFrom and writeTo move the five fields in one shared order after the
 * base IssuePreferences data. subtractFrom and addTo pass the three nested objects through
 * TransferObjects.difference and coalesce, while equals and hashCode cover all five fields. A
 * private read-only defaultInstance is returned by emptyInstance.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.model.orderissue.protection.PriceRuleType;
import com.fenvetro.dxmarket.model.orderissue.protection.StopLossRule;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ComplexOrderIssuePreferences extends IssuePreferences
  implements ElementContainer
{
  /**
   * Private shared empty value, returned by emptyInstance and frozen in the static block at the
   * end.
   */
  private static final ComplexOrderIssuePreferences defaultInstance = new ComplexOrderIssuePreferences();
  /**
   * This initializer compiles only because EmptyIssuePreferences.defaultInstance is a
   * SimpleOrderIssuePreferences. Every new object starts with that shared parent.
   */
  private SimpleOrderIssuePreferences parent = EmptyIssuePreferences.defaultInstance;
  /**
   * Both booleans start false on a new object.
   */
  private boolean stopLossActive;
  private StopLossRule stopLoss = StopLossRule.defaultInstance;
  private boolean takeProfitActive;
  private PriceRuleType takeProfit = PriceRuleType.defaultInstance;

  @Override
  public DiffableObject emptyInstance()
  {
    return defaultInstance;
  }

  protected void copyTo(ComplexOrderIssuePreferences paramComplexOrderIssuePreferences)
  {
    super.copyTo(paramComplexOrderIssuePreferences);
    paramComplexOrderIssuePreferences.parent = this.parent;
    paramComplexOrderIssuePreferences.takeProfitActive = this.takeProfitActive;
    paramComplexOrderIssuePreferences.takeProfit = this.takeProfit;
    paramComplexOrderIssuePreferences.stopLossActive = this.stopLossActive;
    paramComplexOrderIssuePreferences.stopLoss = this.stopLoss;
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    // The 36 floor is checked first, so a version-35 stream throws InvalidObjectException with
    // nothing read. The fields then come in the order parent, stopLoss, stopLossActive,
    // takeProfit, takeProfitActive, and writeTo must repeat that order.
    int i = paramTransferObjectInputStream.getFactoryCount();
    if (i < 36)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.readFrom(paramTransferObjectInputStream);
    this.parent = ((SimpleOrderIssuePreferences)paramTransferObjectInputStream.readCustomObject());
    this.stopLoss = ((StopLossRule)paramTransferObjectInputStream.readCustomObject());
    this.stopLossActive = paramTransferObjectInputStream.readBoolean();
    this.takeProfit = ((PriceRuleType)paramTransferObjectInputStream.readCustomObject());
    this.takeProfitActive = paramTransferObjectInputStream.readBoolean();
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    // Same floor and same field order as readFrom.
    int i = paramSerializableOutputStream.registrySize();
    if (i < 36)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.writeTo(paramSerializableOutputStream);
    paramSerializableOutputStream.writeSerializable(this.parent);
    paramSerializableOutputStream.writeSerializable(this.stopLoss);
    paramSerializableOutputStream.writeSerializable(this.stopLossActive);
    paramSerializableOutputStream.writeSerializable(this.takeProfit);
    paramSerializableOutputStream.writeSerializable(this.takeProfitActive);
  }

  @Override
  protected void subtractFrom(DiffableObject paramDiffableObject)
  {
    super.subtractFrom(paramDiffableObject);
    ComplexOrderIssuePreferences localComplexOrderIssuePreferences = (ComplexOrderIssuePreferences)paramDiffableObject;
    // Only the three object fields go through TransferObjects.difference; this step leaves the two
    // booleans as they are.
    this.parent = ((SimpleOrderIssuePreferences)TransferObjects.difference(this.parent, localComplexOrderIssuePreferences.parent));
    this.stopLoss = ((StopLossRule)TransferObjects.difference(this.stopLoss, localComplexOrderIssuePreferences.stopLoss));
    this.takeProfit = ((PriceRuleType)TransferObjects.difference(this.takeProfit, localComplexOrderIssuePreferences.takeProfit));
  }

  @Override
  protected void addTo(DiffableObject paramDiffableObject)
  {
    super.addTo(paramDiffableObject);
    ComplexOrderIssuePreferences localComplexOrderIssuePreferences = (ComplexOrderIssuePreferences)paramDiffableObject;
    // As in subtractFrom, only the three object fields are combined, here with coalesce.
    this.parent = ((SimpleOrderIssuePreferences)TransferObjects.coalesce(this.parent, localComplexOrderIssuePreferences.parent));
    this.stopLoss = ((StopLossRule)TransferObjects.coalesce(this.stopLoss, localComplexOrderIssuePreferences.stopLoss));
    this.takeProfit = ((PriceRuleType)TransferObjects.coalesce(this.takeProfit, localComplexOrderIssuePreferences.takeProfit));
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (!super.equals(paramObject))
      return false;
    ComplexOrderIssuePreferences localComplexOrderIssuePreferences = (ComplexOrderIssuePreferences)paramObject;
    if (this.parent != null ? !this.parent.equals(localComplexOrderIssuePreferences.parent) : localComplexOrderIssuePreferences.parent != null)
      return false;
    if (this.stopLoss != null ? !this.stopLoss.equals(localComplexOrderIssuePreferences.stopLoss) : localComplexOrderIssuePreferences.stopLoss != null)
      return false;
    if (this.stopLossActive != localComplexOrderIssuePreferences.stopLossActive)
      return false;
    if (this.takeProfit != null ? !this.takeProfit.equals(localComplexOrderIssuePreferences.takeProfit) : localComplexOrderIssuePreferences.takeProfit != null)
      return false;
    if (this.takeProfitActive != localComplexOrderIssuePreferences.takeProfitActive)
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    // Each boolean adds 1 or 0 after the multiply by 31. With a base hash of 0, both objects null,
    // stopLossActive true and takeProfitActive false, the steps are 0, 0, 1, 31 and 961.
    int i = super.hashCode();
    i = 31 * i + (this.parent != null ? this.parent.hashCode() : 0);
    i = 31 * i + (this.stopLoss != null ? this.stopLoss.hashCode() : 0);
    i = 31 * i + (this.stopLossActive != false ? 1 : 0);
    i = 31 * i + (this.takeProfit != null ? this.takeProfit.hashCode() : 0);
    i = 31 * i + (this.takeProfitActive ? 1 : 0);
    return i;
  }

  @Override
  public boolean markReadOnly()
  {
    // Freezes parent, stopLoss and takeProfit only after the base call returns true. The booleans
    // are primitives and need no freezing.
    if (super.markReadOnly())
    {
      this.parent.markReadOnly();
      this.stopLoss.markReadOnly();
      this.takeProfit.markReadOnly();
      return true;
    }
    return false;
  }

  @Override
  protected Object createInstance()
  {
    // New object with every field copied by reference from this one.
    ComplexOrderIssuePreferences localComplexOrderIssuePreferences = new ComplexOrderIssuePreferences();
    copyTo(localComplexOrderIssuePreferences);
    return localComplexOrderIssuePreferences;
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("ComplexOrderIssuePreferencesTO{").append("parent=").append(this.parent).append(", ").append("stopLoss=").append(this.stopLoss).append(", ").append("stopLossActive=").append(this.stopLossActive).append(", ").append("takeProfit=").append(this.takeProfit).append(", ").append("takeProfitActive=").append(this.takeProfitActive).append(", ").append(super.toString()).append("}").toString();
  }

  static
  {
    defaultInstance.markReadOnly();
  }
}
