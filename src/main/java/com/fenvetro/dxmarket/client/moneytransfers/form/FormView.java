/*
 * Display side of the transfer form: the presenter pushes field values, enabled states, visible
 * fields, busy state and errors through these calls.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public interface FormView {
    public void setTime(long time);

    public void showError(ErrorInfo error);

    public void setFieldValue(FormField field, String value);

    public void setFieldEnabled(FormField field, boolean isEnabled);

    /**
     * The list holds FormField instances in display order.
     */
    public void setVisibleFields(ObjectArrayList fields);

    public void setBusy(boolean busy);

    public void clearError();

    public void refresh();

    public void showFieldError(FormField field, String value);
}
