/*
 * Supplies a common fragment shell. onCreateView inflates a layout with a content container, a
 * loading indicator and a centre message view, then places the subclass body from
 * createContentView inside the container. onCreate builds a ContentStateController over this
 * fragment, and that controller reads the views back through the StateHost getters to switch
 * between content, progress and message. Events reaching onEvent are first visited by
 * eventHandler; if that does not handle them, they go to the other listeners in listenerSet. Each
 * onResume announces the screen to those listeners, and analytics observation is attached while
 * the object is being constructed.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import kotlin.jvm.functions.Function0;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics.AnalyticFragmentLifecycleObserver;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.UiDataHolderRegistry;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.SimpleEvent;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;

/**
 * Base class for fragments, that provides api for fetching common fragment data.
 */
@Deprecated
public abstract class BaseFragment extends Fragment implements ContentStateController.StateHost, EventListener {
    /**
     * getContentViews and getProgressViews look up these ids; ll_content_view is also the
     * container that onCreateView fills with the subclass body.
     */
    private final int[] contentIds = {R.id.ll_content_view};
    private final int[] progressIds = {R.id.ll_loading_indicator};
    private boolean activityIsListener;
    private ContentStateController presenter;
    private boolean flagSet = false;

    private EventDispatcher listenerSet = new EventDispatcher();
    /**
     * Field initializers run in declaration order, so listenerSet already exists when
     * createConfigData passes it on; an override of createConfigData runs before any subclass
     * field is set.
     */
    private DataHolderRegistry configData = createConfigData();
    /**
     * A typed node gets the data holder registered for its type and counts as handled. Any other
     * event is handled only if the state controller exists and accepts it.
     */
    private DefaultEventVisitor eventHandler = new DefaultEventVisitor() {
        @Override
        public boolean visit(TypedNode object) {
            object.setData(configData.getHolder(object.getType()));
            return true;
        }

        @Override
        protected boolean visit(Event event) {
            return presenter != null && presenter.onEvent(event);
        }
    };

    {
        // Runs during construction, before onAttach or onCreate.
        installAnalytics();
    }

    protected int[] getContentIds() {
        return contentIds;
    }

    protected int[] getProgressIds() {
        return progressIds;
    }

    /**
     * getTitleView returns the view with this id, and the state controller writes its status
     * messages into that view.
     */
    protected int getContentViewId() {
        return R.id.tv_center_message;
    }

    /**
     * Whether the fragment may stay in the back stack when another screen replaces it.
     */
    public boolean isBackStackAllowed() {
        // When this returns false, DashboardStackManager pops this fragment off the stack before
        // committing the next screen.
        return true;
    }

    /**
     * DashboardStackManager uses this value as the back stack tag; null adds an untagged entry and
     * skips the pop by tag.
     */
    public String getTitle() {
        return null;
    }

    protected boolean isFlagSet() {
        return flagSet;
    }

