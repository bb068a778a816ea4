/*
 * Checks the text of an EditText inside a TextInputLayout against an ordered list of rules and
 * shows the first failing rule's message as the layout's error. Checking while typing stays off
 * until isValid has been called once; after that every edit revalidates the field.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

public class TextFieldValidator implements InputValidator2{
    private final Context context;
    private final TextInputLayout inputLayout;
    private final ValidationRule[] rules;
    private boolean validationEnabled;

    /**
     * validatorRes identifies the TextInputLayout under parent, and that layout must contain an
     * EditText.
     */
    public TextFieldValidator(Context context, View parent, int validatorRes, ValidationRule... rules) {
        this.context = context;
        this.rules = rules;
        this.inputLayout = (TextInputLayout) ViewUtils.findView(parent, validatorRes);

        EditText editText = inputLayout.getEditText();

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (validationEnabled) {
                    validate(s);
                }
            }
        });
    }

    /**
     * Passing null to setError clears a previous error. Each failure requests focus, so a form
     * that calls isValid on several fields in turn ends with focus on the last failing field.
     */
    private boolean validate(CharSequence text) {
        String error = findError(text);

        inputLayout.setError(error);
        if ((error != null)) {
            inputLayout.getEditText().requestFocus();
        }

        return error == null;
    }

    /**
     * The first failing rule wins, so rule order sets the message. With REQUIRED before EMAIL,
     * empty input shows the required-field message. With no rules, every text is valid.
     */
    private String findError(CharSequence text) {
        String error = null;
        ValidationRule[] allRules = rules;
        int count = allRules.length;

        for(int index = 0; index < count; ++index) {
            ValidationRule rule = allRules[index];
            error = rule.getErrorMessage(context, text);
            if(error != null) {
                break;
            }
        }

        return error;
    }

    @Override
    public boolean isValid() {
        // Runs regardless of validationEnabled, updates the displayed error and turns on
        // validation while typing.
        validationEnabled = true;
        return validate(inputLayout.getEditText().getText());
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    public EditText getEditText() {
        return inputLayout.getEditText();
    }

    public String getText() {
        return inputLayout.getEditText().getText().toString();
    }
}
