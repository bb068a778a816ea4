/*
 * Contract for the transfer form's state: field values, the own-account mode, the attached view,
 * search contexts for lookup fields, and creation and submission of the transfer.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.live.MoneyTransfersCashLO;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchContext;

public interface TransferFormModel {
    public boolean isOwnAccount();

    public void setOwnAccount(boolean value);

    public FieldValue getField(FormField field);

    public void setField(FormField field, FieldValue value);

    public void setView(FormView view);

    public SearchContext getFieldDetails(FormField field);

    public void setSourceLO(MoneyTransfersCashLO observed);

    /**
     * Returns true only when validation passes and a request was built; saveTo then executes that
     * request.
     */
    public boolean tryCreate();

    public void saveTo();

    public void detach();
}
