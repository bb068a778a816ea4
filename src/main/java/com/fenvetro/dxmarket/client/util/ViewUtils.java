/*
 * Static view helpers for dp-to-pixel conversion, view lookup, visibility toggles that report
 * whether anything changed, rectangle normalisation, order editor lookup, and small builders for
 * bundles and layout params. currentDialog is package-visible so DialogDismissListener can clear
 * it when a dialog is dismissed.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionError;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionNotifier;
import com.fenvetro.dxmarket.client.ui.order.editor.DeferredRequestListener;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Locale;

public final class ViewUtils {

    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    private static final AnticipateOvershootInterpolator anticipateOvershootInterpolator =
        new AnticipateOvershootInterpolator();

    /**
     * Shared static slot for the dialog on screen; DialogDismissListener sets it back to null on
     * dismissal.
     */
    static AlertDialog currentDialog;

    public static float dpToPx(Context context, float dp) {
        // Scales by screen density without rounding, so 10 dp at density 2 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxNonZero(Context context, float dp) {
        // Rounds half away from zero, so 1.5 px becomes 2. A positive dp that rounds to 0, such as 0.3 px,
        // returns 1 (a negative one returns -1), so a non-zero size never vanishes.
        float px = dpToPx(context, dp);
        int result = (int) (px >= 0 ? px + 0.5f : px - 0.5f);
        return result != 0 ? result : (dp > 0 ? 1 : (dp < 0 ? -1 : 0));
    }

    public static <T extends View> T findViewOrThrow(View view, int id) {
        // Returns the found view as the caller's expected type, and throws with the id's resource
        // name so a missing view is easy to find in the layout.
        final T subView = findView(view, id);
        if (subView == null) {
            throw new NullPointerException(
                String.format(Locale.US, "View with id=%s not found!",
                    view.getContext().getResources().getResourceName(id)));
        }
        return subView;
    }

    public static <T extends View> T findView(View view, int id) {
        // The generic findViewById lets the caller choose the return type; null means no match.
        return view.findViewById(id);
    }

    /**
     * Obtains order editor.
     *
     * @param application         Application.
     * @param key                 Key.
     * @param connectionNotifier  Connection notifier.
     * @param connectionError     Connection error.
     * @param listener            Listener to attach.
     * @return Returns {@link DeferredRequestListener}.
     */
    public static DeferredRequestListener obtainOrderEditor(DXMarketApplication application, OrderEditorDataHolder key,
        ConnectionNotifier connectionNotifier, ConnectionError connectionError, LiveObjectListener listener) {
        // A waiting key reuses the application's editor and sends the connection error to the
        // notifier; if the application has no editor, the waiting flag is cleared. In that case,
        // or when the key is not waiting, a new editor is created, and the listener is attached
        // either way.
        DeferredRequestListener orderEditor = null;
        if (key.isWaiting()) {
            orderEditor = application.getOrderEditor();
            if (orderEditor != null) {
                connectionNotifier.update(connectionError);
            } else {
                key.setWaiting(false);
            }
        }
        if (orderEditor == null) {
            orderEditor = new DeferredRequestListener(application);
        }
        orderEditor.attach(listener);
        return orderEditor;
    }

    public static boolean hide(View view) {
        // Only a VISIBLE view changes; an INVISIBLE or GONE view, or null, returns false, so the
        // result tells whether the call did anything.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    public static boolean setVisible(View view, boolean visible) {
        // Returns true only when the visibility actually changed.
        return visible ? show(view) : hide(view);
    }

    public static boolean show(View view) {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE; null returns false.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    public static Rect fillRect(Rect rect, int startX, int startY, int endX, int endY) {
        // Corners may come in any order and are sorted so left ≤ right and top ≤ bottom, with the
        // bottom set one past the larger y: (5,8) to (2,3) gives left 2, top 3, right 5, bottom 9.
        rect.set(minX(startX, endX), minY(startY, endY), maxX(startX, endX), maxY(startY, endY) + 1);

        return rect;
    }

    public static RectF fillRectF(RectF rect, int startX, int startY, int endX, int endY) {
        // Same normalisation as fillRect, with the int corners widened to float.
        rect.set(minX(startX, endX), minY(startY, endY), maxX(startX, endX), maxY(startY, endY) + 1);

        return rect;
    }

    /**
     * Plain max and min; the X and Y versions behave identically.
     */
    private static int maxX(int a, int b) {
        return a < b ? b : a;
    }

    private static int maxY(int a, int b) {
        return a < b ? b : a;
    }

    private static int minX(int a, int b) {
        return a > b ? b : a;
    }

    private static int minY(int a, int b) {
        return a > b ? b : a;
    }

    /**
     * Creates a new bundle builder.
     *
     * @return a new bundle builder.
     */
    public static BundleBuilder newBundleBuilder() {
        return new BundleBuilder();
    }

    /**
     * A builder for a {@link FrameLayout} with optional margin layout params.
     */
    public static class LayoutParamsBuilder {

        private ViewGroup viewGroup;
        private ViewGroup.MarginLayoutParams params;

        private LayoutParamsBuilder(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        public static LayoutParamsBuilder create(Context context) {
            // The group being built is a new FrameLayout; it only gets params if a size setter is
            // called.
            return new LayoutParamsBuilder(new FrameLayout(context));
        }

        private ViewGroup.MarginLayoutParams ensureParams() {
            // Created on first use with WRAP_CONTENT for both sides, so setting only the width
            // leaves the height at wrap content.
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            return params;
        }

        public ViewGroup build() {
            // If no setter was called, the group's layout params are left untouched.
            if (params != null) {
                viewGroup.setLayoutParams(params);
            }

            return viewGroup;
        }

        public LayoutParamsBuilder setHeight(int height) {
            ensureParams().height = height;

            return this;
        }

        public LayoutParamsBuilder setWidth(int width) {
            ensureParams().width = width;

            return this;
        }
    }

    /**
     * Chainable wrapper over a Bundle; each put returns the builder.
     */
    public static class BundleBuilder {

        /**
         * One bundle per builder; build returns that same object each time, so puts made after
         * build still change the bundle already returned.
         */
        private Bundle bundle;

        private BundleBuilder() {
            bundle = new Bundle();
        }

        public Bundle build() {
            return bundle;
        }

        public BundleBuilder putInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public BundleBuilder putParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public BundleBuilder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }
    }
}
