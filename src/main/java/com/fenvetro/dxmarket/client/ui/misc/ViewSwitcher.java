/*
 * FrameLayout that shows the child chosen by view id, hides the rest with GONE, and slides the new
 * child in and the old one out. The chosen id survives instance state save and restore inside a
 * Bundle that also wraps the parent's state.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A simple views switching component.
 */
public class ViewSwitcher extends FrameLayout {

    private int visibleChildId;

    public ViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Measures GONE children too, so the switcher's size does not change as children are
        // swapped.
        setMeasureAllChildren(true);
    }

    public int getVisibleChildId() {
        return visibleChildId;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only Bundles written by onSaveInstanceState are unwrapped; any other state goes straight
        // to the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setVisibleChild(bundle.getInt("visibleChildId"));
            state = bundle.getParcelable("parent");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putInt("visibleChildId", visibleChildId);
        bundle.putParcelable("parent", parcelable);
        return bundle;
    }

    /**
     * Sets particular child as visible and hides all other children.
     * Scheduled layout request and then performs measure, layout, draw.
     *
     * @param visibleChildId - id of particular child view which should be set as visible
     */
    public void setVisibleChild(int visibleChildId) {
        Context ctx = this.getContext();
        int realInPrevChild = this.visibleChildId;
        this.visibleChildId = visibleChildId;

        for (int i = 0, l = getChildCount(); i < l; i++) {
            final View child = getChildAt(i);
            int idChild = child.getId();
            // An id of 0 selects the first child by position; any other id selects children whose
            // id matches.
            if ((visibleChildId == 0 && i == 0) || idChild == visibleChildId) {
                // When the previous id was 0, including the first call, the incoming child does
                // not animate.
                if (realInPrevChild != 0) { // skip initial activation
                    child.clearAnimation();
                    child.startAnimation(AnimationUtils.loadAnimation(ctx, android.R.anim.slide_in_left));
                }
                child.setVisibility(VISIBLE);
            } else {
                // Only the previously selected child slides out; other hidden children are just
                // set to GONE.
                if (idChild == realInPrevChild) {
                    child.clearAnimation();
                    child.startAnimation(AnimationUtils.loadAnimation(ctx, android.R.anim.slide_out_right));
                }
                child.setVisibility(GONE);
            }
        }
        requestLayout();
    }
}
