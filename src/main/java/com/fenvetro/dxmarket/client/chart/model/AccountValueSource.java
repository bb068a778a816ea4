/*
 * Supplies the close price of the held quote's instrument as a double. A null quote is replaced
 * with Quote.DEFAULT, so the field is never null.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class AccountValueSource implements DoubleSupplier {

    private Quote account = Quote.DEFAULT;

    public void setAccount(Quote account) {
        this.account = (account != null) ? account : Quote.DEFAULT;
    }

    @Override
    public double getValue() {
        return CompressedDecimal.toDouble(account.getInstrument().getClosePrice());
    }
}
