/*
 * Drives a draggable bottom sheet and keeps its expanded flag in the shared tabs model. As the
 * sheet slides it fades the content view and overlay and turns the arrow icon. The constructor
 * looks up the views, starts the behaviour collapsed and not hideable, and attaches a permanent
 * state and slide callback. onModelSet restores the sheet from the model's expanded flag, then
 * watches two sources: the tab-intro event, which expands the sheet and arms a one-off
 * auto-collapse, and quote updates, whose tradability changes re-run the height layout. Sheet and
 * peek heights are recomputed from the root view's size on start and whenever tradability flips.
 */
package com.fenvetro.dxmarket.client.ui.bottom;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import com.fenvetro.dxmarket.client.util.SingleShotLayoutListener;
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.res.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

public final class BottomSheetScreen extends ViewHolder<BottomSheetViewModel> {

    private final View bottomSheetView;

    private final DxBottomSheetBehaviour<?> sheetBehaviour;

    private final View overlay;

    private final View contentView;

    private final ImageView arrowIcon;

    private final android.os.Handler handler;

    /**
     * Last tradability seen from a non-default instrument's quote; it starts false, so only a
     * tradable quote can trigger the first relayout from the quote observer.
     */
    private boolean tradable;

    private final BottomSheetBehavior.BottomSheetCallback sheetCallback;

