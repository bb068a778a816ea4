/*
 * Abstract fragment that opens the full-screen activity when an enabled account item arrives,
 * sending the item's position as the data type. When the activity returns 106, the fragment posts
 * the event it left in FullScreenDataHolder. Other results for request 1001 go to the navigator.
 * On destroy it clears the config cache the activity reads from.
 */
package com.fenvetro.dxmarket.client.ui.account.fullscreen;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.navigation.RouterExtensionsKt;
import com.fenvetro.dxmarket.client.ui.account.AccountListItem;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder;

public abstract class AccountFullScreenFragment extends BaseFragment {

    private void onFullScreenRequested() {
        refresh();
    }

    protected abstract void refresh();

    public Intent createFullScreenIntent(Context context, int type) {
        Intent intent = new Intent(context, getActivityClass());
        // This key must match the extra read in
        // AccountFullScreenActivity.resolveFullScreenFragment.
        intent.putExtra("__FULLSCREEN_DATA_TYPE__", type);
        return intent;
    }

    protected abstract Class<? extends AccountFullScreenActivity> getActivityClass();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 106: the full screen activity left an event to be replayed here
        if (resultCode == 106) {
            FullScreenDataHolder dataHolder = getDashboardApplication().getDataStore().get(FullScreenDataHolder.class);
            Event event = dataHolder.getUiEvent();
            // The event is posted first and the holder cleared after, so a later result cannot
            // replay it again.
            getPerformer().post(event);
            dataHolder.setUiEvent(null);
        } else if (requestCode == 1001) {
            RouterExtensionsKt.handleActivityClosed(getDashboardApplication().getNavigator(), resultCode, (AppCompatActivity) getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDashboardApplication().clearConfigCache();
    }

    private Visitor eventHandler = new DefaultEventVisitor() {
        @Override
        public boolean visit(AccountListItem event) {
            // The position becomes the data type, so it must be 1 to 5 or the activity throws.
            if (event.isEnabled()) {
                onFullScreenRequested();
                startActivityForResult(
                        createFullScreenIntent(getActivity(), event.getPosition()), 1001);
                return true;
            }
            // A disabled item (the device turned back) goes on to the full-screen activity, which
            // closes on it.
            return false;
        }
    };

    @Override
    public boolean onEvent(Event e) {
        // The fragment's handler runs first; the base handling runs only if it returns false.
        return e.visitIssueDetails(eventHandler) || super.onEvent(e);
    }
}
