package com.fenvetro.dxmarket.client.ui.fullscreen;

import android.content.Context;
import android.content.Intent;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.util.ViewUtils;

/**
 * Variant of the full-screen chart that also records which screen opened it, for analytics.
 */
public final class GlbFullScreenChartActivity extends FullScreenChartActivity {

    /**
     * GlbFullScreenChartFragment reads this key by its literal value, so the two must stay equal.
     */
    public static String _KEY_SCREEN_ = "_KEY_SCREEN_";

    public static final class IntentBuilder {

        /**
         * Creates an intent that opens the full screen chart for the given data source and screen.
         *
         * @param context      context to start from
         * @param dataSourceId data source id
         * @return {@link Intent} for {@link GlbFullScreenChartActivity}
         */
        public Intent createIntent(Context context, String dataSourceId, GlbScreen screen) {
            Intent intent = new Intent(context, GlbFullScreenChartActivity.class);
            // The id gets a "__fs" suffix, e.g. "abc" becomes "abc__fs", giving the full-screen
            // chart its own data source. A null id becomes "null__fs".
            intent.putExtras(ViewUtils.newBundleBuilder()
                    .putString("__DATA_SOURCE_KEY__", dataSourceId + "__fs")
                    .putInt(_KEY_SCREEN_, screen.getIndex())
                    .build());
            return intent;
        }

        /**
         * Not instantiable outside this class. Use the static builder instance.
         */
        private IntentBuilder() {
        }

    }

    @Override
    public FullScreenChartFragment createFragment() {
        // Subclasses customise the fragment through createGlbFragment.
        return createGlbFragment();
    }

    protected GlbFullScreenChartFragment createGlbFragment() {
        return new GlbFullScreenChartFragment();
    }

    @Override
    protected void onPause() {
        DXMarketApplication app = getApp();
        // Logged before super.onPause, which stops analytics tracking.
        app.getAnalytics().addFlags(8);

        super.onPause();
    }

    public static final IntentBuilder builder = new IntentBuilder();

}
