/*
 * Result listener that, whenever an action completes, posts one styled auth-result message to the
 * event registry it was built with.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.res.R;
import org.jetbrains.annotations.Nullable;

import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;

public class AuthCallback implements ResultListener {
    private final EventRegistry navigator;

    public AuthCallback(EventRegistry navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onResult(@Nullable Object data, boolean isSuccess) {
        // Both data and isSuccess are ignored, so success and failure post the same message.
        navigator.dispatch(new StyledMessage(this, R.string.auth_result_message));
    }


}
