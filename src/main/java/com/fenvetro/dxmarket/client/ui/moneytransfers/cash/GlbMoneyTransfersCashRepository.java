/*
 * Saves the last cash money-transfer form as XML in the active config and reads it back into a
 * StoreAccumulator, and it holds the TransferFormPresenter used as the form model. The saved data
 * is a Bundle holding a nested fields bundle and a with-IBAN flag; the fields bundle is keyed by
 * form field name, and each entry holds an id and a value. init must run before getModel returns a
 * presenter, and retire then detaches the presenter's view and source.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.moneytransfers.form.FieldValue;
import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;
import com.fenvetro.dxmarket.client.moneytransfers.form.StoreAccumulator;
import com.fenvetro.dxmarket.client.moneytransfers.form.StoreLoader;
import com.fenvetro.dxmarket.client.moneytransfers.form.TransferFormModel;
import com.fenvetro.dxmarket.client.moneytransfers.form.TransferFormPresenter;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.util.AppUtils;

public final class GlbMoneyTransfersCashRepository implements StoreLoader, Repository {

    @Override
    public void init() {
        // The message provider gets its context holder before the presenter that uses it is built,
        // so its messages can resolve to real strings.
        stringProvider.setContextProvider(app.getServiceRegistry());
        model = new TransferFormPresenter(app.getComponent().getContextFactory(app), stringProvider, this);
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    public void loadTo(StoreAccumulator accumulator) {
        // If the stored XML yields no bundle, restoring is skipped, but flush below still runs.
        Bundle bundle = AppUtils.xmlToBundle(app.getActiveConfig().lastCashMoneyTransfer().get());

        if (bundle != null) {
            boolean withIban = bundle.getBoolean(BUNDLE_KEY_WITH_IBAN);
            Bundle field = bundle.getBundle(BUNDLE_KEY_FIELDS);
            if (field != null) {
                // Keys that match no FormField, and entries that are not bundles, are skipped
                // rather than failing the whole load.
                for (String fieldKey : field.keySet()) {
                    FormField formField = FormField.fromName(fieldKey);
                    Bundle fieldBundle = field.getBundle(fieldKey);
                    if (formField == null || fieldBundle == null) continue;
                    accumulator.put(formField, new FieldValue(
                            fieldBundle.getString(BUNDLE_KEY_ID), fieldBundle.getString(BUNDLE_KEY_VALUE)));
                }
            }
            // A flag missing from the bundle reads as false.
            accumulator.setOwnAccount(withIban);
        }
        // flush runs on every call, including when nothing was read.
        accumulator.flush();
    }

    @Override
    public StoreAccumulator getStoreAccumulator() {
        // Each call returns a fresh accumulator that keeps its puts and own-account flag in memory
        // until flush serialises them to XML and overwrites the stored transfer.
        return new StoreAccumulator() {

            private final Bundle fieldBundle = new Bundle();
            private boolean withIban;

            @Override
            public void flush() {
                // The outer bundle is rebuilt on every flush, so the current fields and flag are
                // always written together.
                Bundle bundle = new Bundle();
                bundle.putBundle(BUNDLE_KEY_FIELDS, fieldBundle);
                bundle.putBoolean(BUNDLE_KEY_WITH_IBAN, withIban);

                app.getActiveConfig().lastCashMoneyTransfer().set(AppUtils.bundleToXml(bundle));
            }

            @Override
            public void put(FormField key, FieldValue value) {
                Bundle bundle = new Bundle();

                bundle.putString(BUNDLE_KEY_ID, value.getKey());
                bundle.putString(BUNDLE_KEY_VALUE, value.getValue());

                // A second put for the same field replaces the earlier entry, because the field
                // name is the bundle key.
                fieldBundle.putBundle(key.getName(), bundle);
            }

            @Override
            public void setOwnAccount(boolean ownAccount) {
                withIban = ownAccount;
            }
        };
    }

    public final TransferFormModel getModel() {
        return model;
    }

    @Override
    public void retire() {
        // Dereferences model, so retire depends on init having run first.
        model.setView(null);
        model.setSourceLO(null);
    }


    /**
     * Exposes the private bundle key names to callers through the Companion instance.
     */
    public static final class BundleKeys {

        private BundleKeys() {
        }

        public final String getIdKey() {
            return BUNDLE_KEY_ID;
        }

        public final String getValueKey() {
            return BUNDLE_KEY_VALUE;
        }

        public final String getFieldsKey() {
            return BUNDLE_KEY_FIELDS;
        }

        public final String getWithIbanKey() {
            return BUNDLE_KEY_WITH_IBAN;
        }
    }
    private final MoneyTransfersErrorMessages stringProvider;
    private final DXMarketApplication app;
    private TransferFormModel model;

    public GlbMoneyTransfersCashRepository(DXMarketApplication app) {
        this.app = app;
        stringProvider = new MoneyTransfersErrorMessages();
    }

    /**
     * These names shape the stored XML, so changing one stops loadTo from finding values saved
     * under the old name.
     */
    private static String BUNDLE_KEY_FIELDS = "fields";
    private static String BUNDLE_KEY_ID = "id";
    private static String BUNDLE_KEY_VALUE = "value";
    private static String BUNDLE_KEY_WITH_IBAN = "with_iban";
    public final static BundleKeys Companion = new BundleKeys();
}
