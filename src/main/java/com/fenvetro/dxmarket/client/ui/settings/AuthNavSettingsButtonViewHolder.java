/*
 * Finds the settings button in the root view and, each time the holder is shown, attaches a click
 * handler that posts a SettingsButtonClickEvent to the holder's listeners.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

public class AuthNavSettingsButtonViewHolder extends SimpleViewHolder {
    private final View button;

    public AuthNavSettingsButtonViewHolder(final Context context, final View root, final EventListener listeners) {
        super(context, root, listeners);
        button = root.findViewById(R.id.settings_button);
    }

    @Override
    protected void onShow() {
        // setOnClickListener replaces any earlier handler, so showing the holder again still
        // leaves one handler.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Inside the anonymous class, this is the click listener, so the listener is the
                // event's source.
                getListeners().post(new SettingsButtonClickEvent(this));
            }
        });
    }
}
