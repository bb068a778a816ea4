/*
 * Builds a screen inside a shared frame layout: createView inflates the frame and puts
 * createContent's view into its content container. The content, progress and title views for
 * ContentStateController are looked up by id in that root view, and the loading methods forward to
 * the controller from getPresenter, doing nothing while it is null.
 */
package com.fenvetro.dxmarket.client.ui.generic.screen2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.util.BaseStateListener;
import com.fenvetro.dxmarket.app.R;
import com.fenvetro.mobtr.core.DataSubscription;

/**
 * Base class for UI representation rendered with layout, provided by child class.
 *
 */
public abstract class LayoutScreen extends BaseScreen implements ContentStateController.StateHost {
    @Override
    public final View[] getContentViews() {
        // One view per id, in id order; findViewById gives null for an id missing from the view
        // tree. By default the single entry is the screen_content container itself.
        int[] ids = getLayoutIds();

        View[] views = new View[ids.length];

        for (int i = 0; i < ids.length; i++) {
            views[i] = getView().findViewById(ids[i]);
        }

        return views;
    }

    private final int[] contentIds = new int[]{R.id.screen_content};

    protected int[] getLayoutIds() {
        return contentIds;
    }

    @Override
    public final View[] getProgressViews() {
        // Same lookup as getContentViews, over the progress ids.
        int[] ids = getBodyIds();

        View[] views = new View[ids.length];

        for (int i = 0; i < ids.length; i++) {
            views[i] = getView().findViewById(ids[i]);
        }

        return views;
    }

    private final int[] bodyIds = new int[]{R.id.screen_progress};

    protected int[] getBodyIds() {
        return bodyIds;
    }

    @Override
    public final TextView getTitleView() {
        // Null if the root has no view with the title id.
        return (TextView) getView().findViewById(getTitleId());
    }

    protected int getTitleId() {
        return R.id.screen_title;
    }

    public LayoutScreen(Context context) {
        super(context);
    }

    @Override
    public ScreenState getScreenState() {
        return ScreenState.DEFAULT;
    }

    protected View createContent(LayoutInflater inflater) {
        return null;
    }

    private final DefaultEventVisitor listener = new DefaultEventVisitor() {
    };

    @Override
    public boolean onEvent(Event event) {
        // The visitor sees the event first; only when it returns false is the event forwarded on
        // the screen's bus.
        return event.visitIssueDetails(listener) || super.onEvent(event);
    }

    protected ContentStateController getPresenter() {
        return null;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.screen_frame, null);

        ViewGroup container = (ViewGroup) v.findViewById(R.id.screen_content);
        // The container takes whatever createContent returns; DataScreen returns its inflated
        // layout here.
        container.addView(createContent(inflater));

        return v;
    }

    protected void showLoading() {
        // The default getPresenter returns null, so loading is shown and hidden only in screens
        // that supply a controller.
        ContentStateController controller = getPresenter();
        if (controller != null) {
            controller.showState();
        }
    }

    protected void hideLoading() {
        ContentStateController controller = getPresenter();
        if (controller != null) {
            controller.hideState();
        }
    }

    /**
     * Inner so it drives the enclosing screen's loading state: losing up-to-date data shows the
     * indicator and becoming inactive hides it.
     */
    public abstract class ScreenDataListener extends BaseStateListener {

        protected ScreenDataListener() {
        }

        @Override
        public void becomeInactive(DataSubscription sender) {
            hideLoading();
        }

        @Override
        public void becomeNotUpToDate(DataSubscription sender) {
            showLoading();
        }
    }

}
