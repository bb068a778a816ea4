/*
 * Fragment that shows a download page in a web screen built from a DetailsEvent. newInstance
 * stores the event's url, title resource, download key, analytics screen id and button flag in the
 * arguments. onCreate reads the key and the flag back before the base fragment creates the
 * presenter. The download key becomes the screen's extra url, so the extra-url menu item appears
 * only when the key is non-empty. The page holder shows or hides its button by the flag and
 * records the page title for getTitleText when loading finishes.
 */
package com.fenvetro.dxmarket.client.ui.info.download;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.SimpleEvent;
import com.fenvetro.dxmarket.client.ui.generic.web.BaseWebFragment;
import com.fenvetro.dxmarket.client.ui.generic.web.BaseWebScreen;
import com.fenvetro.dxmarket.client.ui.web.GedikAbstractWebPageViewHolder;
import com.fenvetro.dxmarket.client.ui.web.GedikBaseWebPageViewHolder;

public class DownloadFragment extends BaseWebFragment {

    private boolean showButton;
    private String pageTitle = "";
    private String downloadKey;

    public static DownloadFragment newInstance(DetailsEvent event) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = createArguments(event.getUrl(), event.getTitleRes());
        args.putString("_DOWNLOAD_KEY_", event.getDownloadKey());
        // Only the screen's id goes into the Bundle, not the ScreenType itself.
        args.putInt("_ANALYTICS_SCREEN_", event.getAnalyticsScreen().getId());
        args.putBoolean("_SHOULD_SHOW_BUTTON_", event.shouldShowButton());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getTitleText() {
        // A non-zero title resource wins; with zero, the title is the one last stored by
        // onPageFinished, which stays empty until a page has finished loading.
        return getTitleRes() != 0 ? getString(getTitleRes()) : pageTitle;
    }

    @Override
    protected BaseScreen createPresenter(String url) {
        // downloadKey is passed as the extra url, so DownloadScreen's getExtraUrl returns it and
        // the menu shows the extra-url action only when it is non-empty.
        return new DownloadScreen(getContext(), url, downloadKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so a presenter or holder created from there
        // sees them; DownloadPageHolder reads showButton in its constructor.
        downloadKey = getArguments().getString("_DOWNLOAD_KEY_");
        showButton = getArguments().getBoolean("_SHOULD_SHOW_BUTTON_");
        super.onCreate(savedInstanceState);
    }

    private class DownloadScreen extends BaseWebScreen {

        private final String extraUrl;

        private DownloadScreen(Context context, String url, String extraUrl) {
            super(context, url);
            this.extraUrl = extraUrl;
        }

        @Override
        protected GedikAbstractWebPageViewHolder createViewHolder(View screenView) {
            return new DownloadPageHolder(getContext(), screenView, this);
        }

        @Override
        protected String getExtraUrl() {
            return extraUrl;
        }
    }

    private class DownloadPageHolder extends GedikBaseWebPageViewHolder {

        private DownloadPageHolder(Context context, View view, EventListener listeners) {
            super(context, view, listeners);

            Button installButton = (Button) view.findViewById(R.id.web_page_button);
            // GONE also removes the button from the layout, so a hidden button takes no space.
            installButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, this is the OnClickListener, so the event's
                    // source is the listener rather than the holder.
                    getListeners().post(new FragmentEvent(this, false));
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Stores the title for getTitleText. The SimpleEvent then lets listeners
                    // react now that the page has finished loading.
                    pageTitle = view.getTitle();
                    getListeners().post(new SimpleEvent(this));
                }
            });
        }
    }
}
