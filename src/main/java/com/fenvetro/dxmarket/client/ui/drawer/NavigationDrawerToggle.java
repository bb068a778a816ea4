/*
 * Extends the AppCompat drawer toggle so that the indicator icon moves only through explicit
 * animation, never with the drawer drag. It also holds a UI flag and hides the keyboard while the
 * drawer is moving. animateIndicator runs a short value animation that feeds the parent's slide
 * handler frame by frame, flips the indicator state when it starts and calls syncState when it
 * ends. onDrawerSlide, called by DrawerLayout as the drawer moves, pins the parent's offset to 0.
 * It uses the sliding field so that blocking and keyboard hiding happen once per movement, and
 * re-enables the flag when the drawer comes to rest.
 */
package com.fenvetro.dxmarket.client.ui.drawer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.misc.SimpleAnimatorListener;
import com.fenvetro.dxmarket.resources.R;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {

    protected final DrawerLayout drawerLayout;
    protected final Context context;
    private final DXMarketApplication application;
    /**
     * True from the first in-between offset until the next offset of exactly 0 or 1, so blockUi
     * and hideKeyboard run once per movement rather than on every frame.
     */
    private boolean sliding = false;

    public NavigationDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        this(activity, drawerLayout, null);
    }

    public NavigationDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.context = activity;
        // The cast requires the activity's application to be a DXMarketApplication; any other
        // application class throws ClassCastException here.
        this.application = (DXMarketApplication) activity.getApplication();
        this.drawerLayout = drawerLayout;
    }

    /**
     * Animates the indicator forward (enabled) or back and switches the drawer indicator to the opposite state.
     * Does nothing unless the drawer indicator is currently in the state given by {@code enabled}.
     */
    public void animateIndicator(final boolean enabled) {
        if (isDrawerIndicatorEnabled() != enabled) { return; }

        // With enabled true the value runs from 0 to 1, and with false from 1 to 0, over 250 ms
        // with a strong deceleration.
        ValueAnimator alpha = ValueAnimator.ofFloat(enabled ? 0f : 1f, enabled ? 1f : 0f);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // Calls the parent directly to get past this class's override, which would pin the
                // offset to 0 and change the UI flag on each frame.
                NavigationDrawerToggle.super.onDrawerSlide(drawerLayout, value);
            }
        });
        alpha.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the last frame has run, this reapplies the drawer's real open or closed
                // position to the indicator.
                syncState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                NavigationDrawerToggle.super.setDrawerIndicatorEnabled(!enabled);
            }
        });
        alpha.setInterpolator(new DecelerateInterpolator(3f));
        alpha.setDuration(250L);
        alpha.start();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The indicator itself is not moved by the drawer slide.
        super.onDrawerSlide(drawerView, 0f);
        // Example: a drag frame at 0.4 sets sliding and blocks; 0.5 next does nothing more;
        // reaching 1 when fully open, or 0 when closed, clears sliding and re-enables flag 64.
        if (slideOffset > 0 && slideOffset < 1) {
            if (!sliding) {
                sliding = true;
                // UI flag 64 is held while the drawer is moving.
                DXMarketApplication.blockUi(64L);
                application.hideKeyboard(drawerView);
            }
        } else if (slideOffset == 0 || slideOffset == 1) {
            sliding = false;
            DXMarketApplication.enableUiFlags(64L);
        }
    }
}
