/*
 * Binds the account form (address, city and a session TTL text field), filling it from SessionData
 * and sending it back as a SaveAccountDetailsAction when Save is tapped. The constructor looks up
 * the views, hides each part the app component disables, and wires the save button and the two TTL
 * buttons. bindData fills the fields, and convertUpdate turns an update into SessionData for it.
 * Hidden parts count as valid on save and are sent as null, so the receiving screen leaves those
 * values unchanged.
 */
package com.fenvetro.dxmarket.client.ui.settings.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.model.user.SessionData;
import com.fenvetro.dxmarket.client.minutes.MinuteFormatter;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.TextFieldValidator;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmobile.global.R;

final class AccountDetailsPresenter extends BaseViewHolder {
    private final TextFieldValidator addressField;
    private final TextFieldValidator cityField;
    private final TextView sessionTtlField;
    /**
     * One instance serves both the TTL validity check and the two show/hide buttons, which parse
     * and rewrite the session TTL text through it.
     */
    private MinuteFormatter fieldValidator = new MinuteFormatter();

    AccountDetailsPresenter(Context context, View parent, EventListener listener) {
        super(context, parent, listener);
        this.addressField = new TextFieldValidator(context, parent, R.id.address, TextFieldValidator.REQUIRED);
        this.cityField = new TextFieldValidator(context, parent, R.id.city, TextFieldValidator.REQUIRED);
        View sessionTtlContainer = ViewUtils.findView(parent, R.id.session_ttl_row);
        this.sessionTtlField = (TextView) ViewUtils.findView(parent, R.id.session_ttl);
        // Address and city share the single isAddressEnabled flag, so they are always shown or
        // hidden together.
        ViewUtils.setVisible(this.addressField.getInputLayout(), this.getDashboardApplication().getComponent().isAddressEnabled());
        ViewUtils.setVisible(this.cityField.getInputLayout(), this.getDashboardApplication().getComponent().isAddressEnabled());
        ViewUtils.setVisible(sessionTtlContainer, this.getDashboardApplication().getComponent().isSessionTtlEnabled());
        ViewUtils.findView(parent, R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The single & runs both field checks even after one fails, so each field gets
                // validated; the && then skips the TTL check once either field fails. The TTL text
                // is read only while its row is shown, otherwise null is sent.
                if (AccountDetailsPresenter.this.isFieldValid(AccountDetailsPresenter.this.cityField) & AccountDetailsPresenter.this.isFieldValid(AccountDetailsPresenter.this.addressField) && AccountDetailsPresenter.this.isValid(sessionTtlContainer)) {
                    AccountDetailsPresenter.this.getListeners().dispatch(new SaveAccountDetailsAction(AccountDetailsPresenter.this, AccountDetailsPresenter.this.getFieldValue(AccountDetailsPresenter.this.addressField), AccountDetailsPresenter.this.getFieldValue(AccountDetailsPresenter.this.cityField), sessionTtlContainer.getVisibility() == View.VISIBLE ? AccountDetailsPresenter.this.sessionTtlField.getText().toString() : null));
                }
            }
        });
        ViewUtils.findView(parent, R.id.visible_sessions_ttl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Both buttons rewrite the TTL text in place through roundMinutes; this one passes
                // false and the other passes true.
                AccountDetailsPresenter.this.toggleMask(AccountDetailsPresenter.this.sessionTtlField, false);
            }
        });
        ViewUtils.findView(parent, R.id.hidden_sessions_ttl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AccountDetailsPresenter.this.toggleMask(AccountDetailsPresenter.this.sessionTtlField, true);
            }
        });
    }

    /**
     * The field's current text is fed back through roundMinutes with the mask flag and replaces
     * itself, so each tap works on whatever the field shows at that moment.
     */
    private void toggleMask(TextView field, boolean mask) {
        field.setText(fieldValidator.roundMinutes(field.getText().toString(), mask));
    }

    /**
     * Only the given container's visibility is checked, while the text always comes from
     * sessionTtlField, so callers pass the TTL row.
     */
    private boolean isValid(View container) {
        return container.getVisibility() == View.VISIBLE
                ? fieldValidator.isValidMinutes(sessionTtlField.getText().toString())
                : true;
    }

    private boolean isFieldValid(TextFieldValidator field) {
        return field.getInputLayout().getVisibility() == View.VISIBLE
                ? field.isValid()
                : true;
    }

    private String getSessionTtl(SessionData details) {
        // A missing SESSION_TTL value shows as the text "240" in the field rather than empty text.
        String rawSessionTtl = details.getValue("SESSION_TTL");
        return rawSessionTtl == null
                ? String.valueOf(240)
                : rawSessionTtl;
    }

    /**
     * Null here means the field was hidden, and AccountSettingsScreen then skips that value when
     * building the request.
     */
    private String getFieldValue(TextFieldValidator field) {
        return field.getInputLayout().getVisibility() == View.VISIBLE
                ? field.getText()
                : null;
    }

    public void bindDetails(SessionData details) {
        this.addressField.getEditText().setText(details.getValue("ADDRESS"));
        this.cityField.getEditText().setText(details.getValue("CITY"));
        this.sessionTtlField.setText(getSessionTtl(details));
    }

    @Override
    protected Object convertUpdate(Object update) {
        return this.asDetails(update);
    }

    @Override
    public void bindData(Object data) {
        this.bindDetails((SessionData) data);
    }

    protected SessionData asDetails(Object data) {
        return data instanceof SessionData ? (SessionData) data : null;
    }
}
