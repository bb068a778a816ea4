/*
 * Keeps the device's signed-in state and which trading account is selected. As its own auth
 * visitor, it stores a successful login in the Android AccountManager, using the package name as
 * the account type. It then reads account ids, watch-list types and the selected account from the
 * result's permissions. A bare result or a failed login logs out. A changed selection is saved in
 * the cache, reloads the active config and goes to weakly held SelectionListeners, and handshake
 * requests are filled with version, platform, vendor and device-locale data.
 */
package com.fenvetro.dxmarket.client.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.res.Resources;
import android.os.Handler;
import android.util.SparseArray;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.RequestConfigurer;
import com.fenvetro.dxmarket.model.HandshakeRequest;
import com.fenvetro.dxmarket.model.LanguageEnum;
import com.fenvetro.dxmarket.model.PlatformEnum;
import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.AuthDataTO;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.auth.NoOpAuthActionVisitor;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AccountSession extends NoOpAuthActionVisitor implements RequestConfigurer, AccountSource {

    public static int NO_ACCOUNT = -1;
    public static String PREVIEW_MARKER = "$$preview$$";

    private final DXMarketApplication application;
    /**
     * Listeners are held weakly, so registering one does not keep it alive; cleared references are
     * pruned while notifying or removing.
     */
    private final Set<WeakReference<SelectionListener>> listeners = new HashSet<>();
    private SparseArray<String> watchListTypes = new SparseArray<>();
    private boolean loggedIn;
    protected int selectedAccount;
    protected final String packageName;
    protected final AccountManager accountManager;

    public AccountSession(DXMarketApplication app) {
        application = app;
        packageName = application.getPackageName();
        accountManager = AccountManager.get(application);
        // application, packageName and accountManager are assigned first because findAccount,
        // which LoginAwareSession overrides, reads them.
        loggedIn = findAccount() != null;
        // Restores the selection that setSelectedAccount saved in the cache.
        selectedAccount = getApplication().getCacheManagerField().selectedAccountId().get();
    }

    public void setSelectedAccount(int selected) {
        // Nothing is saved, reloaded or announced when the selection is unchanged; otherwise the
        // order is persist, reload config, then notify.
        if (selectedAccount != selected) {
            selectedAccount = selected;
            getApplication().getCacheManagerField().selectedAccountId().set(selectedAccount);
            getApplication().getActiveConfig().reload();
            notifyListeners();
        }
    }

    @Override
    public void visitResult(AuthResultTO result) {
        // A bare result ends the login; SessionConnection.recover sends AuthResultTO.DEFAULT here.
        logout();
    }

    protected void loadSettings(CredentialsTO credentials, AuthDataTO data) {
        // Example: "101;;205" gives ids 101 and 205, each looked up as
        // ".account_default_watch_list_type_101" and so on. Ids without a type are skipped, and an
        // id that has a type must parse as an int or parseInt throws NumberFormatException.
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
        // The selected account must be a numeric permission value. Listeners are notified on the
        // next line even when setSelectedAccount saw no change, so on a change they are called
        // twice.
        setSelectedAccount(Integer.parseInt(data.getPermissions().getValue(".selected_account")));
        notifyListeners();
        getApplication().getLoginManager().setLoginName(data.getPermissions().getValue(
                ".user_name"));
    }

    @Override
    public void visitCredentials(CredentialsTO credentials, AuthResultTO result) {
        if (!result.isSuccessful()) {
            logout();
            return;
        }
        // The account is stored with the password from getAccountPassword, a hook subclasses can
        // replace, and loggedIn is set before loadSettings runs.
        accountManager.addAccountExplicitly(new Account(credentials.getLogin(),
                packageName), getAccountPassword(credentials, result), null);
        getApplication().getCacheManagerField().lastLogin().set(credentials.getLogin());
        loggedIn = true;
        loadSettings(credentials, result.getData());
    }

    @Override
    public void configure(HandshakeRequest request) {
        request.setAppVersion(application.getVersionName());
        request.setLanguage(LanguageEnum.EN);
        request.setPlatform(PlatformEnum.ANDROID);
        request.setVendor(application.getComponent().getVendor());
        Resources resources = application.getServiceRegistry().getContext().getResources();
        // The request language stays EN; the device locale goes into env instead, with the country
        // code lower-cased.
        Locale locale = resources.getConfiguration().locale;
        request.setEnv(
                HandshakeRequest.formatPair("clientLocale", locale.getLanguage()) +
                HandshakeRequest.formatPair("clientCountryCode", locale.getCountry().toLowerCase()) +
                HandshakeRequest.formatPair("vendorId", application.getComponent().getVendorId()) +
                HandshakeRequest.formatPair("clientIP", application.getConnection().getAddress()));
    }

    public void addListener(SelectionListener listener) {
        // Each call wraps the listener in a new WeakReference, which compares by identity, so
        // adding the same listener twice keeps two entries.
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public CredentialsTO getUser() {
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

    protected String getAccountPassword(CredentialsTO credentials, AuthResultTO result) {
        return credentials.getPassword();
    }

    public void removeListener(SelectionListener listener) {
        // Prunes cleared references it passes and stops at the first entry holding this listener.
        Iterator<WeakReference<SelectionListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<SelectionListener> ref = it.next();
            SelectionListener instance = ref.get();
            if (instance == null) {
                it.remove();
                continue;
            }
            if (instance == listener) {
                it.remove();
                break;
            }
        }
    }

    public int getSelectedAccount() {
        return selectedAccount;
    }

    public String getWatchListType() {
        // Empty string when no type was loaded for the selected account.
        String type = watchListTypes.get(selectedAccount);
        return type == null ? "" : type;
    }

    @Override
    public final AuthActionVisitor getSessionContext() {
        return this;
    }

    @Override
    public boolean isAuthenticated() {
        return loggedIn;
    }

    /**
     * Takes the first account of this package's type, or null when there is none.
     */
    protected Account findAccount() {
        Account[] accounts = accountManager.getAccountsByType(packageName);
        if (accounts.length > 0)
            return accounts[0];
        return null;
    }

    protected DXMarketApplication getApplication() {
        return application;
    }

    public void logout() {
        // The flag is cleared even when no stored account exists.
        loggedIn = false;
        Account account = findAccount();
        if (account == null) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so logout must run on a thread that
        // has one.
        accountManager.removeAccount(account, null, new Handler());
        clearStoredUser();
    }

    protected void clearStoredUser() {
        getApplication().getLoginManager().setLoginName("");
    }

    /**
     * Each live listener receives the current selection; cleared references are removed along the
     * way.
     */
    protected void notifyListeners() {
        Iterator<WeakReference<SelectionListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<SelectionListener> ref = it.next();
            SelectionListener instance = ref.get();
            if (instance == null) {
                it.remove();
                continue;
            }
            instance.onAccountSelected(selectedAccount);
        }
    }

    public interface SelectionListener {

        void onAccountSelected(int accountId);
    }
}
