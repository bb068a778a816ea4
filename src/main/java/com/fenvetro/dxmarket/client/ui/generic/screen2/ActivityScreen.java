/*
 * Uses the host activity's window decor view as the screen's root instead of inflating a layout,
 * and binds the screen parts to that view once it is ready.
 */
package com.fenvetro.dxmarket.client.ui.generic.screen2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 *  Screen that is always attached to specified activity.<br>
 */
public abstract class ActivityScreen extends DataScreen {

    public ActivityScreen(AppCompatActivity appActivity) {
        super(appActivity);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // show runs refreshData, which iterates the parts, so this binding must happen before the
        // screen is shown.
        bindViews(getView());
    }

    @Override
    protected int getLayoutResId() {
        // Layout id 0 is never inflated, because createView below replaces the path that calls
        // createContent.
        return 0;
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    protected View createView() {
        return getActivity().getWindow().getDecorView();

    }

    protected AppCompatActivity getActivity() {
        // The constructor only accepts an AppCompatActivity, so this cast holds.
        return (AppCompatActivity) super.getContext();
    }

    @Override
    protected Context getContext() {
        return getActivity();
    }
}
