/*
 * Wraps a WebView from the holder's layout together with a progress bar, an error view and a
 * content view, and keeps the WebView clear of the on-screen keyboard. The constructor looks up
 * the views and applies configureWebView, which subclasses may override, before loading a blank
 * page. It then installs a client that swaps the content for the error view when a load fails, and
 * a chrome client that drives the progress bar. It registers itself with the application as a
 * visibility listener, and each keyboard change resets the WebView's bottom margin through the
 * layout params captured at construction.
 */
package com.fenvetro.dxmarket.client.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public abstract class GedikAbstractWebPageViewHolder<T> extends BaseViewHolder<T> implements DXMarketApplication.VisibilityListener {

    /**
     * Marker objects matched with equals; an update equal to one of them is treated as a command
     * rather than a URL.
     */
    public static final Object RELOAD_TOKEN = new Object();
    public static final Object CLEAR_TOKEN = new Object();
	/**
	 * This is the params object the WebView already holds, cast to margin params, so the layout
	 * must give the WebView MarginLayoutParams or the cast in the constructor throws.
	 */
	private final ViewGroup.MarginLayoutParams layoutParams;

    private final ProgressBar progressBar;

    protected final WebView webView;

    private final View errorView;
    private final View contentView;

    public GedikAbstractWebPageViewHolder(Context context, View view, EventListener eventListener) {
        super(context, view, eventListener);

        progressBar = (ProgressBar) view.findViewById(R.id.web_progress);
        webView = (WebView) view.findViewById(R.id.web_view);
        errorView = ViewUtils.findView(view, R.id.error_view);
        contentView = ViewUtils.findView(view, R.id.content_view);

        // Settings are applied before the first load so the blank page already uses them; an
        // override runs here, inside the superclass constructor, before any subclass field
        // initialiser has run.
        configureWebView(webView, webView.getSettings());

        // Starts from an empty page so the view has a document before any real URL is bound.
        webView.loadUrl("about:blank");
		
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Asks for a new layout pass once a page finishes so the view can size itself to
                // the loaded content.
                view.requestLayout();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load shows the error view and hides the content; nothing in this class
                // switches them back.
                ViewUtils.setVisible(errorView, true);
                ViewUtils.setVisible(contentView, false);
            }
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("ACME_WEB", url);
				
				// Logs each URL the page navigates to, then keeps the default result, so the
				// WebView loads it itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress is exactly 100: at 40 it shows 40, and at
                // 100 it hides.
                ViewUtils.setVisible(progressBar, newProgress != 100);
                progressBar.setProgress(newProgress);
            }
        });
		
        // Read after configuration so that later margin updates change this same object and then
        // set it again.
        layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        // Registration comes last, so a visibility callback never sees layoutParams unset.
        getDashboardApplication().addVisibilityListener(this);
    }

    @Override
    protected void onShow() {
        // Nothing to do
    }

    @Override
    protected void onHide() {
        // Nothing to do
    }

    protected void configureWebView(WebView webView, WebSettings settings) {
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Downloads are not handled inside the WebView; the URL goes to an ACTION_VIEW intent so
        // another app can open it, and the size, MIME type and disposition are not used.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getContext().startActivity(i);
            }
        });
    }
	
	@Override
	public void onVisibilityChanged(boolean visible, int keyboardHeightPx) {
		if (webView != null) {
			// Scrolling by one pixel and invalidating makes the WebView redraw after the keyboard
			// shows or hides.
			webView.scrollBy(0, 1);
			webView.invalidate();

			// While the keyboard is visible the bottom margin equals its height, so 600 px raises
			// the WebView's bottom edge by 600 px; when it hides, the margin goes back to 0.
			layoutParams.setMargins(0, 0, 0, visible ? keyboardHeightPx : 0);
			webView.setLayoutParams(layoutParams);
		}
	}
}
