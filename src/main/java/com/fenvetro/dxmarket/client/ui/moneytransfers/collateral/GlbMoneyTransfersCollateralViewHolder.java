/*
 * Drives the collateral transfer form. The constructor binds the views and wires the submit
 * button, keyboard hiding and a text watcher that feeds each edit into the TransferAmountModel
 * from GlbMoneyTransfersCollateralDataHolder. onShow places the direction slider and listens for
 * moves, refreshing the labels and dispatching a CollateralDirectionEvent. Updates arrive through
 * convertUpdate: limit info is stored and shown, validation errors pop up on the amount field, and
 * limit or empty updates refill the field from the model. Limits must arrive before the labels or
 * the amount-error message can use them.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferAmountModel;
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferDefaults;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.form.filter.DecimalInputFilter;
import com.fenvetro.dxmarket.client.ui.misc.ErrorPopupHelper;
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GlbMoneyTransfersCollateralViewHolder extends SimpleViewHolder {

    /**
     * Maps a field key from a validation error to the field that shows it. Only
     * TransferDefaults.DEFAULT is registered, pointing at the amount field, so errors for any
     * other key get a null view.
     */
    private final HashMap<TransferDefaults, EditTextFieldHolder> fieldErrorHandlers;

    private final TextView availableAmountLabel;
    private final TextView availableAmountView;
    private final TextView canSendLabel;
    /**
     * Latest limit info from convertUpdate. It stays null until the first MoneyTransfersLimitInfo
     * arrives, so before then refreshLabels does nothing and validationMessage throws for an
     * amount error.
     */
    private MoneyTransfersLimitInfo limits;
    private final EditText amountEditText;
    private final MoneyTransfersCollateralDirectionSlider directionSlider;
    private final Button submitButton;
    private final ErrorPopupHelper errorPresenter;
    /**
     * Formatter whose replaceGroupSeparator is applied to the amount text both on every edit and
     * on submit.
     */
    private final ValueFormatter amountFormatter;

    /**
     * Each required view is looked up in a fixed order, and the first one that is missing or of
     * the wrong class aborts construction with a RuntimeException. The message names the resource
     * for a missing view, or the found class for a wrong type.
     */
    public GlbMoneyTransfersCollateralViewHolder(final Context context, final View view, final EventListener eventListener) {
        super(context, view, eventListener);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(eventListener, "listener");
        // instanceof is also false for null, so the else branches below tell a missing view apart
        // from a view of the wrong type.
        View viewById = view.findViewById(R.id.money_transfers_collateral_available_amount);
        if (viewById instanceof TextView) {
            this.availableAmountView = (TextView) viewById;
            viewById = view.findViewById(R.id.collateral_available_amount_label);
            if (viewById instanceof TextView) {
                this.availableAmountLabel = (TextView) viewById;
                viewById = view.findViewById(R.id.collateral_you_can_send_label);
                if (viewById instanceof TextView) {
                    this.canSendLabel = (TextView) viewById;
                    viewById = view.findViewById(R.id.money_transfers_collateral_amount);
                    if (viewById instanceof EditText) {
                        this.amountEditText = (EditText) viewById;
                        // Submit and the text watcher both run the text through replaceGroupSeparator
                        // before use, so the field may hold delimiters.
                        AppUtils.addInputFilter(this.amountEditText, new DecimalCommaInputFilter());
                        // Added after the comma filter, so both filters apply to every edit of the
                        // amount field.
                        AppUtils.addInputFilter(this.amountEditText, new DecimalInputFilter(2));
                        DXMarketApplication app = getDashboardApplication();
                        Intrinsics.checkExpressionValueIsNotNull(app, "app");
                        this.amountFormatter = app.getComponent().getValueFormatter();
                        viewById = view.findViewById(R.id.money_transfers_direction_slider);
                        if (viewById instanceof MoneyTransfersCollateralDirectionSlider) {
                            this.directionSlider = (MoneyTransfersCollateralDirectionSlider) viewById;
                            // The arrow views beside the slider are handed over as found, without
                            // the type or null check applied to the other views.
                            this.directionSlider.setLeftArrow(view.findViewById(R.id.money_transfers_direction_slider_left));
                            this.directionSlider.setRightArrow(view.findViewById(R.id.money_transfers_direction_slider_right));
                            this.errorPresenter = new ErrorPopupHelper(context);
                            // The error map gets one entry: DEFAULT maps to a holder for the
                            // amount field, its anchor view and an empty array of extra views.
                            HashMap<TransferDefaults, EditTextFieldHolder> hashMap = new HashMap<>();
                            TransferDefaults transferDefaults = TransferDefaults.DEFAULT;
                            View findViewById = view.findViewById(R.id.money_transfers_collateral_amount_anchor);
                            View[] viewArr = new View[0];
                            hashMap.put(transferDefaults, new EditTextFieldHolder(this.amountEditText, findViewById, viewArr));
                            this.fieldErrorHandlers = hashMap;
                            viewById = view.findViewById(R.id.money_transfers_submit);
                            if (viewById instanceof Button) {
                                this.submitButton = (Button) viewById;
                                this.submitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        Intrinsics.checkExpressionValueIsNotNull(view, "it");
                                        // Disabling the button first blocks repeated taps;
                                        // convertUpdate re-enables it when the next
                                        // MoneyTransfersCollateralState arrives.
                                        view.setEnabled(false);
                                        String amount = amountFormatter.replaceGroupSeparator(amountEditText.getText().toString());
                                        Intrinsics.checkExpressionValueIsNotNull(amount, "formatter.cleanUpDelimit…s(amount.text.toString())");
                                        InfiniteSlider.SliderAdapter<CollateralDirection> adapter = directionSlider.getAdapter();
                                        Intrinsics.checkExpressionValueIsNotNull(adapter, "slider.adapter");
                                        // The direction is the adapter item at the slider's
                                        // current position; deposit is true only for DEPOSIT, so
                                        // WITHDRAW sends false.
                                        boolean deposit = (CollateralDirection) adapter.getItems().get(directionSlider.getPosition()) == CollateralDirection.DEPOSIT;
                                        getListeners().dispatch(new CollateralSubmitEvent(GlbMoneyTransfersCollateralViewHolder.this, amount, deposit));
                                        // The keyboard is hidden after dispatch, using the clicked
                                        // button as the view.
                                        getDashboardApplication().hideKeyboard(view);
                                    }
                                });
                                DataHolder configData = getConfigData(GlbMoneyTransfersCollateralDataHolder.class);
                                Intrinsics.checkExpressionValueIsNotNull(configData, "getDataHolder(T::class.java)");
                                // Final so the watcher below can capture it; it is the model
                                // instance held by the collateral data holder.
                                final TransferAmountModel settings = ((GlbMoneyTransfersCollateralDataHolder) configData).getSettings();
                                viewById = view.findViewById(R.id.root_layout);
                                if (viewById instanceof View) {
                                    // touching outside the amount field hides the keyboard
                                    viewById.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public final boolean onTouch(View view, MotionEvent motionEvent) {
                                            getDashboardApplication().hideKeyboard(view);
                                            // Returning false leaves the touch unconsumed, so the
                                            // root layout's own touch handling still runs.
                                            return false;
                                        }
                                    });
                                    this.amountEditText.addTextChangedListener(new SimpleTextWatcher() {
                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            Intrinsics.checkParameterIsNotNull(editable, "editable");
                                            // Every text change is parsed into the model,
                                            // including changes made by setText in convertUpdate,
                                            // so the model also sees the refilled value.
                                            settings.parseAmount(amountFormatter.replaceGroupSeparator(editable.toString()));
                                        }
                                    });
                                    // Posted rather than called directly, so focus is requested
                                    // from the UI thread's message queue after the constructor has
                                    // returned.
                                    this.amountEditText.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            amountEditText.requestFocus();
                                        }
                                    });
                                    // Normal exit, reached once every view was found with the
                                    // expected type; each branch below is reached only by a lookup
                                    // failure.
                                    return;
                                } else if (viewById == null) {
                                    Context viewContext = view.getContext();
                                    Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                                    Resources resources = viewContext.getResources();
                                    throw new RuntimeException("View not found! " + resources.getResourceName(R.id.root_layout));
                                } else {
                                    // A view exists under the id but is not the expected class;
                                    // the message names its actual class.
                                    throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
                                }
                            } else if (viewById == null) {
                                Context viewContext = view.getContext();
                                Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                                Resources resources = viewContext.getResources();
                                throw new RuntimeException("View not found! " + resources.getResourceName(R.id.money_transfers_submit));
                            } else {
                                throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
                            }
                        } else if (viewById == null) {
                            Context viewContext = view.getContext();
                            Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                            Resources resources = viewContext.getResources();
                            throw new RuntimeException("View not found! " + resources.getResourceName(R.id.money_transfers_direction_slider));
                        } else {
                            throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
                        }
                    } else if (viewById == null) {
                        Context viewContext = view.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                        Resources resources = viewContext.getResources();
                        throw new RuntimeException("View not found! " + resources.getResourceName(R.id.money_transfers_collateral_amount));
                    } else {
                        throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
                    }
                } else if (viewById == null) {
                    Context viewContext = view.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                    Resources resources = viewContext.getResources();
                    throw new RuntimeException("View not found! " + resources.getResourceName(R.id.collateral_you_can_send_label));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
                }
            } else if (viewById == null) {
                Context viewContext = view.getContext();
                Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                Resources resources = viewContext.getResources();
                throw new RuntimeException("View not found! " + resources.getResourceName(R.id.collateral_available_amount_label));
            } else {
                throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
            }
        } else if (viewById == null) {
            Context viewContext = view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
            Resources resources = viewContext.getResources();
            throw new RuntimeException("View not found! " + resources.getResourceName(R.id.money_transfers_collateral_available_amount));
        } else {
            throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
        }
    }

    /**
     * Builds the popup text for a validation error. An error code equal to the fixed string
     * selects the collateral amount message with the current direction's limit inserted. Any other
     * code, including null, gives the required-field message. For example, with the slider on
     * DEPOSIT, the cash limit is inserted.
     */
    private final String validationMessage(ErrorInfo errorInfo) {
        String string;
        if (Intrinsics.areEqual("money_transfers_amount_validation_error", errorInfo.getErrorCode())) {
            int i = R.string.money_transfers_collateral_amount_error;
            Object[] obj = new Object[1];
            InfiniteSlider.SliderAdapter<CollateralDirection> adapter = this.directionSlider.getAdapter();
            Intrinsics.checkExpressionValueIsNotNull(adapter, "slider.adapter");
            CollateralDirection collateralDirection = (CollateralDirection) adapter.getItems().get(this.directionSlider.getPosition());
            Intrinsics.checkExpressionValueIsNotNull(collateralDirection, "slider.adapter.data[slider.position]");
            MoneyTransfersLimitInfo moneyTransfersLimitInfo = this.limits;
            // limits must already be set when an amount error arrives; a null value throws a
            // NullPointerException here.
            if (moneyTransfersLimitInfo == null) {
                Intrinsics.throwNpe();
            }
            obj[0] = formatLimit(collateralDirection, moneyTransfersLimitInfo);
            string = getString(i, obj);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.money…der.position], limits!!))");
        } else {
            string = getString(R.string.money_transfers_required_error, new Object[0]);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.money_transfers_required_error)");
        }
        return string;
    }

    /**
     * DEPOSIT shows the getCash value, and any other direction, here WITHDRAW, shows the
     * getViopCustody value; both are formatted by CompressedDecimal.
     */
    private final CharSequence formatLimit(CollateralDirection collateralDirection, MoneyTransfersLimitInfo moneyTransfersLimitInfo) {
        String display = CompressedDecimal.toDisplayString(CollateralDirection.DEPOSIT == collateralDirection ? moneyTransfersLimitInfo.getCash() : moneyTransfersLimitInfo.getViopCustody());
        Intrinsics.checkExpressionValueIsNotNull(display, "LongDecimal.toString(if …ts.viopCustody\n        })");
        return display;
    }

    /**
     * Sets the available amount, the can-send label and the available-amount label for the given
     * direction, each label picking its deposit or withdrawal string.
     */
    private final void refreshLabels(CollateralDirection collateralDirection) {
        MoneyTransfersLimitInfo moneyTransfersLimitInfo = this.limits;
        // Skipped until limits arrive; convertUpdate calls this again once a
        // MoneyTransfersLimitInfo is stored.
        if (moneyTransfersLimitInfo != null) {
            TextView textView = this.availableAmountView;
            textView.setText(formatLimit(collateralDirection, moneyTransfersLimitInfo));
            CharSequence string;
            if (CollateralDirection.DEPOSIT == collateralDirection) {
                string = getString(R.string.you_can_send_deposit, new Object[0]);
            } else {
                string = getString(R.string.you_can_send_withdrawal, new Object[0]);
            }
            this.canSendLabel.setText(string);
            if (CollateralDirection.DEPOSIT == collateralDirection) {
                string = getString(R.string.available_amount_deposit, new Object[0]);
            } else {
                string = getString(R.string.available_amount_withdrawal, new Object[0]);
            }
            this.availableAmountLabel.setText(string);
        }
    }

    /**
     * Clears any shown error by showing a null message on every registered field's view, which
     * here is only the amount field.
     */
    private final void clearFieldErrors() {
        Collection<EditTextFieldHolder> collection = this.fieldErrorHandlers.values();
        Intrinsics.checkExpressionValueIsNotNull(collection, "fieldsErrorHandler.values");
        for (EditTextFieldHolder editTextFieldHolder : collection) {
            ErrorPopupHelper errorPopupHelper = this.errorPresenter;
            Intrinsics.checkExpressionValueIsNotNull(editTextFieldHolder, "it");
            errorPopupHelper.showError((TextView) editTextFieldHolder.getView(), null);
        }
    }

    /**
     * Each show resets the form: field errors are cleared, the slider is placed from the model's
     * max-limit flag, and a position listener is installed.
     */
    @Override
    protected void onShow() {
        super.onShow();
        clearFieldErrors();
        MoneyTransfersCollateralDirectionSlider moneyTransfersCollateralDirectionSlider = this.directionSlider;
        DataHolder configData = getConfigData(GlbMoneyTransfersCollateralDataHolder.class);
        Intrinsics.checkExpressionValueIsNotNull(configData, "getDataHolder(T::class.java)");
        // With useMaxLimit true, as the data holder sets it, the slider starts on WITHDRAW;
        // otherwise it starts on DEPOSIT.
        moneyTransfersCollateralDirectionSlider.setToItem(((GlbMoneyTransfersCollateralDataHolder) configData).getSettings().getUseMaxLimit() ? CollateralDirection.WITHDRAW : CollateralDirection.DEPOSIT);
        // Installed after the initial placement; each later move refreshes the labels for the new
        // item before telling listeners the new direction.
        this.directionSlider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<CollateralDirection>() {
            @Override
            public final void onPositionChanged(InfiniteSlider<CollateralDirection> infiniteSlider, int i) {
                Intrinsics.checkExpressionValueIsNotNull(infiniteSlider, "infiniteSlider");
                InfiniteSlider.SliderAdapter<CollateralDirection> adapter = infiniteSlider.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(adapter, "infiniteSlider.adapter");
                CollateralDirection collateralDirection = (CollateralDirection) adapter.getItems().get(i);
                boolean withdraw = collateralDirection == CollateralDirection.WITHDRAW;
                Intrinsics.checkExpressionValueIsNotNull(collateralDirection, "selectedItem");
                refreshLabels(collateralDirection);
                // withdraw is true only when the selected item is WITHDRAW.
                getListeners().dispatch(new CollateralDirectionEvent(GlbMoneyTransfersCollateralViewHolder.this, withdraw));
            }
        });
    }

    /**
     * Only MoneyTransfersCollateralState updates are handled, and each one re-enables submit.
     * Limit info is stored and the labels are refreshed, then control falls through to refill the
     * field, as it does for an empty state. A validation error shows its popup and returns, and
     * any other state only re-enables the button. Always returns null.
     */
    @Override
    protected Object convertUpdate(Object obj) {
        if (obj instanceof MoneyTransfersCollateralState) {
            this.submitButton.setEnabled(true);
            if (obj instanceof MoneyTransfersLimitInfo) {
                // Stored before the refresh, so refreshLabels and later amount-error messages use
                // the new limits.
                this.limits = (MoneyTransfersLimitInfo) obj;
                InfiniteSlider.SliderAdapter<CollateralDirection> adapter = this.directionSlider.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(adapter, "slider.adapter");
                CollateralDirection direction = (CollateralDirection) adapter.getItems().get(this.directionSlider.getPosition());
                Intrinsics.checkExpressionValueIsNotNull(direction, "direction");
                refreshLabels(direction);
            } else if (obj instanceof MoneyTransfersCollateralValidationError) {
                ErrorPopupHelper errorPopupHelper = this.errorPresenter;
                HashMap<TransferDefaults, EditTextFieldHolder> hashMap = this.fieldErrorHandlers;
                MoneyTransfersCollateralValidationError moneyTransfersCollateralValidationError = (MoneyTransfersCollateralValidationError) obj;
                EditTextFieldHolder fieldHolder = hashMap.get(moneyTransfersCollateralValidationError.getField());
                // The error's field key selects the holder, and with no holder the popup gets a
                // null view; the message is built from the error object.
                errorPopupHelper.showError((TextView) (fieldHolder != null ? (EditText) fieldHolder.getView() : null), validationMessage(moneyTransfersCollateralValidationError.getErrorTO()));
                return null;
            } else if (!(obj instanceof MoneyTransfersCollateralEmpty)) {
                return null;
            }
            // limits and empty-state updates both refill the amount field from the model
            EditText editText = this.amountEditText;
            DataHolder configData = getConfigData(GlbMoneyTransfersCollateralDataHolder.class);
            Intrinsics.checkExpressionValueIsNotNull(configData, "getDataHolder(T::class.java)");
            // setText triggers the text watcher, which parses the formatted amount back into the
            // same model.
            editText.setText(((GlbMoneyTransfersCollateralDataHolder) configData).getSettings().getFormattedAmount());
            EditText amountText = this.amountEditText;
            // Moves the caret to the end of the refilled text, for example to index 6 for a
            // six-character amount.
            amountText.setSelection(amountText.getText().length());
        }
        return null;
    }
}
