/*
 * The two choices offered by the IBAN slider: without an IBAN or with one.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

public enum IbanOption {
    WITHOUT_IBAN,
    WITH_IBAN
}
