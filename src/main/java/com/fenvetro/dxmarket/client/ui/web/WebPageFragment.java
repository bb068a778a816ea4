/*
 * Shows a single web page as a screen. The factory packs a key, a URL and a title resource into
 * the fragment arguments, and onCreate unpacks the URL and the title. The content is a DataScreen
 * whose only part is a web view holder, and on each refresh the content passes the stored URL to
 * that part.
 */
package com.fenvetro.dxmarket.client.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.info.AlertEvent;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmobile.global.R;

public class WebPageFragment extends BaseScreenFragment {

    private int titleRes;
    private String url;

    /**
     * These keys must match the ones read back in onCreate and getScreenType.
     */
    protected static Bundle buildArguments(String key, String url, int titleRes) {
		return ViewUtils.newBundleBuilder()
			.putString("_KEY_", key)
			.putString("_URL_", url)
			.putInt("_TITLE_", titleRes)
			.build();
    }

    public static WebPageFragment newInstance(AlertEvent event) {
        WebPageFragment fragment = new WebPageFragment();
        // The alert's title becomes the key, its message the URL and its code the title resource
        // id.
        fragment.setArguments(buildArguments(event.getTitle(), event.getMessage(), event.getCode()));
        return fragment;
    }

	@Override
	protected int getTitleRes() {
		return titleRes;
	}

    @Override
    protected ScreenType getScreenType() {
        // Only the key ".about_gedik_url" maps to the disclaimer screen; any other key, null
        // included, maps to about-us.
        return ".about_gedik_url".equals(getArguments().getString("_KEY_")) ? ScreenNames.disclaimer : ScreenNames.aboutUs;
    }

	@Override
	protected BaseScreen newViewController() {
		return new WebPageContent(getContext(), url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are read before super.onCreate, so they are already set if the base class
		// asks for the title or builds the view controller during its own onCreate.
		url = getArguments().getString("_URL_");
		titleRes = getArguments().getInt("_TITLE_");

		super.onCreate(savedInstanceState);
	}

    private class WebViewHolder extends GedikBaseWebPageViewHolder {

        private WebViewHolder(Context context, View view, EventListener eventListener) {
            super(context, view, eventListener);
        }
    }

    private class WebPageContent extends DataScreen {

        private final String url;

        private WebPageContent(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected BaseViewHolder[] createParts(View view) {
            return new BaseViewHolder[] {
                new WebViewHolder(getContext(), view, this)
            };
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.gedik_fragment_web_view;
        }

        @Override
        protected void refreshData() {
            super.refreshData();
            // The same fixed URL is passed to the parts on every refresh.
            notifyParts(url);
        }
    }
}
