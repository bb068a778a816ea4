/*
 * Preview registration form with four validated inputs (first name, last name, email and phone)
 * and a register button. Each InputValidator ties an input to its error text view: every field is
 * required, and email and phone are also format-checked. A tap validates all fields, and only if
 * every one passes is a SignUpTO in EXTERNAL mode filled with the email and the phone, name and
 * surname credentials. That SignUpTO is then dispatched to listeners as a RegistrationEvent.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import com.fenvetro.dxmobile.global.R;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.signup.SignUpMode;
import com.fenvetro.dxmarket.signup.SignUpTO;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.InputValidator;
import com.fenvetro.dxmarket.client.ui.misc.TextFieldValidator;

public final class GlbPreviewRegistrationViewHolder extends SimpleViewHolder {
    private final InputValidator firstNameField;
    private final InputValidator lastNameField;
    private final InputValidator emailField;
    private final InputValidator phoneField;
    private final View rootView;

    public GlbPreviewRegistrationViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        this.rootView = view;
        this.firstNameField = new InputValidator(context, rootView, (EditText) rootView.findViewById(R.id.register_first_name), (TextView) rootView.findViewById(R.id.register_first_name_error), InputValidator.REQUIRED);
        this.lastNameField = new InputValidator(context, rootView, (EditText) rootView.findViewById(R.id.register_last_name), (TextView) rootView.findViewById(R.id.register_last_name_error), InputValidator.REQUIRED);
        this.emailField = new InputValidator(context, rootView, (EditText) rootView.findViewById(R.id.register_email), (TextView) rootView.findViewById(R.id.register_email_error), InputValidator.REQUIRED, InputValidator.EMAIL);
        // The phone input is a PrefixedEditText, so it may already hold its prefix when validated.
        this.phoneField = new InputValidator(context, rootView, (PrefixedEditText) rootView.findViewById(R.id.register_phone_number), (TextView) rootView.findViewById(R.id.register_phone_number_error), InputValidator.REQUIRED, InputValidator.PHONE);
        ((Button) rootView.findViewById(R.id.register_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GlbPreviewRegistrationViewHolder.onSubmitClicked(GlbPreviewRegistrationViewHolder.this);
            }
        });
    }

    /**
     * Static entry point that the anonymous click handler uses to reach the private
     * submitRegistration.
     */
    public static final void onSubmitClicked(GlbPreviewRegistrationViewHolder holder) {
        holder.submitRegistration();
    }

    private final void submitRegistration() {
        // Non-short-circuit '&' so that every field shows its validation error
        if (this.emailField.isValid() & this.phoneField.isValid() & this.lastNameField.isValid() & this.firstNameField.isValid()) {
            SignUpTO to = new SignUpTO();
            to.setMode(SignUpMode.EXTERNAL);
            EditText emailText = (EditText) rootView.findViewById(R.id.register_email);
            // The email is sent exactly as typed, with no trimming or filtering.
            to.setEmail(emailText.getText().toString());

            // The phone text is the only value reduced before sending.
            PrefixedEditText phoneText = (PrefixedEditText) rootView.findViewById(R.id.register_phone_number);
            // Keep only the digits of the phone number
            to.setCredentials("phone", String.valueOf(phoneText.getText()).replaceAll("\\D", ""));

            EditText firstNameText = (EditText) rootView.findViewById(R.id.register_first_name);
            to.setCredentials("name", firstNameText.getText().toString());

            EditText lastNameText = (EditText) rootView.findViewById(R.id.register_last_name);
            to.setCredentials("surname", lastNameText.getText().toString());

            // Reached only when all four validators pass; otherwise nothing is dispatched.
            getListeners().dispatch(new RegistrationEvent(this, to));
        }

    }
}
