/*
 * Shows the account form over the default UserInfoLO data and turns a SaveAccountDetailsAction
 * from the form into a request. Each event goes to actionHandler first and reaches the superclass
 * only if the handler does not claim it. A save builds a FilteredRequestBuilder with only the
 * non-null values and dataListener attached. When that data changes, the listener posts a
 * FragmentEvent for this screen back through onEvent.
 */
package com.fenvetro.dxmarket.client.ui.settings.account;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.request.FilteredRequestBuilder;
import com.fenvetro.dxmarket.client.live.UserInfoLO;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.util.BaseStateListener;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Screen for editing the user's account details.
 */
public class AccountSettingsScreen extends DataScreen {

    public AccountSettingsScreen(Context context) {
        super(context);
    }

    /**
     * Attached to every save request; on a data change it posts a FragmentEvent for this screen
     * class with false as its flag.
     */
    private LiveObjectListener dataListener = new BaseStateListener() {
        @Override
        public void dataChanged(final DataSubscription liveObject) {
            onEvent(new FragmentEvent(AccountSettingsScreen.class, false));
        }
    };

    private final Visitor actionHandler = new DefaultEventVisitor() {
        @Override
        public boolean visit(SaveAccountDetailsAction action) {
            // A fresh builder per save, so values set by an earlier save are not reused.
            FilteredRequestBuilder actionFactory = new FilteredRequestBuilder(new DefaultPresenter(AccountSettingsScreen.this.getContext()), AccountSettingsScreen.this.dataListener);
            // Null means the presenter had that part hidden, so its setter is not called.
            if (action.getCity() != null) {
                actionFactory.withCity(action.getCity());
            }
            if (action.getAddress() != null) {
                actionFactory.withAddress(action.getAddress());
            }
            if (action.getSessionTtl() != null) {
                actionFactory.withSessionTtl(action.getSessionTtl());
            }
            actionFactory.build().execute();
            // Returning true makes onEvent stop here, so the superclass never receives a save
            // action.
            return true;
        }
    };

    @Override
    public boolean onEvent(Event event) {
        return event.visitIssueDetails(this.actionHandler) || super.onEvent(event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_user_settings;
    }

    @Override
    protected DataSubscription getData() {
        return getAccountSource();
    }

    protected UserInfoLO getAccountSource() {
        // The default instance is looked up from the transport registry on every call; getData and
        // refreshData both go through here.
        return UserInfoLO.getDefault(getApp().getTransportRegistry());
    }

    /**
     * Field initializers run after super(context) returns, which is why getContext() can be called
     * here.
     */
    private ContentStateController screenHelper = new ContentStateController(getContext(), this);

    @Override
    protected BaseViewHolder[] createParts(View rootView) {
        return new BaseViewHolder[]{
                new AccountDetailsPresenter(getContext(), rootView, this)
        };
    }

    @Override
    protected ContentStateController getPresenter() {
        return screenHelper;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // The loading state is shown before the refresh starts, so it is visible while the new
        // data is fetched.
        showLoading();
        getAccountSource().refresh();
    }
}
