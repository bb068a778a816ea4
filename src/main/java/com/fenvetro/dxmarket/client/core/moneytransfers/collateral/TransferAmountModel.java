/*
 * Tracks a collateral transfer amount against limits from a
 * MoneyTransfersCollateralAvailableCashLO and drives one transfer request at a time. attach
 * subscribes to the live object, and dataChanged stores the limits and reports success or error.
 * Responses from a CollateralLO clear the pending request. submitTransfer validates the amount
 * against the chosen limit and creates a SetEnabledAction, suspendRequest executes it and
 * cancelRequest drops it. updateDisabledState tells the listener through onLoadingChanged only
 * when the disabled flag flips.
 */
package com.fenvetro.dxmarket.client.core.moneytransfers.collateral;

import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.actions.SetEnabledAction;
import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.format.AmountTextUtils;
import com.fenvetro.dxmarket.client.live.CollateralLO;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCollateralAvailableCashLO;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.ErrorType;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralActionResponse;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableLimits;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableResponse;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Holds the collateral transfer amount, its limits and the pending transfer request.
 *
 * @see MoneyTransfersCollateralAvailableCashLO
 */
public class TransferAmountModel implements LiveObjectListener {
    private final ContextFactory service;
    private final MoneyTransfersCollateralAvailableCashLO source;

    private final int requestKind = 2;
    private final AmountFormat converter;
    private final String amountPattern;
    private TransferListener listener;

    /**
     * Non-null from submitTransfer until a CollateralLO response arrives, cancelRequest runs or
     * the connection is lost. While it is set, further submits are refused.
     */
    private SetEnabledAction pendingRequest;

    private CollateralAvailableLimits limits;
    private long amount;
    /**
     * Chooses which limit submitTransfer checks: getMaxLimit when true, getMinLimit otherwise.
     */
    private boolean useMaxLimit;
    /**
     * Starts true, and the listener hears only actual changes of this flag.
     */
    private boolean disabled;

    public TransferAmountModel(ContextFactory service, MoneyTransfersCollateralAvailableCashLO source) {
        converter = new AmountFormatter(new AbbreviationSuffixes());
        amountPattern = AmountTextUtils.buildPattern(converter, 2);
        // The listener starts as a no-op, so callbacks fired before setListener do nothing.
        listener = new NoOpTransferListener();

        disabled = true;
        amount = 0;

        this.service = service;
        this.source = source;
    }

    private static ErrorInfo buildErrorMessage(String message) {
        ErrorInfo warning = new ErrorInfo();
        warning.setErrorCode(message);
        warning.setType(ErrorType.INFO);
        return warning;
    }

    private boolean isRequestPending() {
        return pendingRequest != null;
    }

    private boolean hasAmountAndLimits() {
        return !CompressedDecimal.isZero(amount) && limits != null;
    }

    /**
     * The model is disabled while a request is pending, while the amount is zero or the limits are
     * unknown, or while the source is not up to date. For example, after reset the limits are
     * null, so it stays disabled.
     */
    private void updateDisabledState() {
        boolean newDisabledState = isRequestPending() || !hasAmountAndLimits() || !source.isUpToDate();
        if (disabled != newDisabledState) {
            disabled = newDisabledState;
            listener.onLoadingChanged(newDisabledState);
        }
    }

    private long getMinimumAmount() {
        return 1;
    }

    /**
     * Forces the amount to the minimum and reports it only if it changed. getFormattedAmount
     * returns empty text for this value.
     */
    private void updateAmount() {
        long minimum = getMinimumAmount();
        if (amount != minimum) {
            amount = minimum;
            listener.onErrorCode(TransferDefaults.DEFAULT, getFormattedAmount());
        }
    }

    /**
     * If the source already has data, dataChanged runs at once so the limits load without waiting.
     * updateDisabledState runs in either case.
     */
    public void attach() {
        source.addObserver(this);
        if (source.isUpToDate()) {
            dataChanged(source);
        }

        updateDisabledState();
    }

    /**
     * Null is replaced by a no-op, and the new listener is told the current disabled state
     * immediately.
     */
    public void setListener(TransferListener listener) {
        if (listener == null) {
            listener = new NoOpTransferListener();
        }

        this.listener = listener;
        listener.onLoadingChanged(disabled);
    }

    public void setUseMaxLimit(boolean useMaxLimit) {
        this.useMaxLimit = useMaxLimit;
        updateAmount();
    }

