/*
 * Event node that carries only its source and gives visitors a distinct type.
 */
package com.fenvetro.dxmarket.client.ui.generic.visitor.node;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class MarkerNode extends SourceEvent {
  public MarkerNode(Object source) {
    super(source);
  }

  @Override
  public boolean visitIssueDetails(Visitor visitor) {
    return visitor.visit(this);
  }
}
