/*
 * Event node that pairs a DataHolder configuration with a String key, alongside the event source.
 */
package com.fenvetro.dxmarket.client.ui.generic.visitor.node;

import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class ConfigNode extends SourceEvent {
  private final DataHolder config;
  private final String key;

  public ConfigNode(Object source, DataHolder config, String key) {
    super(source);
    this.config = config;
    this.key = key;
  }

  public DataHolder getConfig() {
    return config;
  }

  @Override
  public boolean visitIssueDetails(Visitor visitor) {
    return visitor.visit(this);
  }

  public String getKey() {
    return key;
  }
}
