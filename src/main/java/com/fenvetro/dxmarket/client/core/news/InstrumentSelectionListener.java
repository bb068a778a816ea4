/*
 * Marker interface with no methods; InstrumentSelectionModel only stores an instance.
 */
package com.fenvetro.dxmarket.client.core.news;

public interface InstrumentSelectionListener {

}
