/*
 * Builds the left/right switcher used to choose alert logic: the thumb and both side views are
 * FrameLayouts whose only child is a centred bold label, and the side labels show the left or
 * right alert logic text. LayoutFactory supplies these views to LRSwitcher; applyState does
 * nothing, while animateState changes the label text, either at once or with a fade out and back
 * in.
 */
package com.fenvetro.dxmarket.client.ui.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.LRSwitcher;

public class AlertLogicSwitcher extends LRSwitcher<FrameLayout> {

	public AlertLogicSwitcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlertLogicSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected SwitcherAdapter<FrameLayout> createAdapter() {
		return new LayoutFactory();
	}

	protected static class LayoutFactory extends SwitcherAdapter<FrameLayout> {

		@Override
		public FrameLayout createThumbView(Context context) {
			return createLayout(context);
		}

		/**
		 * activeElementIsLeft picks the side label: true gives the left logic text, false the
		 * right.
		 */
		@Override
		public FrameLayout createSideView(Context context, boolean activeElementIsLeft) {
			return createLabeledLayout(context, activeElementIsLeft);
		}

		/**
		 * The thumb label gets no text here; updateLabel sets it later.
		 */
		public FrameLayout createLayout(Context context) {
			FrameLayout layout = new FrameLayout(context);
			layout.addView(createLabel(context, ContextCompat.getColor(context, R.color.switcher_thumb_text)));
			layout.setBackgroundResource(R.drawable.switcher_thumb_background);
			return layout;
		}

		public FrameLayout createLabeledLayout(Context context, boolean isLabel) {
			FrameLayout layout = new FrameLayout(context);
			TextView label = createLabel(context, ContextCompat.getColor(context, R.color.switcher_side_text));
			label.setText(isLabel ? R.string.alert_logic_left : R.string.alert_logic_right);
			layout.addView(label);
			return layout;
		}

		protected TextView createLabel(Context context, int color) {
			TextView label = new TextView(context);
			// No font padding and centred gravity over a match-parent size keep the text centred
			// in the layout, vertically too.
			label.setIncludeFontPadding(false);
			label.setGravity(Gravity.CENTER);
			label.setTypeface(Typeface.DEFAULT_BOLD);
			label.setTextColor(color);
			label.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			return label;
		}

		@Override
		public void applyState(FrameLayout view, boolean leftHidden, boolean animate) {
			applyLayoutState(view, leftHidden, animate);
		}

		public void applyLayoutState(FrameLayout target, boolean isSource, boolean animate) {
		}

		@Override
		public void animateState(FrameLayout view, boolean leftHidden, boolean animate) {
			updateLabel(view, leftHidden, animate);
		}

		public void updateLabel(FrameLayout target, final boolean showSource, boolean animate) {
			// Relies on the label being child 0, which holds for every layout built by this
			// factory since each adds just that one view.
			final TextView label = (TextView) target.getChildAt(0);
			// animate is LRSwitcher's init flag: true sets the text at once, and a pending fade
			// is cancelled so that its end cannot put back the old side.
			if (animate) {
				label.animate().setListener(null).cancel();
				label.setAlpha(1);
				label.setText(showSource ? R.string.alert_logic_left : R.string.alert_logic_right);
			} else {
				label.setAlpha(1);
				// The fade-out takes half the switcher duration and the fade-in the other half;
				// for a duration of 300 each runs 150, and the text changes at the invisible
				// midpoint.
				label.animate().alpha(0).setDuration(getDuration() / 2).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						label.setText(showSource ? R.string.alert_logic_left : R.string.alert_logic_right);
						// The fade-in drops this listener, which would otherwise start it again at its end.
						label.animate().alpha(1).setDuration(getDuration() / 2).setListener(null).start();
					}

				}).start();
			}
		}
	}
}
