/*
 * Base controller owned by an activity of type T. It keeps one data holder registry per owner, a
 * main-thread message handler, a list of back handlers and a notification queue, and it handles UI
 * events through the inner ActivityEventDispatcher. attach must run before any getDataFor call,
 * because attach creates the scopedData map. bindUi must run before bindViews, unbindViews, hideUi
 * or the dispatcher's message visits, because they all use uiHelper. A holder class is stored
 * under the controller itself unless supportsScope accepts it; then it is stored under the topmost
 * owner found through the links added by linkOwner.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.ReflectionDataHolderRegistry;
import com.fenvetro.dxmarket.client.ui.drawer.action.ServiceCallAction;
import com.fenvetro.dxmarket.client.ui.drawer.menu.LabeledMenuItem;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.SimpleEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;
import com.fenvetro.dxmarket.client.ui.generic.web.data.WebDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.web.event.OpenUrlEvent;
import com.fenvetro.dxmarket.client.ui.notification.NotificationQueue;
import com.fenvetro.dxmarket.client.ui.notification.SnackbarNotification;
import com.fenvetro.dxmarket.client.ui.notification.SwipeNotification;
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.res.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ActivityController<T extends AbstractActionBarActivity & ActivityController.ActivityHost> {

    protected final T activity;
    protected NotificationQueue uiHelper;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the controller. Message code 1 is reserved for scheduleUpdate, and every other
     * code goes to onMessage.
     */
    protected final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message 1 requests a UI update of the activity
            if (msg.what == 1) {
                activity.refreshOptionsMenu();
            } else {
                onMessage(msg);
            }
        }
    };
    private DXMarketApplication application;
    /**
     * Stays null until attach creates it; each key holds its own registry.
     */
    private Map<Object, DataHolderRegistry> scopedData;
    /**
     * Back handlers are added by ActivityHostScreen events and removed by ActivityHostFragment
     * events; being a list, the same handler can appear more than once.
     */
    private List<BackHandler> activeListeners = new ArrayList<BackHandler>();

    /**
     * Links a child owner to its parent. Weak keys let a link disappear once nothing else refers
     * to the child owner.
     */
    private WeakHashMap<Object, Object> ownerMap = new WeakHashMap<Object, Object>();

    public ActivityController(T activity) {
        this.activity = activity;
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the text as EXTRA_TEXT; the OpenUrlEvent visit
     * wraps it in a chooser.
     */
    protected static Intent createShareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    protected DXMarketApplication getApplication() {
        return (DXMarketApplication) activity.getApplicationContext();
    }

    /**
     * Creates a registry the first time an owner is asked for, so later calls with the same owner
     * return that same registry. A null owner works as a key because HashMap accepts null.
     */
    private DataHolderRegistry getScopedData(Object owner) {
        DataHolderRegistry result = scopedData.get(owner);
        if (result == null) {
            result = new ReflectionDataHolderRegistry(application);
            scopedData.put(owner, result);
        }
        return result;
    }

    protected void linkOwner(Object owner, Object linkedTo) {
        ownerMap.put(owner, linkedTo);
    }

    // follows the owner links to the topmost owner
    private Object resolveOwner(Object owner) {
        // Example: links A to B and B to C resolve A to C, and an owner with no link resolves to
        // itself. The links must not form a cycle, or this loop never ends.
        while (ownerMap.containsKey(owner)) {
            owner = ownerMap.get(owner);
        }
        return owner;
    }

    /**
     * Scoped holder classes are kept per resolved owner. Every other class shares the registry
     * keyed by the controller, so the owner argument does not matter for them; bindViews relies on
     * this when it passes null.
     */
    public <H extends DataHolder> H getDataFor(Class<H> holderClass, Object owner) {
        if (supportsScope(holderClass)) {
            return getScopedData(resolveOwner(owner)).getHolder(holderClass);
        }
        return getScopedData(this).getHolder(holderClass);
    }

    /**
     * Makes the activity the listener for the screen's events and returns the same instance, so
     * the call can be chained.
     */
    public BaseFragment prepareScreen(BaseFragment screen) {
        screen.setActivityAsListener(true);
        return screen;
    }

    /**
     * Removes only the registry stored under this exact key. Registries are stored under resolved
     * owners, so passing a linked child owner removes nothing.
     */
    public void clearScopedData(Object owner) {
        scopedData.remove(owner);
    }

    public abstract Visitor createEventHandler();

    protected void onMessage(Message msg) {
    }

    public boolean onMenuItemSelected(BaseFragment fragment, MenuItem item) {
        return false;
    }

    public void clearMenu(BaseFragment fragment, Menu menu) {
        menu.clear();
    }

    /**
     * Stores the application used to build registries and starts an empty registry map, dropping
     * any holders left from an earlier attach.
     */
    public void attach(DXMarketApplication app) {
        application = app;
        scopedData = new HashMap<Object, DataHolderRegistry>();
    }

    public void bindUi(DXMarketApplication app) {
        uiHelper = getApplication().getSceneRegistry();
    }

    protected void onReset() {
    }

    public boolean canGoBack() {
        return false;
    }

    /**
     * Posts message 1, so refreshOptionsMenu runs later on the handler's thread rather than inside
     * the caller. Each call queues its own refresh.
     */
    public void scheduleUpdate() {
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * Resets the shared web data holder, then attaches the bottom snackbar view and, only when the
     * layout has a top notification view, the swipe view, and finally resumes the queue.
     */
    public void bindViews() {
        getDataFor(WebDataHolder.class, null).reset();
        uiHelper.setPrimaryView(new SnackbarNotification(activity.findViewById(R.id.notification_bottom)));
        if (activity.findViewById(R.id.notification_top) != null) {
            uiHelper.setSecondaryView(new SwipeNotification(activity.findViewById(R.id.notification_top)));
        }

        uiHelper.resume();
    }

    public void unbindViews() {
        uiHelper.onRefresh();
    }

    public void showUi() {
    }

    public void hideUi() {
        uiHelper.pause();
    }

    protected boolean supportsScope(Class<? extends DataHolder> aClass) {
        return false;
    }

    public void onLoad() {
    }

    /**
     * Asks each registered handler in the order it was added and stops at the first one that takes
     * the back press; returns false when the list is empty.
     */
    public boolean hasActiveListener() {
        for (BackHandler listener : activeListeners) {
            if (listener.handleBack()) {
                return true;
            }
        }
        return false;
    }

    public interface ActivityHost extends EventListener {
    }

    /**
     * Visits return true to mark an event as handled. The exception is the menu item visit, which
     * returns the result of its service call action.
     */
    public class ActivityEventDispatcher extends DefaultEventVisitor {

        @Override
        public boolean visit(LabeledMenuItem event) {
            // When a session exists, a request is sent on it before the service call action runs;
            // onReset is the action's completion callback.
            SessionConnection connection = getApplication().getTransportService().getSession();
            if (connection != null) {
                connection.sendRequest();
            }
            return new ServiceCallAction(getApplication().getTransportService(), event.getTitle(), event.getValue())
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            onReset();
                        }
                    });
        }

        @Override
        public boolean visit(final SnackbarMessage event) {
            uiHelper.onFilterApplied(event);
            return true;
        }

        @Override
        public boolean visit(StyledMessage event) {
            uiHelper.onSortApplied(event);
            return true;
        }

        @Override
        public boolean visit(IconMessage event) {
            uiHelper.enqueue(event);
            return true;
        }

        @Override
        public boolean visit(ActivityHostScreen event) {
            activeListeners.add(event.getHost());
            return true;
        }

        @Override
        public boolean visit(ActivityHostFragment event) {
            activeListeners.remove(event.getHost());
            return true;
        }

        @Override
        public boolean visit(TypedNode event) {
            // Fills the node with the holder for its type; the event source is the owner when the
            // class is scoped.
            event.setData(getDataFor(event.getType(), event.getSource()));
            return true;
        }

        @Override
        public boolean visit(FragmentEvent event) {
            // A clear-stack request takes priority over a tag. A tag pops back to that entry and
            // keeps it, since the flags are 0. Otherwise the activity navigates back, but a
            // strict-source event does so only when its source is the top screen.
            if (event.isClearStack()) {
                activity.getFragmentStack().onDestroy();
            } else if (event.getFragmentTagName() != null) {
                activity.getSupportFragmentManager().popBackStack(event.getFragmentTagName(), 0);
            } else if (!event.isStrictSource() || activity.isOnTop(event.getSource())) {
                activity.navigateBack();
            }
            return true;
        }

        @Override
        public boolean visit(SimpleEvent event) {
            activity.updateActionBar();
            return true;
        }

        @Override
        public boolean visit(OpenUrlEvent event) {
            // Shares the URL as plain text through a chooser titled with share_title.
            activity.startActivity(Intent.createChooser(createShareIntent(event.getUrl()), activity.getString(R.string.share_title)));
            return true;
        }
    }
}