    public BottomSheetScreen(final View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken, new StateManager());
        View bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        this.bottomSheetView = bottomSheetView;
        View overlay = rootView.findViewById(R.id.overlay);
        // Each lookup fails fast: a missing id reports the resource name, and a view of the wrong
        // type reports its class name.
        if (!(overlay instanceof View)) {
            if (overlay == null) {
                throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.overlay));
            }
            throw new RuntimeException("Wrong id. Found: " + overlay.getClass().getCanonicalName());
        }
        this.overlay = overlay;
        View contentView = rootView.findViewById(R.id.content_view);
        if (!(contentView instanceof View)) {
            if (contentView == null) {
                throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.content_view));
            }
            throw new RuntimeException("Wrong id. Found: " + contentView.getClass().getCanonicalName());
        }
        this.contentView = contentView;
        View arrowView = rootView.findViewById(R.id.arrow_icon);
        if (!(arrowView instanceof ImageView)) {
            if (arrowView == null) {
                throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.arrow_icon));
            }
            throw new RuntimeException("Wrong id. Found: " + arrowView.getClass().getCanonicalName());
        }
        ImageView arrowIcon = (ImageView) arrowView;
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BottomSheetActions.toggle(BottomSheetScreen.this.sheetBehaviour);
            }
        });
        this.arrowIcon = arrowIcon;
        // The handler is bound to the main looper, so the delayed collapse posted by the tab-intro
        // callback runs on the UI thread.
        Looper mainLooper = getContext().getMainLooper();
        this.handler = new Handler(mainLooper);
        this.arrowIcon.setVisibility(View.VISIBLE);
        DxBottomSheetBehaviour<?> behaviour = DxBottomSheetBehaviour.from(this.bottomSheetView);
        // 4 is BottomSheetBehavior.STATE_COLLAPSED, so the sheet starts collapsed; with hideable
        // off it never reaches the hidden state.
        behaviour.setState(4);
        this.sheetBehaviour = behaviour;
        this.sheetBehaviour.setHideable(false);
        this.sheetBehaviour.addBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the expanded and collapsed states write the shared flag, so settling and
                // half-expanded states leave it as it was; dragging only dismisses the soft
                // keyboard.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        BottomSheetScreen.this.getModel().getBottomTabsModel().isExpanded().setValue(true);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        BottomSheetScreen.this.getApp().hideKeyboard(rootView);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        BottomSheetScreen.this.getModel().getBottomTabsModel().isExpanded().setValue(false);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so at 0.5 both views
                // get alpha 0.5 and the arrow turns to 45 degrees; fully expanded gives alpha 0
                // and 0 degrees.
                float alpha = 1 - slideOffset;
                BottomSheetScreen.this.contentView.setAlpha(alpha);
                BottomSheetScreen.this.overlay.setAlpha(alpha);
                BottomSheetScreen.this.arrowIcon.setRotation(alpha * 90);
                // Content is hidden once its alpha drops to 0.1 or below, that is, once
                // slideOffset reaches 0.9.
                ViewAnimationsKt.setVisibleOrGone(BottomSheetScreen.this.contentView, BottomSheetScreen.this.contentView.getAlpha() > 0.1, false, null, null);
            }
        });
        // Once expanded for the tab intro, collapses the sheet again after a short delay and detaches itself.
        this.sheetCallback = (BottomSheetBehavior.BottomSheetCallback) new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // After 500 ms on the main handler the sheet is collapsed and this
                        // callback detaches itself, so later manual expansions are left open.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                BottomSheetActions.collapse(BottomSheetScreen.this.sheetBehaviour);
                                BottomSheetScreen.this.sheetBehaviour.removeBottomSheetCallback(sheetCallback);
                            }
                        }, 500);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
    }

    private final void addLayoutListener() {
        SingleShotLayoutListener layoutListener = new SingleShotLayoutListener() {
            @Override
            protected void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int fullHeight = bottom - top;
                // A zero height means the root has not been measured yet, so sizing is skipped
                // until a real layout pass.
                if (fullHeight == 0) {
                    return;
                }
                DxBottomSheetBehaviour<?> behaviour = BottomSheetScreen.this.sheetBehaviour;
                // Example: fullHeight 2000, top offset 100, bottom offset 50, peek offset 200 and
                // a visible 300 px overlay give collapsedOffset 350, sheetHeight 1850 and a peek
                // height of 1850 - 200 - 350 = 1300.
                int collapsedOffset = ContextExtensionsKt.getDimensionPixelSize(BottomSheetScreen.this.getContext(), R.dimen.sheet_bottom_offset)
                        + (BottomSheetScreen.this.overlay.getVisibility() == View.VISIBLE ? BottomSheetScreen.this.overlay.getHeight() : 0);
                int sheetHeight = fullHeight - ContextExtensionsKt.getDimensionPixelSize(BottomSheetScreen.this.getContext(), R.dimen.sheet_top_offset)
                        - ContextExtensionsKt.getDimensionPixelSize(BottomSheetScreen.this.getContext(), R.dimen.sheet_bottom_offset);
                behaviour.setPeekHeight(sheetHeight - ContextExtensionsKt.getDimensionPixelSize(BottomSheetScreen.this.getContext(), R.dimen.sheet_peek_offset) - collapsedOffset);
                View view = BottomSheetScreen.this.bottomSheetView;
                // Writes the computed height into the sheet's layout params, then requestLayout
                // applies it.
                view.getLayoutParams().height = sheetHeight;
                BottomSheetScreen.this.bottomSheetView.requestLayout();
            }
        };
        // Attached to the root view so the sizes follow its bounds; onStart and each tradability
        // change both call this method.
        getRootView().addOnLayoutChangeListener(layoutListener);
    }

    @Override
    protected void onModelSet() {
        super.onModelSet();
        // Rotations match onSlide's formula: 0 degrees at offset 1 for expanded and 90 degrees at
        // offset 0 for collapsed.
        if (((Boolean) getModel().getBottomTabsModel().isExpanded().getValue()).booleanValue()) {
            BottomSheetActions.expand(this.sheetBehaviour);
            this.arrowIcon.setRotation(0.0f);
        } else {
            BottomSheetActions.collapse(this.sheetBehaviour);
            this.arrowIcon.setRotation(90.0f);
        }
        // Content shows and the overlay is opaque only while collapsed, the same values onSlide
        // produces at offset 0.
        ViewAnimationsKt.setVisibleOrGone(this.contentView, !((Boolean) getModel().getBottomTabsModel().isExpanded().getValue()).booleanValue(), false, null, null);
        this.overlay.setAlpha(!((Boolean) getModel().getBottomTabsModel().isExpanded().getValue()).booleanValue() ? 1.0f : 0.0f);
        // Each tab-intro event expands the sheet and arms sheetCallback, which collapses it again
        // after the expanded state is reached.
        getModel().getBottomTabsModel().getShowTabIntro().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                BottomSheetActions.expand(BottomSheetScreen.this.sheetBehaviour);
                BottomSheetScreen.this.sheetBehaviour.addBottomSheetCallback(BottomSheetScreen.this.sheetCallback);
            }
        });
        getModel().getQuoteLiveData().observe(getLifecycleOwner(), new Observer() {
            public final void onQuoteChanged(QuoteSnapshot it) {
                if (it != null) {
                    // Quotes for Instrument.DEFAULT are ignored. The layout is recomputed only when
                    // tradability flips, and the flag starts as false.
                    if (!Objects.equals(Instrument.DEFAULT, it.getQuote().getInstrument())) {
                        // Example: with the flag false, a tradable quote sets it true and
                        // relayouts; further tradable quotes do nothing until a non-tradable one
                        // arrives.
                        if (BottomSheetScreen.this.tradable != it.getQuote().getInstrument().isTradable()) {
                            BottomSheetScreen bottomSheetScreen = BottomSheetScreen.this;
                            bottomSheetScreen.tradable = it.getQuote().getInstrument().isTradable();
                            BottomSheetScreen.this.addLayoutListener();
                        }
                    }
                }
            }

            @Override
            public void onChanged(Object obj) {
                onQuoteChanged((QuoteSnapshot) obj);
            }
        });
        // The view model's subscription starts only after both observers above are registered.
        getModel().subscribe();
    }

    @Override
    public void onStart() {
        // Sizing is redone on every start, since the root view may have new bounds.
        addLayoutListener();
    }
}
