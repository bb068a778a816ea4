/*
 * Drives the footer button on the login layout. The button shows version text from
 * ServerAddressDialogs; a tap opens the select-server dialog and a long tap opens the edit dialog.
 * The constructor registers the holder as the live-state listener of the app's server address
 * holder. It then applies canSelectServer once, so the button's visibility and long-clickability
 * follow that state. An update equal to "SERVER_CHANGED" rewrites the footer text, and any other
 * update returns null.
 */
package com.fenvetro.dxmarket.client.ui.auth.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.net.address.LiveStateListener;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.ServerAddressDialogs;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmobile.global.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class GlbServerSelectionViewHolder extends SimpleViewHolder implements LiveStateListener {
    private final ServerAddressDialogs presenter;
    private final View rootView;

    public GlbServerSelectionViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        this.rootView = view;
        // Built before the click handlers are attached and before refreshFooter runs, because both
        // of them read presenter.
        this.presenter = new ServerAddressDialogs(getDashboardApplication(), getContext(), getListeners());
        ((TextView) view.findViewById(R.id.footer_change_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                presenter.showSelectServerDialog();
            }
        });
        ((TextView) view.findViewById(R.id.footer_change_button)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                // The boolean from showEditServerDialog is returned to Android as whether the long
                // press was consumed.
                return GlbServerSelectionViewHolder.getPresenter(GlbServerSelectionViewHolder.this).showEditServerDialog();
            }
        });
        this.refreshFooter();
        DXMarketApplication app = getDashboardApplication();
        // This holder becomes the listener, so later state changes arrive in onLiveStateChanged.
        app.getServerAddressHolder().setListener(this);
        // Applies the current selectability right away instead of waiting for the first change.
        this.onLiveStateChanged(presenter.canSelectServer());
    }

    /**
     * Static accessor that the anonymous long-click handler uses to reach the private presenter.
     */
    public static final ServerAddressDialogs getPresenter(GlbServerSelectionViewHolder holder) {
        return holder.presenter;
    }

    private void refreshFooter() {
        TextView footerView = rootView.findViewById(R.id.footer_change_button);
        footerView.setText(presenter.getVersionText());
    }


    @Override
    public void onLiveStateChanged(boolean liveState) {
        // One flag sets three things on the same button: visibility, the need_to_be_visible tag
        // and long-clickability. When the flag is false, the edit dialog cannot be opened by a
        // long press.
        ViewUtils.setVisible((TextView) rootView.findViewById(R.id.footer_change_button), liveState);
        ((TextView) rootView.findViewById(R.id.footer_change_button)).setTag(R.id.need_to_be_visible, liveState);
        TextView footerView = rootView.findViewById(R.id.footer_change_button);
        footerView.setLongClickable(liveState);
    }

    @Override
    public Object convertUpdate(Object updateObject) {
        // Update handling is delegated to handleUpdate, whose Unit-or-null result becomes the
        // converted value.
        return this.handleUpdate(updateObject);
    }

    protected Unit handleUpdate(Object updateObject) {
        Unit result;
        // Intrinsics.areEqual is a null-safe equality, so a null update simply falls through to
        // the null result.
        if (Intrinsics.areEqual(updateObject, "SERVER_CHANGED")) {
            this.refreshFooter();
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

}
