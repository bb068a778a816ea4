/*
 * Hosts a full-screen chart whose root fragment receives the launching intent's extras, and routes
 * UI events through its own visitor. onEvent fills TypedNode events from a data holder registry
 * and passes all others to the ActionHandler's visitor. That visitor shows a sign-up prompt,
 * redirects to login, or ends the screen with a result code after certain selections. Between
 * onResume and onPause the activity is registered with analytics, the session monitor and the
 * activity stack. onCreate flags the shared full-screen holder as landscape, and onDestroy clears
 * that flag.
 */
package com.fenvetro.dxmarket.client.ui.fullscreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.arch.OreoOrientationKludge;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.ReflectionDataHolderRegistry;
import com.fenvetro.dxmarket.client.navigation.BooleanFilter;
import com.fenvetro.dxmarket.client.navigation.ResultActivity;
import com.fenvetro.dxmarket.client.ui.alert.AlertRepository;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent;
import com.fenvetro.dxmarket.client.ui.auth.AuthItem;
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate;
import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions;
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent;

public class FullScreenChartActivity extends AbstractActionBarActivity
        implements StateListener, ResultActivity, BooleanFilter {

    /**
     * Resolves data holders for TypedNode events; it is created in onCreate and read by onEvent.
     */
    private DataHolderRegistry registry;
    /**
     * The sign-up prompt while it is showing, null otherwise; the dismiss listener resets it, so
     * at most one prompt exists at a time.
     */
    private AlertDialog dialog;

    private OreoOrientationKludge orientationKludge = new OreoOrientationKludge(this);

    /**
     * Builds the controller that createActivityController returns; onEvent depends on
     * getController() being this ActionBarActions instance when it casts.
     */
    protected ActionBarActions createActionHandler() {
        return new ActionHandler(this);
    }

    @Override
    public boolean onEvent(Event event) {
        // A TypedNode is answered directly: its getType() value is looked up in the registry, the
        // resulting holder is stored on the node, and the event is reported as handled.
        if (event instanceof TypedNode) {
            ((TypedNode) event).setData(registry.getHolder(((TypedNode) event).getType()));
            return true;
        } else {
            // Other events go first to the controller's visitor and reach the base class only when
            // visitIssueDetails returns false.
            return event.visitIssueDetails(((ActionBarActions) getController()).createEventHandler())
                    || super.onEvent(event);
        }
    }

    /**
     * Controller whose event visitor adds this screen's handling on top of the visitor the base
     * ActionBarActions would create.
     */
    private class ActionHandler extends ActionBarActions<FullScreenChartActivity> {

        /**
         * Wraps the handler from super.createEventHandler(), so the override below hands out this
         * wrapper instead of the base handler.
         */
        private Visitor listener = new DelegatingEventVisitor(super.createEventHandler()) {

            @Override
            public boolean visit(AuthItem authItem) {
                // An AuthItem only opens the sign-up prompt, and its position value is passed on
                // as the prompt's message.
                showSignUpPrompt(authItem.getPosition());
                return true;
            }

            @Override
            public boolean visit(LoginScreenEvent loginScreenEvent) {
                // Logs out the current transport session before any navigation happens.
                getApplication().getComponent().createLogoutTask(getApplication(), null, getApplication()
                        .getTransportService().getSession()).execute();

                Activity activity = FullScreenChartActivity.this;
                // The redirect is skipped when this activity is already the login activity;
                // otherwise user-dependent data is retired, the login screen named by the event is
                // started, and this screen finishes.
                if (!getApplication().getComponent().isLoginActivity(activity)) {
                    getApplication().getDataStore().retireUserDependent();
                    activity.startActivity(getApplication().getComponent().createLoginIntent(activity, loginScreenEvent.getScreenName()));
                    FullScreenChartActivity.this.finish();
                }
                // Returns false even after redirecting, so the event is not reported as handled
                // here.
                return false;
            }

            @Override
            public boolean visit(AlertTextEvent event) {
                final AlertRepository holder = getApplication().getDataStore().get(AlertRepository.class);

                // Stores the event text as the alert repository's symbol, then ends the screen
                // with result code 105.
                holder.setSymbol(event.getText());

                FullScreenChartActivity.this.setResult(105);
                FullScreenChartActivity.this.finish();
                return true;
            }

            // Ends the screen with result code 101 through the activity reference inherited from
            // ActionBarActions.
            @Override
            public boolean visit(TaggedSourceSelectEvent event) {
                ((FullScreenChartActivity) activity).setResult(101);
                ((FullScreenChartActivity) activity).finish();
                return true;
            }
        };

        ActionHandler(FullScreenChartActivity activity) {
            super(activity);
        }

        @Override
        public Visitor createEventHandler() {
            // Returns the single wrapping visitor built above rather than creating a new handler
            // on each call.
            return listener;
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // Only the mode part of each state is compared, so other changes in the state are ignored.
        // For example, old mode 16 and new mode 16 do nothing, while any other mode changing to 16
        // finishes the screen.
        int appModeNew = StateModel.extractMode(newState);
        int appModeOld = StateModel.extractMode(oldState);
        if (appModeOld != appModeNew) {
            switch (appModeNew) {
                case 16:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onFinishing() {
    }

    @Override
    public boolean accept(boolean accepted) {
        // A false value marks analytics with flag 2 and closes the screen. The return value is the
        // inverse: accept(false) finishes and returns true, and accept(true) does nothing and
        // returns false.
        if (!accepted) {
            getApp().getAnalytics().addFlags(2);
            finish();
        }
        return !accepted;
    }

    private void showSignUpPrompt(
        int positionInStack
    ) {
        // While the prompt is open, repeated calls do nothing instead of stacking dialogs.
        if (dialog == null) {
            // positionInStack is handed to setMessage(int), which treats it as a string resource
            // id.
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sign_up_dialog_title)
                .setMessage(positionInStack)
                .setPositiveButton(
                    R.string.sign_up,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                            DialogInterface dialog,
                            int which
                        ) {
                            // Routes through this activity's onEvent so the ActionHandler's login
                            // handling runs; the event source here is the click listener itself.
                            onEvent(
                                new LoginScreenEvent(
                                    this,
                                    ".auth_root_screen_sign_up"
                                )
                            );
                        }
                    }
                )
                .setNegativeButton(
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                            DialogInterface dialog,
                            int which
                        ) {
                            // Dismissing fires the dismiss listener registered below, which clears
                            // the field.
                            FullScreenChartActivity.this.dialog.dismiss();
                        }
                    }
                )
                .create();

            // The field is cleared on every dismissal, including back press or cancel, so the next
            // AuthItem builds a fresh dialog.
            dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FullScreenChartActivity.this.dialog = null;
                    }
                }
            );

            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_chart;
    }

    /**
     * Hook for subclasses to supply a different root fragment.
     */
    protected FullScreenChartFragment createFragment() {
        return new FullScreenChartFragment();
    }

    private FullScreenDataHolder getDataHolder() {
        return getApp().getDataStore().get(FullScreenDataHolder.class);
    }

    @Override
    protected ActivityController createActivityController() {
        return createActionHandler();
    }

    @Override
    protected ActivityDelegate createFragmentStack() {
        return new DashboardStackManager(this) {
            @Override
            protected BaseFragment createRootFragment() {
                // The root fragment takes the intent extras as its arguments; this is how the data
                // source key reaches FullScreenChartFragment.
                BaseFragment result = createFragment();
                result.setArguments(getIntent().getExtras());
                return result;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, because onEvent dereferences it without a null
        // check.
        registry = new ReflectionDataHolderRegistry(getApp()) {
            @Override
            protected DataHolder createHolder(
                Class<? extends DataHolder> classType
            ) {
                // A holder found in the app's config cache takes precedence; the reflection-based
                // default creates one only on a cache miss.
                DataHolder dataHolder = (DataHolder) getApplication().getConfigCache().get(classType);
                if (dataHolder != null) {
                    return dataHolder;
                } else {
                    return super.createHolder(classType);
                }
            }
        };

        super.onCreate(savedInstanceState);
        // Marks the shared full-screen holder as landscape; onDestroy resets it.
        getDataHolder().setLandscape(true);
        // Removes the toolbar's content insets on both sides.
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenDataHolder holder = getDataHolder();
        // Resets landscape only if the data store still returns a holder.
        if (holder != null) {
            holder.setLandscape(false);
        }
    }

    @Override
    protected void onPause() {
        // Each step here undoes one from onResume: analytics stops, the session monitor stops, and
        // the activity stack listener is removed.
        getApp().getAnalytics().onStop();
        super.onPause();
        getApp().getActivityStack().removeListener(this);
        getApp().getSessionMonitor().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getApp().getAnalytics().onStart();
        // Session monitoring and the activity stack listener are active only while the screen is
        // resumed.
        getApp().getSessionMonitor().start(this);
        getApp().getActivityStack().addListener(this);
    }
}
