/*
 * Validates a transfer account number and returns an error message, or null when it passes.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.format.registry.StringTransform;

public class AccountNumberValidator implements StringTransform {
    private final ValidationMessages messages;

    public AccountNumberValidator(ValidationMessages messages) {
        this.messages = messages;
    }

    /**
     * The number must be 26 characters, start with "TR", have '0' at index 9, and be all digits
     * after the prefix. Example: "TR" plus 24 digits whose eighth digit is 0 passes; a letter
     * anywhere after "TR" fails.
     */
    private boolean isValidAccountNumber(String number) {
        return number.length() == 26 && hasTransferPrefix(number) && number.charAt(9) == '0'
                && number.substring(2).matches("[0-9]+");
    }

    private static boolean hasTransferPrefix(String number) {
        return number.startsWith("TR");
    }

    /**
     * A null result means the value is valid; otherwise the configured invalid message is
     * returned.
     */
    @Override
    public String transform(String value) {
        return isValidAccountNumber(value) ? null : messages.getInvalidMessage();
    }
}
