/*
 * Checks an EditText against an ordered list of ValidationRules and shows the first error in a
 * view that slides open and closed. Checking stays passive until isValid is first called on an
 * enabled field. From then on every text change is revalidated, so the error updates or collapses
 * as the user types.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.resources.R;

public class InputValidator implements InputValidator2 {
    private final Context context;
    private final ValidationRule[] validators;
    private final EditText editText;
    private final TextView errorView;
    private final CollapsibleHeightAnimator errorAnimator;
    private boolean validationEnabled;

    public InputValidator(
            Context context, View contentView,
            EditText field, TextView errorView, ValidationRule... validators) {
        this.context = context;
        this.validators = validators;
        this.editText = field;
        this.errorView = errorView;
        this.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (validationEnabled) {
                    validate(s);
                }
            }
        });
        // The error view expands to the validation_error_height dimension and collapses to 0.
        this.errorAnimator = CollapsibleHeightAnimator.builder(errorView)
                .setExpandedHeight(context.getResources().getDimensionPixelSize(R.dimen.validation_error_height))
                .build();
    }

    private boolean validate(CharSequence text) {
        String error = findError(text);
        if (error != null) {
            errorView.setText(error);
            errorAnimator.expand();
            // Focus moves to the field whenever an error is shown, including on each keystroke
            // that still leaves it invalid.
            editText.requestFocus();
        } else {
            errorAnimator.collapse();
        }
        return error == null;
    }

    private String findError(CharSequence text) {
        // Rules run in array order and the first non-null message wins; with no rules the text is
        // always valid.
        for (ValidationRule validator : validators) {
            String error = validator.getErrorMessage(context, text);
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    /**
     * Checks and displays if there is some error.
     *
     * @return whether the text is valid or not
     */
    @Override
    public boolean isValid() {
        // A disabled field counts as valid and does not switch on live validation.
        if (editText.isEnabled()) {
            validationEnabled = true;
            return validate(editText.getText());
        }
        return true;
    }
}