    /**
     * Does not call updateDisabledState, so a new amount shows in the disabled flag only at the
     * next state change. Text that does not match leaves the amount as it was.
     */
    public boolean parseAmount(String text) {
        if (text.matches(amountPattern)) {
            this.amount = converter.parseAmount(text, 2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the limits and the amount and stops observing, which leaves the model disabled. attach
     * must be called again to resume.
     */
    public void reset() {
        limits = null;
        amount = 0;

        source.removeObserver(this);

        updateDisabledState();
    }

    @Override
    public void becomeInactive(DataSubscription subscription) {
    }

    @Override
    public void becomeNotUpToDate(DataSubscription subscription) {
        updateDisabledState();
    }

    @Override
    public void becomeUpToDate(DataSubscription subscription) {
    }

    public long getMinLimit() {
        // Both limits read zero until limits arrive, and submitTransfer then falls back to the
        // fixed constant as the ceiling.
        return limits != null ? limits.getCash() : 0;
    }

    public long getMaxLimit() {
        return limits != null ? limits.getViopCustody() : 0;
    }

    public boolean getUseMaxLimit() {
        return useMaxLimit;
    }

    @Override
    public void dataChanged(DataSubscription subscription) {
        if (subscription == source) {
            // The cast requires the source's snapshot to be a CollateralAvailableResponse.
            CollateralAvailableResponse snapshot = (CollateralAvailableResponse) subscription.getSnapshot();
            limits = snapshot.getLimits();

            // Only a zero amount is replaced, so an amount already parsed survives limit updates.
            if (CompressedDecimal.isZero(amount)) {
                updateAmount();
            }

            // ErrorInfo.INSTANCE marks the no-error case here and in the response branch below.
            if (ErrorInfo.INSTANCE.equals(snapshot.getError())) {
                listener.onSuccess();
            } else {
                listener.onError(snapshot.getError());
            }
        } else if (subscription instanceof CollateralLO) {
            pendingRequest = null;

            CollateralActionResponse response = (CollateralActionResponse) subscription.getSnapshot();
            if (ErrorInfo.INSTANCE.equals(response.getError())) {
                listener.onNoError();
            } else {
                listener.onWarning(response.getError());
            }
        }

        updateDisabledState();
    }

    public String getFormattedAmount() {
        // Both zero and a value equal to 1 format as empty text.
        if (CompressedDecimal.isZero(amount) || CompressedDecimal.compare(amount, 1) == 0) {
            return "";
        } else {
            return converter.formatAmount(amount);
        }
    }

    public boolean submitTransfer() {
        if (pendingRequest != null) {
            return false;
        }

        // The ceiling is the max limit when useMaxLimit is set, otherwise the min limit, and the
        // fixed constant when the chosen limit is zero. For example, with useMaxLimit false and a
        // zero min limit, the ceiling is the constant.
        long minimum = useMaxLimit ? !CompressedDecimal.isZero(getMaxLimit()) ? getMaxLimit() : 9223372036854775793L : !CompressedDecimal.isZero(getMinLimit()) ? getMinLimit() : 9223372036854775793L;
        // Rejects zero, amounts at or below 1 and amounts above the ceiling. The listener then
        // gets an INFO ErrorInfo with the validation code, and nothing is queued.
        if (CompressedDecimal.isZero(amount) || CompressedDecimal.compare(amount, 1) <= 0 || CompressedDecimal.compare(amount, minimum) > 0) {
            listener.onResultReceived(TransferDefaults.DEFAULT, buildErrorMessage("money_transfers_amount_validation_error"));
            return false;
        } else {
            // The task links the request context back to this model, so a refresh on that context
            // cancels the request.
            TransferRequestTask listenerARequest = new TransferRequestTask(this);
            // The amount and the flag are passed as primitives, so later changes to the fields do
            // not alter this request.
            pendingRequest = new SetEnabledAction(service.createContext(listenerARequest), this, amount, useMaxLimit);
            updateDisabledState();
            return true;
        }
    }

    /**
     * Sends the confirmed request. pendingRequest stays set until its response arrives, so
     * submitTransfer stays blocked.
     */
    public void suspendRequest() {
        if (pendingRequest != null) {
            pendingRequest.execute();
        }
    }

    /**
     * Resets and clears the action so submitTransfer is allowed again. Does nothing when no
     * request is pending.
     */
    public void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.reset();
            pendingRequest = null;
            updateDisabledState();
        }
    }

    /**
     * Reached from TransferRequestTask.onRefresh. The final updateDisabledState also runs when
     * there was nothing to cancel.
     */
    void onConnectionLost() {
        cancelRequest();

        listener.onWarning(buildErrorMessage("lost_internet_connection_error_code"));

        updateDisabledState();
    }
}
