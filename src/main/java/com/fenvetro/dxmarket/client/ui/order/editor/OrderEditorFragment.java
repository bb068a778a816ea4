package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;

public class OrderEditorFragment extends BaseScreenFragment2 {

    /**
     * Reads the OrderEditorDataHolder from the data store, so that holder must be stored before
     * the hint is requested.
     */
    @Override
    protected int getHintResId() {
        OrderEditorDataHolder payload = getApp().getDataStore().get(OrderEditorDataHolder.class);
        return getApp().getDescriptorRegistry().getDescriptor(payload.getAction()).getHintResId();
    }

    @Override
    protected BaseScreen createView() {
        return createPresenter();
    }

    /**
     * createView always delegates here. Override it to supply a different screen.
     */
    protected DataScreen createPresenter() {
        return new OrderEditorFragment2(getActivity());
    }
}
