/*
 * Screen presenter that shows a web page through one view holder supplied by a subclass and drives
 * it by notifying its parts. On initialize the parts get a clear token, and each refreshData sends
 * a reload token followed by the url. The menu can hold two actions. One posts an OpenUrlEvent
 * with the screen url and is enabled by isOpenInBrowserEnabled. The other posts an OpenUriEvent
 * with the parsed extra url and is shown when getExtraUrl is non-empty. Both are off unless a
 * subclass overrides these hooks.
 */
package com.fenvetro.dxmarket.client.ui.generic.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.web.event.OpenUrlEvent;
import com.fenvetro.dxmarket.client.ui.web.GedikAbstractWebPageViewHolder;

/**
 * Base web screen
 */
public abstract class BaseWebScreen extends DataScreen {

    private final String url;

    public BaseWebScreen(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        notifyParts(GedikAbstractWebPageViewHolder.CLEAR_TOKEN);
    }

    @Override
    public void onCreateMenu(Menu options) {
        if (isOpenInBrowserEnabled()) {
            options.add(0, 320, 0, R.string.open_url)
                    .setIcon(R.drawable.ic_open_url)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // TextUtils.isEmpty treats null and an empty string alike, so the item is added only for a
        // non-empty extra url.
        if (!TextUtils.isEmpty(getExtraUrl())) {
            options.add(0, 321, 0, R.string.open_extra_url)
                    .setIcon(R.drawable.ic_open_extra_url)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // The ids match those given in onCreateMenu; any other id returns false, so the selection
        // is left to other handlers.
        switch (menuItem.getItemId()) {
            case 320:
                getEventBus().post(new OpenUrlEvent(this, url));
                return true;

            case 321:
                // The extra url is read again at selection time, so the posted value follows the
                // current getExtraUrl result.
                String extraUrl = getExtraUrl();
                getEventBus().post(new OpenUriEvent(this, Uri.parse(extraUrl)));
                return true;
        }

        return false;
    }

    @Override
    protected BaseViewHolder[] createParts(View screenView) {
        return createViewHolderArray(screenView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.web_screen;
    }

    protected GedikAbstractWebPageViewHolder[] createViewHolderArray(View screenView) {
        return new GedikAbstractWebPageViewHolder[]{createViewHolder(screenView)};
    }

    /**
     * Creates a view holder for the screen.
     *
     * @param screenView a root view of the screen.
     */
    protected abstract GedikAbstractWebPageViewHolder createViewHolder(View screenView);

    @Override
    protected void refreshData() {
        super.refreshData();
        // The reload token is sent before the url, so parts receive the two notifications in that
        // order on every refresh.
        notifyParts(GedikAbstractWebPageViewHolder.RELOAD_TOKEN);
        notifyParts(url);
    }

    protected boolean isOpenInBrowserEnabled() {
        return false;
    }

    protected String getExtraUrl() {
        return "";
    }
}
