/*
 * Event node that names a DataHolder subtype at construction and receives a DataHolder later
 * through setData; getData returns null until then.
 */
package com.fenvetro.dxmarket.client.ui.generic.visitor.node;

import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class TypedNode extends SourceEvent {
  private DataHolder data;
  private final Class<? extends DataHolder> type;

  public TypedNode(Object source, Class<? extends DataHolder> type) {
    super(source);
    this.type = type;
  }

  public Class<? extends DataHolder> getType() {
    return type;
  }

  public void setData(DataHolder data) {
    this.data = data;
  }

  @Override
  public boolean visitIssueDetails(Visitor visitor) {
    return visitor.visit(this);
  }

  public DataHolder getData() {
    return data;
  }

  @Override
  public String toString() {
    // getClass() yields the runtime class, so a TypedNode for type Foo prints TypedNode<Foo>, and
    // a subclass prints its own name.
    return String.format("%s<%s>", getClass().getSimpleName(), type.getSimpleName());
  }
}
