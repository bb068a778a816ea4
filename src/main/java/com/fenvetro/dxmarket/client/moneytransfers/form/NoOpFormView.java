/*
 * FormView whose methods all do nothing. The presenter uses it before a real view is attached, and
 * whenever setView receives null, so view calls never need a null check.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class NoOpFormView implements FormView {
    @Override
    public void showError(ErrorInfo error) {
    }

    @Override
    public void setFieldEnabled(FormField field, boolean isEnabled) {
    }

    @Override
    public void setTime(long value) {
    }

    @Override
    public void setFieldValue(FormField field, String newValue) {
    }

    @Override
    public void setVisibleFields(ObjectArrayList fields) {
    }

    @Override
    public void setBusy(boolean busy) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showFieldError(FormField field, String value) {
    }

    @Override
    public void clearError() {
    }
}
