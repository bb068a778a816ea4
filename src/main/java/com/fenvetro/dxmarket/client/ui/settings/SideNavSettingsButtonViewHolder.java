/*
 * Side-navigation settings button holder: on each show it attaches a click handler that posts a
 * SettingsButtonClickEvent, and it hides the button while the login manager reports preview mode.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class SideNavSettingsButtonViewHolder extends SimpleViewHolder {
    private final View button;

    public SideNavSettingsButtonViewHolder(final Context context, final View root, final EventListener listeners) {
        super(context, root, listeners);
        button = root.findViewById(R.id.settings_button);
    }

    @Override
    protected void onShow() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Here this is the anonymous click listener, so that listener becomes the event
                // source.
                getListeners().post(new SettingsButtonClickEvent(this));
            }
        });
        // Visibility is recomputed on every show, so a change in preview state takes effect the
        // next time the holder is shown.
        ViewUtils.setVisible(button, !getDashboardApplication().getLoginManager().isPreview());
    }
}
