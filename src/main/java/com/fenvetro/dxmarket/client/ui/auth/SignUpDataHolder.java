/*
 * Data holder that owns a sign-up form, created in the constructor with the short sign-up mode.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.signup.SignUpMode;
import com.fenvetro.dxmarket.signup.SignUpTO;

public class SignUpDataHolder extends DataHolder {
    protected SignUpTO signUpForm;

    public SignUpDataHolder(DXMarketApplication application) {
        super(application);
        initForm();
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void initForm() {
        signUpForm = new SignUpTO();
        signUpForm.setMode(SignUpMode.SHORT);
    }
}
