/*
 * Switches a host screen between its content, its loading views and a message text according to a
 * ConnectionError. showState passes the host's current state to ConnectionNotifier.update, and
 * hideState passes it to resolve. The notifier then drives the display back through
 * StateCallbacks: showMessage puts up progress or a message, and hide brings the content back. All
 * view access goes through the StateHost interface, and both display callbacks do nothing once the
 * host has no view.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

public class ContentStateController implements EventListener {
    private final StateHost host;
    private final Context context;
    private final ConnectionNotifier stateMachine;
    /**
     * It overrides nothing, so onEvent handles events only as DefaultEventVisitor does by default.
     */
    private final DefaultEventVisitor defaultCallbacks = new DefaultEventVisitor() {
    };
    private VisibilityProvider visibilityProvider;

    public ContentStateController(Context context, StateHost host) {
        this.context = context;
        this.host = host;
        // Assigned last because createStateMachine reads context, and through getApplication the
        // application context.
        this.stateMachine = createStateMachine();
    }

    protected ConnectionNotifier createStateMachine() {
        return new ConnectionNotifier(context, getApplication(), new StateCallbacks());
    }

    public void setVisibilityProvider(VisibilityProvider visibilityProvider) {
        this.visibilityProvider = visibilityProvider;
    }

    public void setState(ConnectionError state) {
        // Takes an explicit state, whereas showState always uses the host's getScreenState.
        stateMachine.update(state);
    }

    @Override
    public boolean onEvent(Event event) {
        return event.visitIssueDetails(defaultCallbacks);
    }

    protected DXMarketApplication getApplication() {
        return (DXMarketApplication) context.getApplicationContext();
    }

    public final void showState() {
        stateMachine.update(host.getScreenState());
    }

    public final void hideState() {
        stateMachine.resolve(host.getScreenState());
    }

    /**
     * BaseFragment implements this; a null from getView makes both display callbacks return early.
     */
    public interface StateHost {
        View[] getContentViews();

        View[] getProgressViews();

        TextView getTitleView();

        ConnectionError getScreenState();

        View getView();
    }

    /**
     * Supplies the View visibility constant used for content views while a message is shown.
     */
    public interface VisibilityProvider {
        int getVisibility();
    }

    protected class StateCallbacks implements ConnectionNotifier.ProgressView {
        @Override
        public void hide() {
            // BaseFragment's view getters call getView() directly, so this check keeps callbacks
            // that arrive without a view from reaching them.
            if (!hasView()) {
                return;
            }

            hideProgressViews(true);
            hideTitleMessage(true);
            // Runs after showMessage has set the content views to GONE or to the provider's
            // visibility, and reveals those that have not opted out.
            showTaggedViews();
        }

        protected void hideTitleMessage(boolean animate) {
            TextView messageView = host.getTitleView();
            if (messageView != null) {
                if (animate) {
                    messageView.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_out));
                } else {
                    messageView.clearAnimation();
                }
                messageView.setVisibility(View.GONE);
            }
        }

        private void showTaggedViews() {
            for (View view : host.getContentViews()) {
                Boolean state = (Boolean)view.getTag(R.id.retain_view_state);
                // Null or true fades the view in. False only clears its animation and leaves its
                // visibility unchanged; for example, a view tagged false stays GONE after
                // showMessage when no provider is set.
                if (state == null || state) {
                    view.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.clearAnimation();
                }
            }
        }

        private boolean hasView() {
            return host.getView() != null;
        }

        private void hideProgressViews(boolean animate) {
            for (View view : host.getProgressViews()) {
                if (animate) {
                    view.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_out));
                } else {
                    view.clearAnimation();
                }
                view.setVisibility(View.GONE);
            }
        }

        private void showContentViews() {
            for (View view : host.getContentViews()) {
                view.clearAnimation();
                // With no provider set, content is hidden while a message or progress is shown; a
                // provider can keep it visible instead.
                view.setVisibility(visibilityProvider != null
                    ? visibilityProvider.getVisibility()
                    : View.GONE);
            }
        }

        /** @see ConnectionNotifier.ProgressView#showMessage(String, boolean) */
        @Override
        public void showMessage(String message, boolean interrupted) {
            if (!hasView()) {
                return;
            }
            showContentViews();
            // interrupted drives both steps: true fades progress and the message in, while false
            // hides progress at once and shows the message without animation.
            if (interrupted) {
                showProgressViews(true);
            } else {
                hideProgressViews(false);
            }
            showTitleMessage(message, interrupted);
        }

        private void showProgressViews(boolean animate) {
            for (View view : host.getProgressViews()) {
                if (animate) {
                    view.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                } else {
                    view.clearAnimation();
                }
                view.setVisibility(View.VISIBLE);
            }
        }

        protected void showTitleMessage(String message, boolean animate) {
            TextView messageView = host.getTitleView();
            if (messageView != null) {
                if (animate) {
                    messageView.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                } else {
                    messageView.clearAnimation();
                }
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
        }
    }
}
