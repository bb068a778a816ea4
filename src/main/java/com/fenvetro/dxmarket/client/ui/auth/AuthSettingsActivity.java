/*
 * Screen with a single part, an auth navigation settings button, whose data comes from the account
 * subscription tied to the application's transport registry.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.jetbrains.annotations.NotNull;

import com.fenvetro.dxmarket.client.live.AccountSubscription;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.ActivityScreen;
import com.fenvetro.dxmarket.client.ui.settings.AuthNavSettingsButtonViewHolder;
import com.fenvetro.mobtr.core.DataSubscription;

public final class AuthSettingsActivity extends ActivityScreen {

    public AuthSettingsActivity(@NotNull final AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(@NotNull View resultView) {
        // The button part receives the activity as its context, the inflated view, and this screen
        // as its owner.
        return new BaseViewHolder<?>[]{new AuthNavSettingsButtonViewHolder((Context)getActivity(), resultView, this)};
    }

    @Override
    protected DataSubscription getData() {
        // The subscription is looked up from the transport registry and cast to the
        // DataSubscription type the base screen expects.
        return (DataSubscription)(AccountSubscription.getInstance(getApp().getTransportRegistry()));
    }
}
