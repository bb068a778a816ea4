/*
 * Fragment for choosing portfolio table columns. It must be created through newInstance, which
 * stores the target GlbScreen in the arguments under the key defined by ColumnsSetupFragment. The
 * presenter is a ModelPortfolioSetupTable built from the hosting activity and that screen.
 * Analytics use the portfolio-settings screen type.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.column.setup.ColumnsSetupFragment;
import com.fenvetro.dxmarket.client.ui.column.setup.SelectableItemsScreen;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.HashMap;

public final class PortfolioSettingsFragment extends ColumnsSetupFragment {
    public static final Companion Companion = new Companion(null);

    public static PortfolioSettingsFragment newInstance(GlbScreen glbScreen) {
        return Companion.newInstance(glbScreen);
    }
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The screen is passed as a Parcelable in the arguments bundle, so it survives the
         * fragment being recreated. A fragment built with the plain constructor has no screen
         * argument.
         */
        public final PortfolioSettingsFragment newInstance(GlbScreen glbScreen) {
            Intrinsics.checkNotNullParameter(glbScreen, "screen");
            PortfolioSettingsFragment portfolioSettingsFragment = new PortfolioSettingsFragment();
            portfolioSettingsFragment.setArguments(ViewUtils.newBundleBuilder().putParcelable(ColumnsSetupFragment.Companion.getScreenKey(), (Parcelable) glbScreen).build());
            return portfolioSettingsFragment;
        }
    }

    /**
     * The presenter needs a live activity. If getActivity returns null, for example after detach,
     * throwNpe raises a NullPointerException.
     */
    protected SelectableItemsScreen createSettingsPresenter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Context context = (Context) activity;
        GlbScreen screen = getScreen();
        return new ModelPortfolioSetupTable(context, screen);
    }

    @Override
    protected ScreenType getScreenType() {
        // The screen type comes from the shared ScreenNames constants and is checked for null
        // before it is returned.
        ScreenType screenType = ScreenNames.portfolioSettings;
        Intrinsics.checkNotNullExpressionValue(screenType, "GedikAnalyticsScreen.PORTFOLIO_SETTINGS");
        return screenType;
    }

    @Override
    public BaseScreen createPresenter() {
        return createSettingsPresenter();
    }

    /**
     * The view cache is cleared after the base has torn down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
