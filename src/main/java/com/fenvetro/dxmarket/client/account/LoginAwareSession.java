/*
 * Variant of AccountSession that ties the stored device account to the last login and a
 * remember-me setting. Authentication is judged by the in-memory current user's pin rather than by
 * a stored account. On each successful login the AccountManager entry is updated, replaced or
 * removed, depending on remember-me and whether the login matches the last one. Loading settings
 * also keeps the login-disclaimer agreement and the account-info list from the result.
 */
package com.fenvetro.dxmarket.client.account;

import android.accounts.Account;
import android.os.Handler;
import android.util.SparseArray;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.RequestConfigurer;
import com.fenvetro.dxmarket.auth.AccountInfoTO;
import com.fenvetro.dxmarket.auth.AgreementTO;
import com.fenvetro.dxmarket.auth.AuthDataTO;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provides important bits to understand if a user has logged in
 */
public class LoginAwareSession extends AccountSession
        implements RequestConfigurer, AccountSource {

    /**
     * Separate from the parent's private map; this class's loadSettings fills it and its
     * getWatchListType reads it.
     */
    private SparseArray<String> watchListTypes = new SparseArray<>();
    private CredentialsTO currentUser;
    private boolean reloading = false;
    private AgreementTO loginDisclaimer;
    private List<AccountInfoTO> accountList;

    public LoginAwareSession(DXMarketApplication application) {
        super(application);
        // The parent constructor has already run this class's findAccount, keyed by the cached
        // last login.
        currentUser = loadCurrentUser();
    }

    @Override
    public final void visitResult(AuthResultTO result) {
        // With remember-me on, the stored account survives the result; the in-memory user is reset
        // to DEFAULT in every case.
        if (!getApplication().getCacheManagerField().rememberMe().get())
            logout();
        currentUser = CredentialsTO.DEFAULT;
        reloading = false;
    }

    @Override
    protected void loadSettings(CredentialsTO credentials, AuthDataTO data) {
        List<String> accountIds = Arrays.asList(data.getPermissions().getValue(".available_accounts").split(
                ";;"));
        for (String id : accountIds) {
            String watchListType = data.getPermissions().getValue(
                    ".account_default_watch_list_type_" + id);
            if (watchListType != null) {
                int intId = Integer.parseInt(id);
                watchListTypes.put(intId, watchListType);
            }
        }
        getApplication().getComponent().getAccountSettings(getApplication()).migrate();
        setSelectedAccount(Integer.parseInt(data.getPermissions().getValue(".selected_account")));
        notifyListeners();
        getApplication().getLoginManager().setLoginName(data.getPermissions().getValue(
                ".user_name"));

        // Collect agreements
        for (AgreementTO to : (List<AgreementTO>) data.getAgreements()) {
            // If several agreements carry this key the last one wins; with none, the previous
            // disclaimer is kept.
            if ("LOGIN_DISCLAIMER".equals(to.getKey())) {
                loginDisclaimer = to;
            }
        }
        // Set the accounts
        ArrayList<AccountInfoTO> infoTos = new ArrayList<>();
        // The account list is replaced by a fresh copy on every load.
        for (AccountInfoTO to : (List<AccountInfoTO>) data.getAccountInfos()) {
            infoTos.add(to);
        }
        accountList = infoTos;
    }

    @Override
    public final void visitCredentials(CredentialsTO credentials, AuthResultTO result) {
        if (!result.isSuccessful()) {
            logout();
            return;
        }
        currentUser = credentials;
        Account account = findAccount();
        // Example: remember-me on, userA stored as last login, new login userB. userA's account is
        // removed, userB's is added and lastLogin becomes userB; logging in as userB again then
        // only updates its password.
        if (getApplication().getCacheManagerField().rememberMe().get()) {
            if ((account != null) && credentials.getLogin().equals(
                    getApplication().getCacheManagerField().lastLogin().get())) {
                accountManager.setPassword(account, credentials.getPassword());
            } else {
                if (account != null) {
                    accountManager.removeAccount(account, null, new Handler());
                }
                accountManager.addAccountExplicitly(new Account(credentials.getLogin(),
                        packageName), credentials.getPassword(), null);
                getApplication().getCacheManagerField().lastLogin().set(credentials.getLogin());
            }
        } else if (account != null) {
            logout();
        }
        loadSettings(credentials, result.getData());
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public boolean isCurrentUser(String pin) {
        // An empty current pin never matches, even when the given pin is also empty.
        if (currentUser.getPin().isEmpty())
            return false;
        return currentUser.getPin().equals(pin);
    }

    @Override
    public CredentialsTO getUser() {
        return currentUser;
    }

    @Override
    public int getSelectedAccount() {
        return selectedAccount;
    }

    @Override
    public String getWatchListType() {
        String type = watchListTypes.get(selectedAccount);
        return type == null ? "" : type;
    }

    @Override
    public final boolean isAuthenticated() {
        // True once visitCredentials has stored credentials with a non-empty pin, until
        // visitResult resets the user.
        return !currentUser.getPin().isEmpty();
    }

    @Override
    protected final Account findAccount() {
        // Only the account named by the cached last login counts; other accounts of this type are
        // ignored.
        String name = getApplication().getCacheManagerField().lastLogin().get();
        Account[] accounts = accountManager.getAccountsByType(packageName);
        for (Account account : accounts) {
            if (account.name.equals(name))
                return account;
        }
        return null;
    }

    @Override
    public void logout() {
        // Removes only the last-login account and leaves currentUser unchanged.
        Account account = findAccount();
        if (account == null) {
            return;
        }
        accountManager.removeAccount(account, null, new Handler());
        clearStoredUser();
    }

    @Override
    protected void clearStoredUser() {
        getApplication().getLoginManager().setLoginName("");
    }

    /**
     * Same construction as the parent getUser, but using this class's last-login lookup.
     */
    public CredentialsTO loadCurrentUser() {
        Account account = findAccount();
        if (account != null) {
            CredentialsTO to = new CredentialsTO();
            to.setLogin(account.name);
            to.setPassword(accountManager.getPassword(account));
            to.markReadOnly();
            return to;
        }
        return CredentialsTO.DEFAULT;
    }

    /**
     * Null until a loaded result contains a LOGIN_DISCLAIMER agreement.
     */
    public AgreementTO getLoginDisclaimer() {
        return loginDisclaimer;
    }

    /**
     * Null before the first loadSettings.
     */
    public List<AccountInfoTO> getAccountList() {
        return accountList;
    }

}
