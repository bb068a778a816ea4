package com.fenvetro.dxmarket.client.ui.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet behaviour that lets only target views drag the sheet by scrolling; every view is a
 * target unless a subclass says otherwise in {@link #isTargetView(View)}.
 */
public class DxBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    public DxBottomSheetBehaviour() {
    }

    public DxBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behaviour of a view whose layout names this class in its layout_behavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> DxBottomSheetBehaviour<V> from(V view) {
        BottomSheetBehavior<V> behavior = BottomSheetBehavior.from(view);
        if (!(behavior instanceof DxBottomSheetBehaviour)) {
            throw new IllegalArgumentException("The view is not associated with DxBottomSheetBehaviour");
        }
        return (DxBottomSheetBehaviour<V>) behavior;
    }

    protected boolean isTargetView(View view) {
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return isTargetView(target)
                && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
