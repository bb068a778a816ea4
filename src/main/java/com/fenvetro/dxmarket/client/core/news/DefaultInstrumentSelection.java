/*
 * Empty InstrumentSelectionListener used by the no-argument InstrumentSelectionModel constructor.
 */
package com.fenvetro.dxmarket.client.core.news;

public class DefaultInstrumentSelection implements InstrumentSelectionListener {
}
