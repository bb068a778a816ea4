/*
 * Sends an account update. The constructor captures an id, an active flag and seven string fields.
 * createTask fetches the account-transfer live object for the id, and createResult writes all nine
 * values onto its cached AccountPayload.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.moneytransfer.AccountPayload;
import com.fenvetro.dxmarket.client.live.AccountTransferLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class UpdateAccountAction extends BaseAction {

    private final long accountId;
    private final String label;
    private final String code;
    private final boolean active;
    private final String currency;
    private final String description;
    private final String phone;
    private final String email;
    private final String address;

    /**
     * Parameters map one to one onto fields in declaration order. The long id comes first and the
     * boolean sits between code and currency, so swapping two String arguments still compiles.
     */
    public UpdateAccountAction(ActionContext context, LiveObjectListener listener, long account, String accountLabel, String accountCode,
            boolean isActive, String accountCurrency, String accountDescription, String mobile, String mail, String addressString) {
        super(context, listener);
        this.accountId = account;
        this.label = accountLabel;
        this.code = accountCode;
        this.active = isActive;
        this.currency = accountCurrency;
        this.description = accountDescription;
        this.phone = mobile;
        this.email = mail;
        this.address = addressString;
    }

    protected DataSubscription createTask(String abstractRecord, DataRegistry sourceRegistry) {
        return AccountTransferLO.get(sourceRegistry, abstractRecord);
    }

    protected ChangeRequest createResult(DataSubscription transferObject) {
        AccountPayload formatter = ((AccountTransferLO) transferObject).saveToCache();
        // Every field is copied as stored, so a null string argument is passed to its setter as
        // null.
        formatter.setAccountId(accountId);
        formatter.setLabel(label);
        formatter.setCode(code);
        formatter.setCurrency(currency);
        formatter.setDescription(description);
        formatter.setPhone(phone);
        formatter.setEmail(email);
        formatter.setAddress(address);
        formatter.setActive(active);
        return formatter;
    }
}
