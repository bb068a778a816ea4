/*
 * Fragment that shows the order editor screen through an OrderEditorFragment2 controller built
 * from the host activity.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;

public class OrderEditorFragment extends BaseScreenFragment2 {

    /**
     * Looks up the shared OrderEditorDataHolder on each call and asks the app component for an
     * editor matching its action, then returns that editor's hint resource.
     */
    protected int getHintResId() {
        OrderEditorDataHolder payload = getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class);
        return getDashboardApplication().getComponent().createOrderEditor(payload.getAction()).getHintResId();
    }

    @Override
    protected BaseScreen newViewController() {
        return createPresenter();
    }

    protected DataScreen createPresenter() {
        return new OrderEditorFragment2(getActivity());
    }
}
