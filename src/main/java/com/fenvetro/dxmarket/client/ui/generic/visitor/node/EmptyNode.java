/*
 * Event node that carries only its source, with no payload.
 */
package com.fenvetro.dxmarket.client.ui.generic.visitor.node;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class EmptyNode extends SourceEvent {
  public EmptyNode(Object source) {
    super(source);
  }

  @Override
  public boolean visitIssueDetails(Visitor visitor) {
    return visitor.visit(this);
  }
}
