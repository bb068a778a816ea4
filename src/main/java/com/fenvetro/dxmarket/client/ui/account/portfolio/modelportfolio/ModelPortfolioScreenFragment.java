/*
 * Screen controller for the model portfolio, shown either embedded or full screen. The collapsed
 * layout holds an account-name row, the account totals block and a positions table. The
 * full-screen layout holds only the positions table. Data comes from an aggregate-positions
 * subscription and the shared quotes cache. Loading ends when the positions subscription reports
 * it is up to date. Each AccountUpdate switches between the content view and the no-data view,
 * depending on whether it carries an error.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.position.AccountUpdate;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.live.AggregatePositionsSubscription;
import com.fenvetro.dxmarket.client.live.DependentLO;
import com.fenvetro.dxmarket.client.live.QuotesCacheLO;
import com.fenvetro.dxmarket.client.ui.account.AccountListItem;
import com.fenvetro.dxmarket.client.ui.account.portfolio.PortfolioScreen;
import com.fenvetro.dxmarket.client.ui.account.portfolio.table.GlbPositionsTableViewHolder;
import com.fenvetro.dxmarket.client.ui.account.table.InstrumentTypeTableDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.mobtr.core.DataSubscription;
import com.google.android.material.R;

import java.util.List;

public final class ModelPortfolioScreenFragment extends PortfolioScreen {
    private final View contentView;
    private final View noDataView;

    /**
     * The view lookups run after super has built the view, so the constructor depends on getView
     * already returning the inflated layout. If either the content id or the no-data id is absent,
     * construction throws a RuntimeException that names the resource.
     */
    public ModelPortfolioScreenFragment(Context context, boolean z) {
        super(context, z);
        Intrinsics.checkNotNullParameter(context, "context");
        View view = getView();
        Intrinsics.checkNotNullExpressionValue(view, "view");
        View content = view.findViewById(R.id.content);
        if (!(content instanceof View)) {
            if (content == null) {
                Context viewContext = view.getContext();
                Intrinsics.checkNotNullExpressionValue(viewContext, "context");
                throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.content));
            }
            throw new RuntimeException("Wrong id. Found: " + content.getClass().getCanonicalName());
        }
        this.contentView = content;
        View screenView = getView();
        Intrinsics.checkNotNullExpressionValue(screenView, "view");
        View noData = screenView.findViewById(com.fenvetro.dxmobile.global.R.id.no_data);
        if (!(noData instanceof View)) {
            if (noData == null) {
                Context viewContext = screenView.getContext();
                Intrinsics.checkNotNullExpressionValue(viewContext, "context");
                throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(com.fenvetro.dxmobile.global.R.id.no_data));
            }
            throw new RuntimeException("Wrong id. Found: " + noData.getClass().getCanonicalName());
        }
        this.noDataView = noData;
    }

    /**
     * Returns the layout resource used for the collapsed form of the screen.
     */
    @Override
    public int getCollapsedCount() {
        return com.fenvetro.dxmobile.global.R.layout.global_fragment_model_portfolio;
    }

    @Override
    protected GlbScreen getScreen() {
        return GlbScreen.MODEL_PORTFOLIO;
    }

    @Override
    public InstrumentTypeTableDataHolder getTableDataHolder() {
        // The configuration holder is fetched by class and cast, so it must be an
        // InstrumentTypeTableDataHolder.
        DataHolder dataHolder = getConfig(GlbModelPortfolioTableDataHolder.class);
        Intrinsics.checkNotNullExpressionValue(dataHolder, "getDataHolder(T::class.java)");
        return (InstrumentTypeTableDataHolder) dataHolder;
    }

    @Override
    protected AccountListItem createAccountEvent(boolean z) {
        // Builds the account list item for this screen with the fixed value 5, passing on the
        // caller's flag.
        return new AccountListItem(this, 5, z);
    }

    @Override
    public void onCreateMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    /**
     * An update counts as error-free when its error equals ErrorInfo.INSTANCE. In that case the
     * content is shown and the no-data view is hidden; any other error value reverses both.
     * Updates of other types reach only the super call and leave the visibility as it is.
     */
    @Override
    protected void notifyParts(Object obj) {
        super.notifyParts(obj);
        if (obj instanceof AccountUpdate) {
            boolean z = !Intrinsics.areEqual(((AccountUpdate) obj).getError(), ErrorInfo.INSTANCE);
            ViewAnimationsKt.setVisibleOrGone(this.contentView, !z, false, null, null);
            ViewAnimationsKt.setVisibleOrGone(this.noDataView, z, false, null, null);
        }
    }

    /**
     * The holders are created in a fixed order: the name row, then the totals block, then the
     * positions table. The totals block and the table each ask for a value formatter keyed by the
     * model-portfolio screen index.
     */
    @Override
    protected BaseViewHolder<?>[] createCollapsedHolders(View view) {
        Intrinsics.checkNotNullParameter(view, "resultView");
        BaseViewHolder[] baseViewHolderArr = new BaseViewHolder[3];
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        baseViewHolderArr[0] = new GlbAccountNameViewHolder(context, view, this);
        Context accountDataContext = getContext();
        Intrinsics.checkNotNullExpressionValue(accountDataContext, "context");
        ValueFormatter formatter = getApp().getComponent().formatNumber(Integer.valueOf(GlbScreen.MODEL_PORTFOLIO.getIndex()));
        Intrinsics.checkNotNullExpressionValue(formatter, "app.vendorFactory.getVal\u2026en.MODEL_PORTFOLIO.index)");
        baseViewHolderArr[1] = new GlbModelPortfolioAccountDataViewHolder(accountDataContext, view, this, formatter, GlbScreen.MODEL_PORTFOLIO);
        Context tableContext = getContext();
        Intrinsics.checkNotNullExpressionValue(tableContext, "context");
        ValueFormatter tableFormatter = getApp().getComponent().formatNumber(Integer.valueOf(GlbScreen.MODEL_PORTFOLIO.getIndex()));
        Intrinsics.checkNotNullExpressionValue(tableFormatter, "app.vendorFactory.getVal\u2026en.MODEL_PORTFOLIO.index)");
        baseViewHolderArr[2] = new GlbPositionsTableViewHolder(tableContext, view, this, tableFormatter, GlbScreen.MODEL_PORTFOLIO);
        return baseViewHolderArr;
    }

    /**
     * Only the aggregate-positions subscription ends loading. Updates from the quotes cache never
     * hide the loading indicator.
     */
    @Override
    public void becomeUpToDate(DataSubscription dataSubscription) {
        Intrinsics.checkNotNullParameter(dataSubscription, "liveObject");
        if (dataSubscription instanceof AggregatePositionsSubscription) {
            hideLoading();
        }
    }

    @Override
    public int getFullScreenCount() {
        return com.fenvetro.dxmobile.global.R.layout.global_fragment_model_portfolio_fullscreen;
    }

    /**
     * The full-screen layout has only the positions table, with a formatter built the same way as
     * in the collapsed holders.
     */
    @Override
    protected BaseViewHolder<?>[] createFullScreenHolders(View view) {
        Intrinsics.checkNotNullParameter(view, "resultView");
        BaseViewHolder[] baseViewHolderArr = new BaseViewHolder[1];
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        ValueFormatter formatter = getApp().getComponent().formatNumber(Integer.valueOf(GlbScreen.MODEL_PORTFOLIO.getIndex()));
        Intrinsics.checkNotNullExpressionValue(formatter, "app.vendorFactory.getVal\u2026en.MODEL_PORTFOLIO.index)");
        baseViewHolderArr[0] = new GlbPositionsTableViewHolder(context, view, this, formatter, GlbScreen.MODEL_PORTFOLIO);
        return baseViewHolderArr;
    }

    /**
     * The positions subscription is looked up by transport registry and a fixed portfolio key, and
     * an event is posted to it before the list is returned. The quotes cache comes from the same
     * registry.
     */
    @Override
    protected List<DependentLO> getDataSources() {
        AggregatePositionsSubscription subscription = AggregatePositionsSubscription.getInstance(getApp().getTransportRegistry(), "modelPortfolioId");
        subscription.postEvent(100);
        return CollectionsKt.listOf(new DependentLO[]{subscription, QuotesCacheLO.getDefault(getApp().getTransportRegistry())});
    }
}
