/*
 * Answers the system account manager for this app's account type. addAccount returns the app's
 * launch intent carrying the response object, or an error bundle when there is none. getAuthToken
 * always returns an unsupported-operation error bundle, and hasFeatures is true only when no
 * feature is asked for. editProperties throws, and the other callbacks return null.
 */
package com.fenvetro.dxmarket.client.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The authenticator of the app's account type (the package name). Accounts are added by
 * AccountSession with addAccountExplicitly after a successful login; adding one from the system
 * settings opens the app's launcher activity, where the login starts. The stored password is the
 * only credential and no tokens are issued.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Kept for the package-manager lookup in addAccount.
     */
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing account properties is not offered, so the call throws instead of returning a
        // bundle.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options) {
        // getLaunchIntentForPackage yields null when the package has no launcher activity. In that
        // case an error bundle is returned instead of an intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Bundle result = new Bundle();
        if (intent == null) {
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "no launcher activity");
            return result;
        }
        // The response rides along in the intent so the launched activity can report the outcome
        // to the account manager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle result = new Bundle();
        // Every token request gets this same error, whatever the account or token type.
        result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, "no auth tokens");
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // A null or empty array gives true, and any requested feature, e.g. {"x"}, gives false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
        return result;
    }
}
