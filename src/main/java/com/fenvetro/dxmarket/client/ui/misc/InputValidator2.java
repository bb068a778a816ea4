package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvetro.dxmarket.res.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Declares the contract for input validators plus shared, stateless validation rules. Each rule
 * returns a localized error message for bad input or null for acceptable input, and callers such
 * as TextFieldValidator combine several rules in order.
 */
public interface InputValidator2 {

    boolean isValid();

    /**
     * A null result means the value passes; any non-null string is the message to show.
     */
    interface ValidationRule {
        String getErrorMessage(Context context, CharSequence value);
    }

    ValidationRule REQUIRED = new ValidationRule() {
        @Override
        public String getErrorMessage(Context context, CharSequence value) {
            // Whitespace-only input counts as empty.
            if (TextUtils.getTrimmedLength(value) == 0) {
                return context.getString(R.string.error_field_required);
            }
            return null;
        }
    };
    ValidationRule PASSWORD = new ValidationRule() {
        @Override
        public String getErrorMessage(Context context, CharSequence value) {
            String s = value.toString();
            // Requires at least 6 characters and no space character; other whitespace such as tabs
            // is not rejected. "abc 12" fails and "abcdef" passes.
            if (s.length() < 6 || !s.matches("[^ ]+")) {
                return context.getString(R.string.error_invalid_password);
            }
            return null;
        }
    };
    ValidationRule POSITIVE_INTEGER = new ValidationRule() {
        @Override
        public String getErrorMessage(Context context, CharSequence value) {
            try {
                // "0", "-3", "", "1.5" and values beyond the int range all fail.
                int i = Integer.parseInt(value.toString());
                if (i <= 0) {
                    return context.getString(R.string.error_invalid_number);
                }
            } catch (NumberFormatException e) {
                return context.getString(R.string.error_invalid_number);
            }
            return null;
        }
    };

    ValidationRule EMAIL = new ValidationRule() {
        @Override
        public String getErrorMessage(Context context, CharSequence value) {
            String email = value.toString();
            if (!email.matches("[^/\\{\\}\\?\\s]+@[^/\\{\\}\\?\\s]+\\.[^/\\{\\}\\?\\s]+")) {
                return context.getString(R.string.error_invalid_email);
            }
            return null;
        }
    };

    ValidationRule PHONE = new ValidationRule() {
        @Override
        public String getErrorMessage(Context context, CharSequence value) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // With a null default region, libphonenumber parses only numbers in international
                // form starting with '+', and other input throws. A parse failure and a number
                // that parses but is invalid both produce the same message.
                PhoneNumber phoneNumber = phoneUtil.parse(value.toString(), null);
                if (phoneUtil.isValidNumber(phoneNumber)) {
                    return null;
                }
            } catch (NumberParseException e) {
                Log.w("DXM-UI",  "Unable to parse phone number: " + value.toString());
            }
            return context.getString(R.string.error_invalid_phone);
        }

    };
}
