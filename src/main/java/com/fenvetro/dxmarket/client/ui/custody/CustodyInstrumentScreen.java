/*
 * Order-info object for custody screens. It passes nulls and 0 to AbstractOrderInfo and exposes a
 * Custody and a double progress value of its own.
 */
package com.fenvetro.dxmarket.client.ui.custody;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.details.summary.AbstractOrderInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.custody.Custody;

public final class CustodyInstrumentScreen extends AbstractOrderInfo {
    private Custody state;
    private double value;

    @Override
    public Instrument getInstrument() {
        // Always reports Instrument.DEFAULT as its info type.
        Instrument empty = Instrument.DEFAULT;
        Intrinsics.checkExpressionValueIsNotNull(empty, "InstrumentTO.EMPTY");

        return empty;
    }

    @Override
    public Custody getCustody() {
        return this.state;
    }

    public final double getProgress() {
        return this.value;
    }

    /**
     * On a final class, a protected constructor means instances can be created only from this
     * package.
     */
    protected CustodyInstrumentScreen() {
        super(null, null, null, 0);
    }
}
