/*
 * StoreAccumulator that writes loaded values straight into the presenter's FormStore and forwards
 * the own-account flag to the model. flush is therefore a no-op.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

public class FormStoreAccumulator implements StoreAccumulator {
    private final FormStore storage;
    private final TransferFormModel model;

    public FormStoreAccumulator(TransferFormModel model, FormStore storage) {
        this.model = model;
        this.storage = storage;
    }

    @Override
    public void flush() {
    }

    @Override
    public void put(FormField field, FieldValue value) {
        storage.put(field, value);
    }

    /**
     * For TransferFormPresenter this also rebuilds the visible fields and refreshes whichever view
     * is set at the time.
     */
    @Override
    public void setOwnAccount(boolean ownAccount) {
        model.setOwnAccount(ownAccount);
    }
}
