/*
 * Buy/sell toggle built on LRSwitcher, whose adapter supplies a FrameLayout thumb and two
 * FrameLayout sides, each holding a single centered bold label. A side label reads the buy text
 * when selected and the sell text otherwise. animateState swaps that text either at once or
 * through a fade out and back in, while applyState leaves the views unchanged.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.resources.R;

public class GedikBuySellSwitcher extends LRSwitcher<FrameLayout> {

    public GedikBuySellSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GedikBuySellSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SwitcherAdapter<FrameLayout> createAdapter() {
        return new SwitcherViewFactory();
    }

    public static class SwitcherViewFactory extends LRSwitcher.SwitcherAdapter<FrameLayout> {
        protected SwitcherViewFactory() {
        }

        public FrameLayout buildThumb(Context context) {
            FrameLayout img = new FrameLayout(context);

            // The thumb label gets the buy colour but no text; the switcher background is set on
            // its frame.
            TextView label = buildLabel(context, ThemeResources.getColorAttr(context, R.attr.buyColor));
            img.addView(label);
            img.setBackgroundResource(R.drawable.switcherBackground);

            return img;
        }

        public FrameLayout buildSide(Context context, boolean selected) {
            FrameLayout layout = new FrameLayout(context);

            TextView label = buildLabel(context, ThemeResources.getColorAttr(context, R.attr.sellColor));
            // createSideView passes its right flag as selected, so the right side first reads the
            // buy text and the left side the sell text, both in the sell colour.
            label.setText(selected ? R.string.buyText : R.string.sellText);

            layout.addView(label);

            return layout;
        }

        protected TextView buildLabel(Context context, int textColor) {
            TextView label = new TextView(context);
            // Dropping the font padding lets the centre gravity place the glyphs within the
            // full-size label.
            label.setIncludeFontPadding(false);
            label.setGravity(Gravity.CENTER);
            label.setTypeface(Typeface.DEFAULT_BOLD);
            label.setTextColor(textColor);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            label.setLayoutParams(lp);
            return label;
        }

        public void applyLayout(FrameLayout layout, boolean selected, boolean immediate) {

        }


        public void animateLayout(final FrameLayout layout, final boolean selected, boolean immediate) {
            layout.setSelected(selected);

            // Child 0 is the label for any frame made by buildThumb or buildSide, since each adds
            // exactly one child.
            final TextView label = (TextView) layout.getChildAt(0);
            if (immediate) {
                // Clearing the listener before cancel keeps an interrupted fade's end callback
                // from later setting stale text and starting a fade-in over this immediate result.
                label.animate().setListener(null).cancel();
                label.setAlpha(1f);
                label.setText(selected ? R.string.buyText : R.string.sellText);
            } else {
                label.setAlpha(1f);
                // Alpha is reset to 1 so an interrupted fade restarts from fully visible; each
                // half takes getDuration() / 2, so 300 gives 150 ms out, the text swap, then 150
                // ms in.
                label.animate().alpha(0f).setDuration(getDuration() / 2).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        label.setText(selected ? R.string.buyText : R.string.sellText);
                        // The fade-in drops this listener, which would otherwise start it again at its end.
                        label.animate().alpha(1f).setDuration(getDuration() / 2).setListener(null).start();
                    }
                }).start();
            }
        }

        @Override
        public void applyState(FrameLayout layout, boolean selected, boolean immediate) {
            applyLayout(layout, selected, immediate);
        }

        @Override
        public FrameLayout createThumbView(Context context) {
            return buildThumb(context);
        }

        @Override
        public FrameLayout createSideView(Context context, boolean right) {
            return buildSide(context, right);
        }

        @Override
        public void animateState(FrameLayout layout, boolean selected, boolean immediate) {
            animateLayout(layout, selected, immediate);
        }

    }
}