    @Override
    public final View[] getContentViews() {
        int[] ids = getContentIds();
        View[] result = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Relies on getView(), so these getters need an existing view; ContentStateController
            // checks getView() before it calls them.
            result[i] = getView().findViewById(ids[i]);
        }
        return result;
    }

    @Override
    public final View[] getProgressViews() {
        int[] ids = getProgressIds();
        View[] result = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = getView().findViewById(ids[i]);
        }
        return result;
    }

    @Override
    public final TextView getTitleView() {
        return (TextView) getView().findViewById(getContentViewId());
    }

    /**
     * Detaches the overlay from its parent; once it is gone, later calls find nothing and return.
     */
    protected void removeOverlay() {
        View overlay = getView().findViewById(R.id.fl_overlay_content);
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        parent.removeView(overlay);
    }

    protected DXMarketApplication getDashboardApplication() {
        Activity activity = getActivity();
        // Null while the fragment is not attached to an activity.
        if (activity == null) {
            return null;
        }
        return (DXMarketApplication) activity.getApplicationContext();
    }

    public CharSequence getTitleText() {
        // A value of 0 or less means there is no title, and the method returns an empty string
        // without calling getString.
        return getTitleResId() > 0 ? getString(getTitleResId()) : "";
    }

    public boolean hasCustomTitle() {
        return false;
    }

    public boolean isSearchVisible() {
        return false;
    }

    @Override
    public ConnectionError getScreenState() {
        // ContentStateController.showState and hideState read this value, so an override changes
        // the message they show.
        return ScreenState.DEFAULT;
    }

    /**
     * String resource used by {@link #getTitleText()}.
     */
    protected abstract int getTitleResId();

    protected View createContentView(LayoutInflater inflater, ViewGroup parent,
                                           Bundle savedInstanceState) {
        return null;
    }

    public <DH extends DataHolder> DH getConfigData(Class<? extends DH> holderType) {
        return configData.getHolder(holderType);
    }

    protected void onRestoreState(Bundle savedState) {
        // A new controller is built on every onCreate; the only thing restored from the bundle is
        // the listener flag.
        presenter = new ContentStateController(getActivity(), this);
        if (savedState != null) {
            // With no saved bundle, the flag keeps whatever setActivityAsListener set before
            // onCreate.
            activityIsListener = savedState.getBoolean("activity_as_listener", false);
        }
        if (activityIsListener) {
            FragmentActivity activity = getActivity();
            // The activity is registered only if the flag is set and the activity also implements
            // EventListener.
            if (activity instanceof EventListener) {
                getPerformer().addListener((EventListener)activity);
            }
        }
    }

    public void addLifecycleObservers(LifecycleObserver... observers) {
        for (LifecycleObserver observer : observers) {
            getLifecycle().addObserver(observer);
        }
    }

    @Override
    public boolean onEvent(Event event) {
        boolean res = event.visitIssueDetails(eventHandler);
        // Same as res || dispatch: unhandled events go to every registered listener except this
        // fragment itself.
        return res ? res : listenerSet.dispatchExcept(this, event);
    }

    public void setFlag(boolean flagSet) {
        this.flagSet = flagSet;
    }

    protected void updateActionBar() {
        // Both events go only to the other listeners; onResume calls this each time the fragment
        // resumes.
        getPerformer().dispatchExcept(this, new MarkerNode(this));
        getPerformer().dispatchExcept(this, new SimpleEvent(this));
    }

    public void setActivityAsListener(boolean activityAsListener) {
        this.activityIsListener = activityAsListener;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    protected ContentStateController getIndicationHelper() {
        return presenter;
    }

    public EventRegistry getPerformer() {
        return listenerSet;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent given, the root element's own layout parameters are dropped, and the
        // container supplies them when it adds the view.
        View result = inflater.inflate(R.layout.base_fragment, null);
        ViewGroup content = (ViewGroup) result.findViewById(R.id.ll_content_view);
        // The body gets the content container as its parent; the default null leaves the container
        // empty.
        View body = createContentView(inflater, content, savedInstanceState);
        if (body != null) {
            content.addView(body);
        }
        return result;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onRestoreState reads, so a recreated fragment registers the
        // activity as listener again.
        outState.putBoolean("activity_as_listener", activityIsListener);
    }

    protected void installAnalytics() {
        // The screen type and tracker are passed as functions, so neither getAnalyticsScreen nor
        // the application is called here.
        addLifecycleObservers(new AnalyticFragmentLifecycleObserver(new Function0<ScreenType>() {
            @Override
            public ScreenType invoke() {
                return getAnalyticsScreen();
            }
        }, new Function0<MessageSender>() {
            @Override
            public MessageSender invoke() {
                return getDashboardApplication().getAnalytics().getTracker();
            }
        }));
    }

    protected ScreenType getAnalyticsScreen() {
        return ScreenType.UNDEFINED;
    }

    protected DataHolderRegistry createConfigData() {
        // Receives this fragment and its listenerSet; an override replaces the registry that
        // getConfigData and the typed-node handler read from.
        return new UiDataHolderRegistry(this, listenerSet);
    }

    public boolean isDrawerEnabled() {
        return true;
    }

    public boolean isAnimated() {
        return false;
    }
}
