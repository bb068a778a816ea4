/*
 * Fixed set of nine form field identifiers with a private constructor, so no others can exist.
 * equals is not overridden, which makes identity the equality used when these act as Hashtable
 * keys.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

public class FormField {
	public static final FormField AMOUNT = new FormField("AMOUNT");
	public static final FormField RECIPIENT = new FormField("RECIPIENT");
	public static final FormField DESCRIPTION = new FormField("DESCRIPTION");
	public static final FormField IBAN = new FormField("IBAN");
	public static final FormField COUNTRY = new FormField("COUNTRY");
	public static final FormField CITY = new FormField("CITY");
	public static final FormField BANK = new FormField("BANK");
	public static final FormField BANK_BRANCH = new FormField("BANK_BRANCH");
	public static final FormField BANK_ACCOUNT_NUMBER = new FormField("BANK_ACCOUNT_NUMBER");
	private final String label;

	private FormField(String label) {
		this.label = label;
	}

	/**
	 * Matches the label exactly and case-sensitively, and returns null for unknown names. Example:
	 * "IBAN" gives IBAN, while "iban" gives null.
	 */
	public static FormField fromName(String name) {
		if (AMOUNT.getName().equals(name))
			return AMOUNT;

		if (RECIPIENT.getName().equals(name))
			return RECIPIENT;

		if (DESCRIPTION.getName().equals(name))
			return DESCRIPTION;

		if (IBAN.getName().equals(name))
			return IBAN;

		if (COUNTRY.getName().equals(name))
			return COUNTRY;

		if (CITY.getName().equals(name))
			return CITY;

		if (BANK.getName().equals(name))
			return BANK;

		if (BANK_BRANCH.getName().equals(name))
			return BANK_BRANCH;

		if (BANK_ACCOUNT_NUMBER.getName().equals(name))
			return BANK_ACCOUNT_NUMBER;

		return null;
	}

	public String getName() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
