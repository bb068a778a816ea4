/*
 * Presenter for the model-portfolio column-setup screen. It inflates a dedicated layout and places
 * a single GlbSetupColumnsViewHolder on it, bound to the screen given at construction.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTablePresenter;
import com.fenvetro.dxmarket.client.ui.account.table.GlbSetupColumnsViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmobile.global.R;

public final class ModelPortfolioSetupTable extends AccountTablePresenter {
    public ModelPortfolioSetupTable(Context context, GlbScreen glbScreen) {
        super(context, glbScreen);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glbScreen, "screen");
    }

    /**
     * The only part is the column-setup holder, which receives this presenter as its owner.
     */
    @Override
    protected BaseViewHolder<?>[] createParts(View view) {
        Intrinsics.checkNotNullParameter(view, "resultView");
        BaseViewHolder[] baseViewHolderArr = new BaseViewHolder[1];
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        baseViewHolderArr[0] = new GlbSetupColumnsViewHolder(context, view, this);
        return baseViewHolderArr;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_setup_model_portfolio_table_columns;
    }
}
