package com.fenvetro.dxmarket.client.ui.generic.web;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;
import com.fenvetro.dxmarket.client.util.ViewUtils;

/**
 * Base fragment for a web page screen. It gets its url and title resource from the arguments built
 * by createArguments.
 */
public abstract class BaseWebFragment extends BaseScreenFragment2 {
    private String url;

    /**
     * Subclasses read these same keys back, so any extra keys they add must not reuse "_URL_" or
     * "_TITLE_".
     */
    protected static Bundle createArguments(String url, int titleRes) {
        return ViewUtils.newBundleBuilder().putString("_URL_", url).putInt("_TITLE_", titleRes).build();
    }

    @Override
    protected int getTitleRes() {
        // Gives 0 when no title was stored.
        return getArguments().getInt("_TITLE_");
    }

    /**
     * Creates a presenter for the screen which shows a web page.
     *
     * @param url to open in the page
     * @return a web page screen presenter
     */
    protected abstract BaseScreen createPresenter(String url);

    @Override
    protected final BaseScreen newViewController() {
        // Builds a new presenter on every call, using the url read in onCreate.
        return createPresenter(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that a newViewController call made from there gets the url
        // rather than null.
        url = getArguments().getString("_URL_");
        super.onCreate(savedInstanceState);
    }
}
