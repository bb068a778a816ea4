/*
 * Collateral state that reports a validation failure: the TransferDefaults field that failed and
 * the ErrorInfo describing it. Two instances are equal when both parts are equal, so two errors
 * for the same field and the same ErrorInfo compare as one value.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferDefaults;
import com.fenvetro.dxmarket.model.ErrorInfo;

import java.util.Objects;

public final class MoneyTransfersCollateralValidationError extends MoneyTransfersCollateralState {
    private final TransferDefaults field;
    private final ErrorInfo errorTO;

    public MoneyTransfersCollateralValidationError(TransferDefaults field, ErrorInfo errorTO) {
        super();
        this.field = field;
        this.errorTO = errorTO;
    }

    public final TransferDefaults getField() {
        return field;
    }

    public final ErrorInfo getErrorTO() {
        return errorTO;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise the other object must be of this class with an
        // equal field and errorTO, and Objects.equals treats two nulls as equal.
        if (this != o) {
            if (o instanceof MoneyTransfersCollateralValidationError) {
                MoneyTransfersCollateralValidationError other = (MoneyTransfersCollateralValidationError) o;
                if (Objects.equals(field, other.field) && Objects.equals(errorTO, other.errorTO)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is 31 times the field hash plus the errorTO hash, with null counted as 0, so
        // instances that are equal under equals hash alike.
        int result = (field != null ? field.hashCode() : 0) * 31;
        return result + (errorTO != null ? errorTO.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MoneyTransfersCollateralValidationError(field=" + field + ", errorTO=" + errorTO + ")";
    }
}
