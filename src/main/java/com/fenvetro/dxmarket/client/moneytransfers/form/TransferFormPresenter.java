/*
 * Drives the money-transfer form. Field values live in a FormStore and are checked by validators
 * registered per field in a FormatterRegistry. Every change is pushed to a FormView, which
 * defaults to a no-op view. The constructor loads saved values through the StoreLoader. tryCreate
 * validates and builds an UpdateAccountAction, and saveTo persists the visible fields and executes
 * it. The request field allows only one transfer at a time: tryCreate builds one only while it is
 * null, and dataChanged, detach and showConnectionError set it back to null.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.actions.UpdateAccountAction;
import com.fenvetro.dxmarket.client.format.registry.FormatterRegistry;
import com.fenvetro.dxmarket.client.live.AccountTransferLO;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCashLO;
import com.fenvetro.dxmarket.client.amount.input.AmountInput;
import com.fenvetro.dxmarket.client.amount.input.AmountInputListener;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.ErrorType;
import com.fenvetro.dxmarket.model.moneytransfer.search.BankBranchSearchContext;
import com.fenvetro.dxmarket.model.moneytransfer.search.CitySearchContext;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchContext;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchType;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.AccountTransferResponse;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Hashtable;

public class TransferFormPresenter implements AmountInputListener, TransferFormModel, LiveObjectListener {
	private final ContextFactory scheduler;
	/**
	 * Parses and formats the amount; its formatter is the AMOUNT validator, and it notifies this
	 * presenter through AmountInputListener.
	 */
	private final AmountInput validator;
	private final StoreLoader storeSource;
	private final FormatterRegistry fieldValidators;
	private final FormStore storage = new FormStore(new Hashtable());
	/**
	 * Chooses between the IBAN field and the bank address fields in the visible field list, the
	 * view refresh and the validation.
	 */
	private boolean ownAccount = false;
	private FormView view = new NoOpFormView();
	/**
	 * The transfer built by tryCreate; non-null while a transfer is pending.
	 */
	private UpdateAccountAction request;

	public TransferFormPresenter(ContextFactory scheduler, ValidationMessages validationMessages,
			StoreLoader storeSource) {

		this.scheduler = scheduler;
		this.validator = new AmountInput(validationMessages);
		this.validator.setListener(this);
		this.storeSource = storeSource;

		EmptyValueValidator required = new EmptyValueValidator(validationMessages);
		this.fieldValidators = new FormatterRegistry();

		// Amount validation
		fieldValidators.register(FormField.AMOUNT, validator.getFormatter());

		// Field validation
		fieldValidators.register(FormField.RECIPIENT, required);

		// IBAN validation
		fieldValidators.register(FormField.IBAN, required);
		fieldValidators.register(FormField.IBAN, new AccountNumberValidator(validationMessages));

		// Recipient account validation
		fieldValidators.register(FormField.BANK_ACCOUNT_NUMBER, required);
		fieldValidators.register(FormField.COUNTRY, required);
		fieldValidators.register(FormField.CITY, required);
		fieldValidators.register(FormField.BANK, required);
		fieldValidators.register(FormField.BANK_BRANCH, required);

		// Loading happens after the validators are registered. Any setOwnAccount call made during
		// loading reaches this presenter while the view is still the no-op one.
		storeSource.loadTo(new FormStoreAccumulator(this, storage));

		// Reset a stored amount that cannot be parsed
		if (!validator.parse(storage.get(FormField.AMOUNT).getValue())) {
			storage.put(FormField.AMOUNT, FieldValue.EMPTY);
		}
	}

	/**
	 * Builds an INFO-level error that carries only a code.
	 */
	private ErrorInfo createError(String errorCode) {
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode(errorCode);
		error.setType(ErrorType.INFO);
		return error;
	}

	/**
	 * The registry returns null for a valid value. A message is shown next to the field and turns
	 * the result into false.
	 */
	private boolean validateField(FormField field, String value) {
		String errorMessage = fieldValidators.resolve(field, value);
		if (errorMessage != null) {
			view.showFieldError(field, errorMessage);

			return false;
		}

		return true;
	}

	/**
	 * Clears values that depend on the changed field. A new country removes the city and branch,
	 * and a new city or bank removes the branch. Example: with a city stored, setting COUNTRY
	 * makes getField(CITY) return FieldValue.EMPTY. The view is refreshed in every case.
	 */
	private void updateField(FormField field, FieldValue value) {
		/* Reset address dependants */
		if (FormField.COUNTRY.equals(field)) {
			storage.remove(FormField.CITY);
			storage.remove(FormField.BANK_BRANCH);
			storage.put(field, value);
		} else {
			if (FormField.CITY.equals(field) || FormField.BANK.equals(field)) {
				storage.remove(FormField.BANK_BRANCH);
				storage.put(field, value);
			} else {
				if (FormField.BANK_BRANCH.equals(field)) {
					storage.put(field, value);
				}
			}
		}

		refreshView();
	}

	private boolean isAddressField(FormField field) {
		return FormField.COUNTRY.equals(field) || FormField.CITY.equals(field) || FormField.BANK.equals(field)
				|| FormField.BANK_BRANCH.equals(field);
	}

	/**
	 * Only the four address fields map to a search type; any other field throws.
	 */
	private SearchType toFieldType(FormField field) {
		if (FormField.COUNTRY.equals(field))
			return SearchType.COUNTRY;
		if (FormField.CITY.equals(field))
			return SearchType.CITY;
		if (FormField.BANK.equals(field))
			return SearchType.BANK;
		if (FormField.BANK_BRANCH.equals(field))
			return SearchType.BANK_BRANCH;
		throw new IllegalArgumentException("Unsupported field " + field);
	}

	/**
	 * Skips fields whose display value is "", so text already in the view is not overwritten with
	 * an empty string.
	 */
	private void pushFieldIfPresent(FormField id) {
		if (!isFieldEmpty(id)) {
			view.setFieldValue(id, getFieldValue(id));
		}
	}

	/**
	 * Example: in own-account mode the list has 4 fields (AMOUNT, RECIPIENT, DESCRIPTION, IBAN);
	 * otherwise it has 8.
	 */
	private ObjectArrayList buildVisibleFields() {
		ObjectArrayList fields = new ObjectArrayList();

		fields.add(FormField.AMOUNT);
		fields.add(FormField.RECIPIENT);
		fields.add(FormField.DESCRIPTION);

		// own accounts
		if (ownAccount) {
			fields.add(FormField.IBAN);
		} else {
			fields.add(FormField.COUNTRY);
			fields.add(FormField.CITY);
			fields.add(FormField.BANK);
			fields.add(FormField.BANK_BRANCH);
			fields.add(FormField.BANK_ACCOUNT_NUMBER);
		}

		return fields;
	}

	private boolean isFieldEmpty(FormField field) {
		return FieldKeys.isEmptyKey(getField(field));
	}

	private String getFieldValue(FormField field) {
		return FieldKeys.valueOfKey(getField(field));
	}

	/**
	 * AMOUNT, IBAN and the four address fields are pushed even when empty, so cleared values
	 * disappear from the view. The branch field is enabled only when both a bank and a city are
	 * stored. view.refresh runs here only while the amount input is pristine; after edits,
	 * onInputChanged triggers it instead.
	 */
	private void refreshView() {
		view.setFieldValue(FormField.AMOUNT, getFieldValue(FormField.AMOUNT));

		pushFieldIfPresent(FormField.DESCRIPTION);
		pushFieldIfPresent(FormField.RECIPIENT);

		if (ownAccount) {
			view.setFieldValue(FormField.IBAN, getFieldValue(FormField.IBAN));
		} else {
			view.setFieldValue(FormField.COUNTRY, getField(FormField.COUNTRY).getValue());
			view.setFieldValue(FormField.CITY, getField(FormField.CITY).getValue());
			view.setFieldValue(FormField.BANK, getField(FormField.BANK).getValue());
			view.setFieldValue(FormField.BANK_BRANCH, getField(FormField.BANK_BRANCH).getValue());
			pushFieldIfPresent(FormField.BANK_ACCOUNT_NUMBER);

			view.setFieldEnabled(FormField.BANK_BRANCH, storage.has(FormField.BANK) && storage.has(FormField.CITY));
		}

		view.setTime(validator.getCurrentValue());

		if (validator.isPristine()) {
			view.refresh();
		}
	}

	private String getFieldKey(FormField field) {
		return getField(field).getKey();
	}

	@Override
	public FieldValue getField(FormField field) {
		return storage.get(field);
	}

	@Override
	public void onValueChanged(long value) {
		view.setTime(value);
	}

	@Override
	public void setSourceLO(MoneyTransfersCashLO observed) {
		validator.setObserved(observed);
	}

	@Override
	public void onInputChanged(AmountInput input) {
		view.refresh();
	}

	/**
	 * Address fields go through updateField, which resets their dependants and refreshes the view.
	 * An amount is stored only if the validator parses it, so unparseable input leaves the
	 * previous amount in place. Other fields are stored without a view refresh.
	 */
	@Override
	public void setField(FormField field, FieldValue value) {
		if (isAddressField(field)) {
			updateField(field, value);
		} else {
			if (field != FormField.AMOUNT || validator.parse(value.getValue())) {
				storage.put(field, value);
			}
		}
	}

	/**
	 * A null view is replaced by the no-op view. The field list is sent before the values so the
	 * view knows which fields to show.
	 */
	@Override
	public void setView(FormView newView) {
		view = newView != null ? newView : new NoOpFormView();
		view.setVisibleFields(buildVisibleFields());
		refreshView();
	}

	@Override
	public void setOwnAccount(boolean ownAccount) {
		this.ownAccount = ownAccount;

		view.setVisibleFields(buildVisibleFields());
		refreshView();
	}

	@Override
	public boolean isOwnAccount() {
		return ownAccount;
	}

	/**
	 * Builds the lookup context for an address field from the keys already chosen. A branch search
	 * carries the bank, city and country keys, and a city search carries the country key. Country
	 * and bank get a plain typed context, and non-address fields return null.
	 */
	@Override
	public SearchContext getFieldDetails(FormField field) {
		if (isAddressField(field)) {
			SearchContext result;
			if (FormField.BANK_BRANCH.equals(field)) {
				BankBranchSearchContext ctx = new BankBranchSearchContext();
				ctx.setBank(getField(FormField.BANK).getKey());
				ctx.setCity(getField(FormField.CITY).getKey());
				ctx.setCountry(getField(FormField.COUNTRY).getKey());
				result = ctx;
			} else if (FormField.CITY.equals(field)) {
				CitySearchContext ctx = new CitySearchContext();
				ctx.setCountry(getField(FormField.COUNTRY).getKey());
				ctx.setType(toFieldType(field));
				result = ctx;
			} else {
				result = new SearchContext();
				result.setType(toFieldType(field));
			}
			return result;
		}
		return null;
	}

	/**
	 * The non-short-circuit & runs every validator, so every invalid field shows its error in one
	 * pass. Branch, bank and city are checked by key, so a free-typed value with an empty key
	 * fails the required check.
	 */
	@Override
	public boolean tryCreate() {
		boolean result = true;

		if (ownAccount) {
			result &= validateField(FormField.IBAN, getFieldValue(FormField.IBAN));
		} else {
			result &= validateField(FormField.BANK_ACCOUNT_NUMBER, getFieldValue(FormField.BANK_ACCOUNT_NUMBER))
					& validateField(FormField.BANK_BRANCH, getFieldKey(FormField.BANK_BRANCH))
					& validateField(FormField.BANK, getFieldKey(FormField.BANK))
					& validateField(FormField.CITY, getFieldKey(FormField.CITY));
		}

		result &= validateField(FormField.RECIPIENT, getFieldValue(FormField.RECIPIENT))
				& validateField(FormField.AMOUNT, getFieldValue(FormField.AMOUNT));

		// A pending request makes the result false, but the field validators above have still run.
		result &= request == null;

		if (result) {
			// The context is created with a ConnectionLostHandler, so losing the connection leads
			// back to showConnectionError.
			request = new UpdateAccountAction(scheduler.createContext(new ConnectionLostHandler(this)), this,
					validator.getParsedValue(), getFieldValue(FormField.RECIPIENT),
					getFieldValue(FormField.DESCRIPTION), ownAccount, getFieldValue(FormField.IBAN),
					getFieldKey(FormField.CITY), getFieldKey(FormField.BANK), getFieldKey(FormField.BANK_BRANCH),
					getFieldValue(FormField.BANK_ACCOUNT_NUMBER));
		}
		return result;
	}

	@Override
	public void becomeInactive(DataSubscription task) {
	}

	@Override
	public void becomeNotUpToDate(DataSubscription task) {
		view.setBusy(true);
	}

	@Override
	public void becomeUpToDate(DataSubscription task) {
	}

	/**
	 * Writes only the fields visible in the current mode, then the mode flag, then flushes. The
	 * request executed afterwards is the one built by a successful tryCreate.
	 */
	@Override
	public void saveTo() {
		StoreAccumulator store = storeSource.getStoreAccumulator();
		for (FormField field : (Iterable<FormField>) buildVisibleFields()) {
			store.put(field, storage.get(field));
		}
		store.setOwnAccount(ownAccount);
		store.flush();

		request.execute();
	}

	@Override
	public void detach() {
		this.request = null;
	}

	/**
	 * Any result ends the busy state and frees the form for another tryCreate. Only
	 * AccountTransferLO snapshots are checked for errors: an error equal to ErrorInfo.INSTANCE
	 * clears the shown error, and any other error is displayed.
	 */
	@Override
	public void dataChanged(DataSubscription task) {
		view.setBusy(false);
		request = null;
		if (task instanceof AccountTransferLO) {
			AccountTransferResponse response = (AccountTransferResponse) task.getSnapshot();
			if (!ErrorInfo.INSTANCE.equals(response.getError())) {
				view.showError(response.getError());
			} else {
				view.clearError();
			}
		}
	}

	/**
	 * Called from ConnectionLostHandler. Dropping the request lets the user try again.
	 */
	void showConnectionError() {
		detach();
		view.showError(createError("lost_internet_connection_error_code"));
	}
}
